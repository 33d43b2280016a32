/*
 * Row of five tappable stars built in the constructor. setStar clamps the rating and repaints
 * every star. A tap on the n-th star both sets the rating to n and reports n to the listener.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dalnovex.xiaoli.jiarebang.R;

/** Five tappable stars; tapping the n-th sets the rating to n and tells the listener. */
public class MyRatingBar extends LinearLayout {
    private static final int COUNT = 5;
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // n is captured per star, so the i-th image reports i + 1.
        for (int i = 0; i < COUNT; i++) {
            final int n = i + 1;
            ImageView iv = new ImageView(context);
            iv.setOnClickListener(v -> {
                setStar(n);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(n);
                }
            });
            addView(iv);
        }
        // Runs after all five children exist, since setStar casts each child to ImageView; the bar
        // starts with every star off.
        setStar(0);
    }

    public void setStar(float starCount) {
        // Clamped to 0..5; stars lit are those below Math.round(star): 3.5 rounds to 4 lit, 2.4 to
        // 2. Calling it from code does not notify the listener.
        star = Math.max(0, Math.min(COUNT, starCount));
        for (int i = 0; i < COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < Math.round(star) ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        }
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
