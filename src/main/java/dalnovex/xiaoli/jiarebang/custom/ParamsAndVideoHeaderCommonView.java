/*
 * Camera header for the device screens, built on the plug-in's ParamsAndVideoView. The
 * two-argument setActivity hands the activity to the plug-in and keeps the status TextView. Each
 * setDisConnect status report first goes to the plug-in, then becomes a status string that is
 * shown on that TextView.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalmenix.uniplugin.ParamsAndVideoView;
import com.dalmenix.uniplugin.VideoValueStatus;

import dalnovex.xiaoli.jiarebang.R;

/**
 * The camera header of the device screens: the plug-in's ParamsAndVideoView, which also writes the
 * camera's state into the status text the screen hands to setActivity.
 */
public class ParamsAndVideoHeaderCommonView extends ParamsAndVideoView {
    private TextView statusText;

    public ParamsAndVideoHeaderCommonView(Context context) {
        super(context);
    }

    public ParamsAndVideoHeaderCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The one-argument setActivity alone leaves statusText null, and setDisConnect then shows
     * nothing.
     */
    public void setActivity(Activity activity, TextView statusText) {
        setActivity(activity);
        this.statusText = statusText;
    }

    @Override
    public void setDisConnect(VideoValueStatus status) {
        // The plug-in handles the status before the text is updated, and does so even when no
        // status view is set.
        super.setDisConnect(status);
        if (statusText == null) {
            return;
        }
        int text;
        switch (status) {
            case VIDEO_CONNECT_ING:
                text = R.string.video_connecting;
                break;
            case VIDEO_CONNECT_SUCCESS:
                text = R.string.video_connect_success;
                break;
            case VIDEO_CONNECT_FAIL:
                text = R.string.video_connect_fail;
                break;
            case VIDEO_NO_CAMERA:
                text = R.string.video_no_camera;
                break;
            default:
                // Any status not listed above, including ones added to the enum later, shows the
                // video_connect_create text.
                text = R.string.video_connect_create;
        }
        final String value = getContext().getString(text);
        // The string is resolved first; post queues setText on the view's UI thread whatever
        // thread reported the status.
        statusText.post(() -> statusText.setText(value));
    }
}
