/*
 * Builds a focusable, full-width popup from camera_console_popup. The clicks of all six menu items
 * go to one shared listener, which has to tell them apart by view id.
 */
package dalnovex.xiaoli.jiarebang.utils.loadingutil;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dalnovex.xiaoli.jiarebang.R;

/** The device screens' menu: rename, upgrade, delete, share, feedback, cancel; taps go to the listener. */
public class CameraConsolePopupWindow extends PopupWindow {
    public CameraConsolePopupWindow(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.camera_console_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // Each of these ids must exist in the layout, or findViewById returns null and the
        // constructor throws.
        for (int id : new int[]{R.id.tvUpdate, R.id.pick_upgrade, R.id.pick_Delete, R.id.pick_share, R.id.pick_feedback, R.id.camera_cancel}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        // The popup gets an opaque white background, and setOutsideTouchable below lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }
}
