// Stand-in for the ChirdSdk camera SDK's client callback (what a camera client reports).
package ChirdSdk;

import android.graphics.Bitmap;

import ChirdSdk.Apis.st_DateInfo;

/**
 * The CHD_Client stub here calls only disConnectCallBack, on disconnecting a connected client.
 */
public interface ClientCallBack {
    void videoStreamDataCallBack(int frameType, int bitrate, int frameCount, int totalCount, byte[] frame);

    void videoStreamBitmapCallBack(Bitmap bitmap);

    void playbackStreamBitmapCallBack(st_DateInfo dateInfo, Bitmap bitmap);

    void disConnectCallBack();

    void serialDataCallBack(int length, byte[] data);

    void audioDataCallBack(int length, byte[] data);

    void snapBitmapCallBack(Bitmap bitmap, int width, int height);

    void recordStopBitmapCallBack(Bitmap bitmap);

    void recordTimeCountCallBack(String time);

    void paramChangeCallBack(int param);
}
