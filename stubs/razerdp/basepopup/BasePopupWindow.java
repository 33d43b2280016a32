// Stand-in for razerdp BasePopup 2.x (not served): a PopupWindow whose content comes from
// onCreateContentView(), made in the constructor as 2.x does.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow popup;
    private final View content;

    public BasePopupWindow(Context context) {
        this.context = context;
        content = onCreateContentView();
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutSideDismiss(true);
    }

    public abstract View onCreateContentView();

    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public <T extends View> T findViewById(int id) {
        return content.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public View getContentView() {
        return content;
    }

    public void setOutSideDismiss(boolean dismiss) {
        popup.setOutsideTouchable(dismiss);
        popup.setFocusable(dismiss);
    }

    /**
     * Shows nothing unless the context is an Activity; otherwise the popup is always centred over
     * its window, without the show or dismiss animations the library can play.
     */
    public void showPopupWindow() {
        if (context instanceof Activity) {
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
