// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
