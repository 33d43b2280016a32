/*
 * Holds the views of one device screen and switches them when viewStatusStet receives the
 * orientation: landscape hides the title bar and other views and turns pull-to-refresh off, and
 * any other value counts as portrait and restores them.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmenix.pondteam.custom.ptr.BasePtr;

import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Lays out a device screen with a camera header for the orientation: in landscape only the video
 * shows (title and the rest hidden, no pull-to-refresh); in portrait everything comes back.
 */
public class ConfigStatusHelper {
    private final PtrFrameLayout ptr;
    private final ParamsAndVideoHeaderCommonView video;
    private final LinearLayout titleBar;
    private final LinearLayout otherView;
    private final LinearLayout li;

    public ConfigStatusHelper(PtrFrameLayout ptr, ParamsAndVideoHeaderCommonView video, LinearLayout titleBar,
                              LinearLayout otherView, LinearLayout li) {
        this.ptr = ptr;
        this.video = video;
        this.titleBar = titleBar;
        this.otherView = otherView;
        this.li = li;
    }

    /**
     * Each view but ptr may be null and is then skipped; li is shown in both orientations, and the
     * video header learns the state through isLan.
     */
    public void viewStatusStet(int orientation) {
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int others = landscape ? View.GONE : View.VISIBLE;
        if (titleBar != null) {
            titleBar.setVisibility(others);
        }
        if (otherView != null) {
            otherView.setVisibility(others);
        }
        if (li != null) {
            li.setVisibility(View.VISIBLE);
        }
        if (video != null) {
            video.isLan = landscape;
        }
        if (landscape) {
            BasePtr.setNone(ptr);
        } else {
            BasePtr.setRefreshOnlyStyle(ptr);
        }
    }
}
