// Stand-in for the Baidu map SDK (not served): the gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean overlooking = true, rotate = true, compass = true;

    public boolean isOverlookingGesturesEnabled() { return overlooking; }
    public void setOverlookingGesturesEnabled(boolean on) { overlooking = on; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean on) { rotate = on; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean on) { compass = on; }
}
