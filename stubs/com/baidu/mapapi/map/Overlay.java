// Stand-in for the Baidu map SDK (not served): something drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    final BaiduMap map;
    Bundle extraInfo;
    int zIndex;

    Overlay(BaiduMap map, Bundle extraInfo, int zIndex) {
        this.map = map;
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        map.remove(this);
    }

    public boolean isRemoved() {
        return !map.getOverlays().contains(this);
    }
}
