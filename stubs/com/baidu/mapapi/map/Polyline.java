// Stand-in for the Baidu map SDK (not served): a line on the map (kept, not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(BaiduMap map, PolylineOptions o) {
        super(map, null, 0);
        points = o.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
