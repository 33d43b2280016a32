package com.dalmenix.pondteam.utils.loadingutil;

import android.widget.Toast;

import com.dalmenix.pondteam.app.MyApplication;

/** Shows a message to the user as a toast. */
public class MAlert {
    public static void alert(Object message) {
        if (message != null && MyApplication.getInstance() != null) {
            Toast.makeText(MyApplication.getInstance(), message.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
