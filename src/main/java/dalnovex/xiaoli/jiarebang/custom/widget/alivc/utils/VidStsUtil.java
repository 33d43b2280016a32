/*
 * Fetches STS playback credentials for a video id off the main thread and hands the parts back
 * through a listener. The async overload runs the synchronous getVidSts(String) in an AsyncTask
 * background thread, then reports on the UI thread.
 */
package dalnovex.xiaoli.jiarebang.custom.widget.alivc.utils;

import android.os.AsyncTask;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class VidStsUtil {
    private static final String TAG = VidStsUtil.class.getSimpleName();

    public static void getVidSts(final String vid, final OnStsResultListener onStsResultListener) {
        new AsyncTask<Void, Void, AliyunVidSts>() {
            @Override
            protected AliyunVidSts doInBackground(Void... voids) {
                AliyunVidSts vidSts = VidStsUtil.getVidSts(vid);

                return vidSts;
            }

            @Override
            protected void onPostExecute(AliyunVidSts vidSts) {
                // Only a null result counts as failure. Otherwise the vid, access key id, secret
                // and security token are passed on.
                if (vidSts == null) {
                    onStsResultListener.onFail();
                } else {
                    onStsResultListener.onSuccess(vidSts.getVid(), vidSts.getAcId(), vidSts.getAkSceret(),
                            vidSts.getSecurityToken());
                }
            }
        }.execute();
    }

    public static AliyunVidSts getVidSts(String vid) {
        AliyunVidSts vidSts = null;
        return vidSts;
    }

    public interface OnStsResultListener {

        /**
         * Called on the UI thread from onPostExecute, so implementations may update views
         * directly.
         */
        void onSuccess(String vid, String acId, String akSceret, String token);

        void onFail();
    }
}
