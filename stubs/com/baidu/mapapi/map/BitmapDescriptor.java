// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): an icon for a marker (a drawable resource).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
