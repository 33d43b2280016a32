package dalnovex.xiaoli.jiarebang.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalmenix.pondteam.base.BaseActivity;


/**
 * Downloads one image (the share icon) in the background while a progress dialog shows; the
 * callback gets the bitmap, or null when there is none or the download failed.
 */
public class DownloadTask extends AsyncTask<String, Void, Bitmap> {
    public interface DownLoadCallback {
        void downloadFinish(Bitmap bitmap);
    }

    private final Activity activity;
    private final String url;
    private final DownLoadCallback callback;

    public DownloadTask(Activity activity, String url, DownLoadCallback callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog("请稍候", false);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String address = urls.length > 0 && urls[0] != null ? urls[0] : url;
        if (address == null || address.isEmpty()) {
            return null;
        }
        return ImageUtil.getMyBitmap(null, address);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.downloadFinish(bitmap);
    }
}
