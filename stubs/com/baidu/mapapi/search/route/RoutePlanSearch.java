// Stand-in for the Baidu search SDK (not served): there is no road network here, so a driving
// search finds the straight way from start to end; the answer comes on the main thread, as the
// SDK's does.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option.from == null || option.to == null) {
            return false;
        }
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(option.from.location, option.to.location));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine(option.from.location, option.to.location, Collections.singletonList(step))));
        final OnGetRoutePlanResultListener l = listener;
        main.post(() -> {
            if (l != null) {
                l.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }
}
