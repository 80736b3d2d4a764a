/*
 * Plain holder for a named place with its address, type and coordinates.
 */
package com.syrorix.xilin.bean;

public class LocationBean {
    public String name;

    public String address;

    public String type;

    public double latitude;

    public double longitude;
}
