// Stand-in for the Baidu map SDK (not served): a line to add (points and texture).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    BitmapDescriptor texture;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolylineOptions customTexture(BitmapDescriptor texture) { this.texture = texture; return this; }

    @Override
    Overlay create(BaiduMap map) {
        return new Polyline(map, this);
    }
}
