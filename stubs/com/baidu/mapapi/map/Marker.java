// Stand-in for the Baidu map SDK (not served): a marker; the map view shows it as a tappable image.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions o) {
        super(map, o.extraInfo, o.zIndex);
        position = o.position;
        icon = o.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
