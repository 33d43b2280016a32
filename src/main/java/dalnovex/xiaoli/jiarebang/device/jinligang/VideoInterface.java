/*
 * Callbacks that a camera screen implements; VideoHelper calls each one on the main thread, except
 * videoConnecting, which it never calls.
 */
package dalnovex.xiaoli.jiarebang.device.jinligang;

import android.graphics.Bitmap;

import ChirdSdk.Apis.st_DateInfo;

/** What VideoHelper reports to a screen that shows a camera. */
public interface VideoInterface {
    void paramChangeCallBack(int param);

    void videoConnectInit();

    /**
     * 0 when connected and streaming; otherwise the code from connecting or from opening the
     * stream.
     */
    void videoConnectStatus(int status);

    void videoConnecting();

    void videoStreamBitmapCallBack(Bitmap bitmap);

    void playbackStreamBitmapCallBack(st_DateInfo dateInfo, Bitmap bitmap);

    void snapBitmapCallBack(Bitmap bitmap);

    void disConnectCallBack();
}
