// Stand-in for ultra-ptr's (in.srain.cube:ultra-ptr, load-more fork) PtrHandler: what a pull-to-refresh frame asks its handler.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
