// Stand-in for the Baidu map SDK (not served): keeps the overlays and the camera; camera changes
// reach the status listener on the main thread, as the SDK's do; a tap on a marker's image
// reaches the marker listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public static final int REASON_DEVELOPER_CHANGE = 3;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.apply(status);
        final MapStatus now = status;
        main.post(() -> {
            if (statusListener != null) {
                statusListener.onMapStatusChangeStart(now);
                statusListener.onMapStatusChangeStart(now, REASON_DEVELOPER_CHANGE);
                statusListener.onMapStatusChange(now);
                statusListener.onMapStatusChangeFinish(now);
            }
        });
    }

    /**
     * Jumps to the new status at once, with the same single round of callbacks as setMapStatus,
     * where Baidu animates the move over several frames.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        // Marker images are stacked by the order they are added, at the view's corner, not at
        // their coordinates and not by zIndex.
        view.show(overlay);
        return overlay;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        view.hide(overlay);
    }

    boolean tap(Marker marker) {
        return markerListener != null && overlays.contains(marker) && markerListener.onMarkerClick(marker);
    }

    /** The overlays on the map now, oldest first. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay o : getOverlays()) {
            remove(o);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }
}
