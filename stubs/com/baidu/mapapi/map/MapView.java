// Stand-in for the Baidu map SDK (not served): no tiles are drawn; each marker is shown as an
// image (tagged with its Marker) that reaches the map's marker listener when tapped.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    void show(Overlay overlay) {
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView image = new ImageView(getContext());
            if (marker.getIcon() != null) {
                image.setImageBitmap(marker.getIcon().getBitmap());
            }
            image.setTag(marker);
            image.setOnClickListener(v -> map.tap(marker));
            addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void hide(Overlay overlay) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() == overlay) {
                removeViewAt(i);
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
