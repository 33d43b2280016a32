/*
 * Draws a count as white centred text on a red-orange frame, and starts hidden until setText
 * receives a positive count.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A red badge with a count; hidden at 0, "99+" above 99. */
public class NumberRedDot extends FrameLayout {
    private final TextView number;

    public NumberRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setTextSize(10);
        number.setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE83A0C);
        addView(number);
        setVisibility(View.GONE);
    }

    /**
     * Zero or negative counts hide the badge but still store their text; 150 shows 99+.
     */
    public void setText(int count) {
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        number.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * Returns the label as shown, so 99+ rather than the count.
     */
    public CharSequence getText() {
        return number.getText();
    }
}
