// Stand-in for the txby zxing module's DisplayUtil (a local module, not served).
package com.txby.zxing.utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    public static int dip2px(Context context, float dp) {
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
