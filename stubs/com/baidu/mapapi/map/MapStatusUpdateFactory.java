// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): makes map status changes.
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
