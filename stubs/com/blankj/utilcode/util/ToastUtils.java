// Stand-in for blankj AndroidUtilCode (the support-library version is not served): short toasts.
package com.blankj.utilcode.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
