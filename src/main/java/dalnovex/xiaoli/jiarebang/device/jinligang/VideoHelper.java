/*
 * Wraps a CHD_Client so that a screen gets its camera events on the main thread. The constructor
 * registers the helper as the client's callback. connectDevice calls videoConnectInit at once on
 * the caller's thread, then connects and opens the video stream on a new thread and hands the
 * resulting code to videoConnectStatus. Each client callback that the screen needs is forwarded
 * through runOnUiThread to the VideoInterface. Raw frame, serial, audio and recording callbacks
 * are received and dropped.
 */
package dalnovex.xiaoli.jiarebang.device.jinligang;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;

import ChirdSdk.Apis.st_DateInfo;
import ChirdSdk.CHD_Client;
import ChirdSdk.ClientCallBack;
import dalnovex.xiaoli.jiarebang.R;

/**
 * Connects a screen's camera client and reports to its VideoInterface on the main thread:
 * videoConnectInit, then videoConnectStatus (0 connected, else the client's error) and the frames.
 */
public class VideoHelper implements ClientCallBack {
    /** Height to width of the video in portrait. */
    public static float ratio = 0.75f;
    /**
     * The client given to the constructor, which also made this helper its callback.
     */
    public CHD_Client mClient;
    private final Activity activity;
    private final VideoInterface callback;

    public VideoHelper(Activity activity, CHD_Client client, VideoInterface callback) {
        this.activity = activity;
        this.mClient = client;
        this.callback = callback;
        // From here on, the client's callbacks below reach this helper.
        client.setClientCallBack(this);
    }

    public void connectDevice(final String did, final String pwd) {
        callback.videoConnectInit();
        new Thread(() -> {
            int rn = mClient.connectDevice(did, pwd);
            // The stream is opened only after a connect that returned 0. The status is therefore
            // connect's code when it fails, and otherwise openVideoStream's code. For example,
            // connect 0 and open -3 give -3.
            if (rn == 0) {
                rn = mClient.openVideoStream();
            }
            // rn is reassigned above, so the lambda needs this final copy.
            final int status = rn;
            activity.runOnUiThread(() -> callback.videoConnectStatus(status));
        }).start();
    }

    public String getVideoStatus(int status) {
        // 0 maps to the success text and any other code to the fail text.
        return activity.getString(status == 0 ? R.string.video_connect_success : R.string.video_connect_fail);
    }

    /**
     * Uses the activity passed in, not the field, so it can show on another screen.
     */
    public void showVideoMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void videoStreamDataCallBack(int frameType, int bitrate, int frameCount, int totalCount, byte[] frame) {
    }

    @Override
    public void videoStreamBitmapCallBack(final Bitmap bitmap) {
        activity.runOnUiThread(() -> callback.videoStreamBitmapCallBack(bitmap));
    }

    @Override
    public void playbackStreamBitmapCallBack(final st_DateInfo dateInfo, final Bitmap bitmap) {
        activity.runOnUiThread(() -> callback.playbackStreamBitmapCallBack(dateInfo, bitmap));
    }

    @Override
    public void disConnectCallBack() {
        activity.runOnUiThread(callback::disConnectCallBack);
    }

    @Override
    public void serialDataCallBack(int length, byte[] data) {
    }

    @Override
    public void audioDataCallBack(int length, byte[] data) {
    }

    @Override
    public void snapBitmapCallBack(final Bitmap bitmap, int width, int height) {
        // Width and height are dropped; only the bitmap is forwarded.
        activity.runOnUiThread(() -> callback.snapBitmapCallBack(bitmap));
    }

    @Override
    public void recordStopBitmapCallBack(Bitmap bitmap) {
    }

    @Override
    public void recordTimeCountCallBack(String time) {
    }

    @Override
    public void paramChangeCallBack(final int param) {
        activity.runOnUiThread(() -> callback.paramChangeCallBack(param));
    }
}
