// Stand-in for the Baidu Map SDK (com.baidu.mapapi, a host service no registry serves): the map controller of a MapView: it keeps the
// status and the overlays and has the view redraw them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    MapStatus status = new MapStatus.Builder().build();
    final List<OverlayOptions> overlays = new ArrayList<>();

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null && update.status != null) status = update.status;
        mapView.invalidate();
    }

    public void addOverlays(List<OverlayOptions> options) {
        if (options != null) overlays.addAll(options);
        mapView.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
