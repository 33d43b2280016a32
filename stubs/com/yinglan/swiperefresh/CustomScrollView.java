// Stand-in for yinglan's swiperefresh (com.yinglan.swiperefresh, not served): the scroll view that
// PullToRefreshScrollView wraps.
package com.yinglan.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
