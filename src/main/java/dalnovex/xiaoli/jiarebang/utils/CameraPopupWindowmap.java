/*
 * A full-width, focusable popup built from the map choice layout; each of its three buttons closes
 * it, and the two map buttons then pass their view to the caller's listener.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dalnovex.xiaoli.jiarebang.R;

/** Bottom menu choosing the map app for a route: Baidu (open_camera) or Gaode (pick_image); each closes it. */
public class CameraPopupWindowmap extends PopupWindow {

    public CameraPopupWindowmap(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_map_choose, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // The layout must hold all three ids, and the caller tells the choices apart by v.getId();
        // cancel is never forwarded.
        for (int id : new int[]{R.id.open_camera, R.id.pick_image, R.id.camera_cancel}) {
            getContentView().findViewById(id).setOnClickListener(v -> {
                dismiss();
                if (v.getId() != R.id.camera_cancel) {
                    listener.onClick(v);
                }
            });
        }
    }
}
