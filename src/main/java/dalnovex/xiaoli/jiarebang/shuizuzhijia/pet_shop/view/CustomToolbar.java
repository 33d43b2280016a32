/*
 * Builds three text views in code on a FrameLayout: a title centred in the bar, a left view with
 * the id lt_main_title_left pinned to the start, and a right view pinned to the end. Each setter
 * forwards to one of them. The left view gets its image from setMainTitleLeftDrawable. The right
 * view's text, colour and click listener are each set on their own.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import dalnovex.xiaoli.jiarebang.R;

/** The pet-shop screens' title bar: a back button (lt_main_title_left) and a centred title. */
public class CustomToolbar extends FrameLayout {
    private final TextView title;
    private final TextView left;
    private final TextView right;

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        left = new TextView(context);
        // The fixed id lets findViewById reach the left view from outside this class.
        left.setId(R.id.lt_main_title_left);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        right = new TextView(context);
        right.setGravity(Gravity.CENTER);
        // The padding is in pixels. With MATCH_PARENT height it makes the right view's tap area
        // wider than its text and as tall as the bar.
        right.setPadding(24, 0, 24, 0);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setMainTitle(String text) {
        title.setText(text);
    }

    public String getMainTitle() {
        return title.getText().toString();
    }

    public void setMainTitleRightText(String text) {
        right.setText(text);
    }

    public void setMainTitleRightColor(int color) {
        right.setTextColor(color);
    }

    public void setRightViewOnClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setMainTitleLeftDrawable(int resId) {
        left.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
