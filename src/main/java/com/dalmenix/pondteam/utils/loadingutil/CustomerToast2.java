package com.dalmenix.pondteam.utils.loadingutil;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** A toast shown in the middle of the screen. */
public class CustomerToast2 {
    public static Toast makeCustomText(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
