/*
 * Builds a popup with five image buttons (three share targets, refresh and copy) and shows it at
 * the bottom of the activity's window as soon as it is constructed. All five buttons report to one
 * listener supplied by the caller, which can tell them apart using the public image fields. A
 * touch on the popup's root view that no button takes dismisses it.
 */
package dalnovex.xiaoli.jiarebang.utils.loadingutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import dalnovex.xiaoli.jiarebang.R;

public class SharePopupWindow extends PopupWindow {
    private View shareView;
    /**
     * Public so the caller's listener can compare the clicked view against these fields.
     */
    public ImageView ivShare_pyq;
    public ImageView ivShare_py;
    public ImageView ivShare_qy;
    public ImageView ivRefresh;
    public ImageView ivCopy;

    public SharePopupWindow(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout's own root size attributes are not applied; the
        // popup's size comes from setWidth and setHeight below.
        shareView = inflater.inflate(R.layout.windows_share_menu, null);

        ivShare_pyq = shareView.findViewById(R.id.ivShare_pyq);
        ivShare_py = shareView.findViewById(R.id.ivShare_py);
        ivShare_qy = shareView.findViewById(R.id.ivShare_qy);
        ivRefresh = shareView.findViewById(R.id.ivRefresh);
        ivCopy = shareView.findViewById(R.id.ivCopy);

        ivShare_pyq.setOnClickListener(clickListener);
        ivShare_py.setOnClickListener(clickListener);
        ivShare_qy.setOnClickListener(clickListener);
        ivRefresh.setOnClickListener(clickListener);
        ivCopy.setOnClickListener(clickListener);

        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);//得到的是窗口的可见区域
        int heightTotal = activity.getWindow().getDecorView().getHeight();//得到的是整个窗口的高度
        // With Gravity.BOTTOM this value is the y offset from the bottom edge: for example, a
        // decor height of 1920 and a visible-frame bottom of 1920 give 3840.
        int toolbarHeight = heightTotal + rect.bottom;
        // Shown before the content, size, focus, animation and background are set on the lines
        // that follow.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, toolbarHeight);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(shareView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);

        /*********改变窗口的背景*********/
        ColorDrawable dw = new ColorDrawable(0x0b000000);
        this.setBackgroundDrawable(dw);

        shareView.setOnTouchListener((view, motionEvent) -> {

            dismiss();
            // Returning true consumes the touch after dismissing.
            return true;
        });

    }
}
