/*
 * Stand-in for the Baidu map SDK (vendor SDK, not served by any registry): keeps what the screen puts on the map (its overlays and its status) for the
 * MapView to draw and a test to read. No tiles, no network.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    private final MapView view;
    private MapStatus status = new MapStatus.Builder().build();

    BaiduMap(MapView view) {
        this.view = view;
    }

    /**
     * Returns nothing, unlike Baidu's, which gives the added Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
