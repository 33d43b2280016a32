// Stand-in for the Baidu map SDK (not served): a camera change; applied to a status by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int width;
    final int height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this change: a bounds change centres on the box at the largest zoom that shows it all. */
    MapStatus apply(MapStatus from) {
        if (bounds == null) {
            return new MapStatus(target, zoom);
        }
        double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double dy = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double fit = Math.min(zoomFor(width, dx), zoomFor(height, dy));
        return new MapStatus(bounds.getCenter(), (float) Math.max(3, Math.min(21, fit)));
    }

    private static double mercator(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static double zoomFor(int pixels, double worldShare) {
        return worldShare <= 0 ? 21 : Math.log(Math.max(pixels, 1) / (256 * worldShare)) / Math.log(2);
    }
}
