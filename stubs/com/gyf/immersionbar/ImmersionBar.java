// Stand-in for ImmersionBar (com.gyf.immersionbar, not served for the support library): sets the
// status bar colour of the activity's window, with only the calls the app makes.
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;

public class ImmersionBar {
    private final Activity activity;
    private int colorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return this;
    }

    public void init() {
        if (colorRes != 0 && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
