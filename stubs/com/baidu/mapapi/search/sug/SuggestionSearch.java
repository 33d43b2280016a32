// Stand-in for the Baidu search SDK (not served): suggestions are the places of the "stub_places"
// setting ("name|address|lat|lng") whose name or address contains the keyword; the answer comes
// on the main thread, as the SDK's does.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.StubSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        String key = option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (String place : StubSettings.array("stub_places")) {
            String[] f = place.split("\\|");
            if (f.length == 4 && (f[0].contains(key) || f[1].contains(key) || key.contains(f[0]))) {
                found.add(new SuggestionResult.SuggestionInfo(f[0], f[1], new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]))));
            }
        }
        final SuggestionResult result = new SuggestionResult(found);
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
