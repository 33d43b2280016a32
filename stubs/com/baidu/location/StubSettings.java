// Stand-in for the Baidu location SDK (not served): where the stand-ins read their settings.
// The device position comes from the string-array setting "stub_location" (lat, lng, province,
// city, district, street, full address, POI names...); places for the suggestion search from "stub_places"
// ("name|address|lat|lng" each).
package com.baidu.location;

import android.content.Context;

public class StubSettings {
    public static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String[] array(String name) {
        Context c = app();
        int id = c.getResources().getIdentifier(name, "array", c.getPackageName());
        return id == 0 ? new String[0] : c.getResources().getStringArray(id);
    }
}
