/*
 * ImageView whose height follows its measured width. When mRatio is positive, onMeasure keeps the
 * width and derives the height; otherwise normal measuring stands.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An ImageView whose height follows its width: height = width / ratio (ratio 0: as laid out). */
public class RatioImageView extends AppCompatImageView {
    private float mRatio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the ratio and measures at once with the given specs; it does not request a new layout
     * pass.
     */
    public void setmRatio(float ratio, int widthMeasureSpec, int heightMeasureSpec) {
        mRatio = ratio;
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            // Height is width / ratio rounded to nearest: width 300 at ratio 1.5 gives 200; width
            // 1080 at 16/9 gives 607.5 + 0.5, cut to 608.
            setMeasuredDimension(width, (int) (width / mRatio + 0.5f));
        }
    }
}
