/*
 * Keeps the running application in a static field once onCreate runs, and records each opened
 * activity by weak reference, so finished activities can still be collected.
 */
package com.dalmenix.pondteam.app;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The library's application: the running instance and the activities it has opened. */
public class MyApplication extends Application {
    public static MyApplication instance;
    public List<WeakReference<Activity>> activityList = new ArrayList<>();

    /**
     * Null until onCreate has run, which is why BaseActivity checks it first.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }
}
