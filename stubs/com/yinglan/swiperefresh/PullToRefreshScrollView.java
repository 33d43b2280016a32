// Stand-in for yinglan's swiperefresh (com.yinglan.swiperefresh, not served): pull-to-refresh
// around a CustomScrollView.
package com.yinglan.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshScrollView extends PullToRefreshBase<CustomScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomScrollView(context, null);
    }
}
