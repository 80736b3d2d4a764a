package com.syrorix.xilin.coordinate;

import java.math.BigDecimal;

public class CoordinateTransform {

    /**
     * Scaled angle factor used by the sine and cosine correction terms below.
     */
    static private double xPi = Math.PI * 3000.0 / 180.0;

    // Always rounds half-up to six decimal places; the scale argument is not used.
    static double round(int val, double value) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal bd1 = bd.setScale(6, BigDecimal.ROUND_HALF_UP);
        return bd1.doubleValue();
    }

    // Removes the fixed offset and the small radial/angular distortion, then rounds the result.
    static public GeoCoord transform(GeoCoord coord) {

        // The input is read as x then y, and the result keeps the same order.
        double x = coord.getX() - 0.0065, y = coord.getY() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double x1 = z * Math.cos(theta);
        double y1 = z * Math.sin(theta);

        // For example, 118.1234567 becomes 118.123457.
        return new GeoCoord(round(6, x1), round(6, y1));
    }
}
