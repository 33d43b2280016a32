// Stand-in for the uni-app runtime (DCloud SDK, not served): the page instance on an activity. It binds
// modules, keeps the global events they fire (what JS would receive), and forwards the activity's results.
package io.dcloud.feature.uniapp.common;

import android.content.Context;
import android.content.Intent;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UniSDKInstance {
    private final Context context;
    private final List<UniModule> modules = new CopyOnWriteArrayList<>();
    public final List<Map.Entry<String, Map<String, Object>>> globalEvents = new CopyOnWriteArrayList<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public <T extends UniModule> T bind(T module) {
        module.mUniSDKInstance = this;
        modules.add(module);
        return module;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        globalEvents.add(new AbstractMap.SimpleEntry<>(eventName, params));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (UniModule m : modules) m.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (UniModule m : modules) m.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
