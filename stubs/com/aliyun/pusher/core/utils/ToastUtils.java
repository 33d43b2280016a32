// Stand-in for the Aliyun live-pusher demo's ToastUtils (the Aliyun SDK is not served): shows the
// message as a short toast.
package com.aliyun.pusher.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
