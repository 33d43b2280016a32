/*
 * A RelativeLayout whose height follows its width through a ratio read from the ratio attribute of
 * the LoweImageView styleable. When the parent gives an exact width and the ratio is positive, the
 * height spec is replaced by an exact height of width divided by ratio, rounded to the nearest
 * pixel. Otherwise both specs pass through unchanged. setmRatio stores a new ratio and runs the
 * same computation before measuring directly.
 */
package com.dalmenix.uniplugin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import uni.dcloud.io.uniplugin_smartlink.R;

/**
 *
 * You can set the view to custom the height
 */
public class LoweRelaLayout extends RelativeLayout {


    /**
     * Width-to-height ratio; zero or any negative value turns the height override off.
     */
    private float mRatio;

    public LoweRelaLayout(Context context) {
        this(context, null);




    }

    public LoweRelaLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public LoweRelaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoweImageView);

        // Defaults to 0 when the attribute is absent, so the layout then measures like a plain
        // RelativeLayout.
        mRatio = array.getFloat(R.styleable.LoweImageView_ratio, 0f);

        array.recycle();


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && mRatio > 0) {
            // Adding 0.5 before the int cast rounds positive results to nearest: width 1000 and
            // ratio 3 give 333.33 + 0.5 = 333.83, so the height is 333; width 1080 and ratio 1.5
            // give exactly 720.
            int tmpHeightSize = (int) (widthSize / mRatio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the new ratio and measure again
     *
     * @param ratio width to height ratio
     * @param widthMeasureSpec width measure spec
     * @param heightMeasureSpec height measure spec, used when no exact width is given
     */
    public void setmRatio(float ratio, int widthMeasureSpec, int heightMeasureSpec) {
        mRatio = ratio;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && mRatio > 0) {
            int tmpHeightSize = (int) (widthSize / mRatio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeightSize, MeasureSpec.EXACTLY);
        }

        // measure re-enters onMeasure, which applies the new ratio to the same width spec again
        // and gets the same exact height.
        measure(widthMeasureSpec, heightMeasureSpec);
    }
}
