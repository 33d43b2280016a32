// Stand-in for ultra-ptr's PtrFrameLayout (with the load-more fork's modes): a frame around one
// content view. A pull down (or pullToRefresh()) asks the handler and calls onRefreshBegin; a pull up
// calls onLoadMoreBegin of a PtrHandler2; refreshComplete() ends either.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {
    public enum Mode { NONE, REFRESH, LOAD_MORE, BOTH }

    private PtrHandler ptrHandler;
    private Mode mode = Mode.BOTH;
    private boolean refreshing;
    private float downY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public PtrHandler getPtrHandler() {
        return ptrHandler;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The header or footer indicator handed to the handler's checks (never null, as in the library). */
    private View indicator() {
        return new View(getContext());
    }

    /** A pull down to its end: starts a refresh if the mode and the handler allow it. */
    public boolean pullToRefresh() {
        if (refreshing || ptrHandler == null || (mode != Mode.REFRESH && mode != Mode.BOTH)
                || !ptrHandler.checkCanDoRefresh(this, content(), indicator())) {
            return false;
        }
        refreshing = true;
        ptrHandler.onRefreshBegin(this);
        return true;
    }

    /** A pull up to its end: starts loading more if the handler is a PtrHandler2 and allows it. */
    public boolean pullToLoadMore() {
        if (refreshing || !(ptrHandler instanceof PtrHandler2) || (mode != Mode.LOAD_MORE && mode != Mode.BOTH)
                || !((PtrHandler2) ptrHandler).checkCanDoLoadMore(this, content(), indicator())) {
            return false;
        }
        refreshing = true;
        ((PtrHandler2) ptrHandler).onLoadMoreBegin(this);
        return true;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > getHeight() / 4f) {
                return pullToRefresh();
            } else if (-dy > getHeight() / 4f) {
                return pullToLoadMore();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
