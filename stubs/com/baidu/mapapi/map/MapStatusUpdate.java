// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): a change of map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
