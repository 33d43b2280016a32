package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A list inside a list row that takes no touches, so a tap on it reaches the row. */
public class DisTouchRecyclerView extends RecyclerView {
    public DisTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
