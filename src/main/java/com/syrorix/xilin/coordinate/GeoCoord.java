package com.syrorix.xilin.coordinate;

/**
 * A map coordinate: x is the longitude and y the latitude.
 */
public class GeoCoord {
    private double x;
    private double y;

    public GeoCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getLongitude() {
        return x;
    }

    public double getLatitude() {
        return y;
    }
}
