/*
 * Downloads a URL on the background thread straight into a new jpg in the public Pictures folder,
 * and reports progress, success or failure as messages to the handler, which delivers them on its
 * own thread.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves the image at a URL into the Pictures folder, telling the handler: what 1 = progress
 * (arg1 bytes of arg2), what 2 = saved (obj = the file), what 3 = failed.
 */
public class SaveImage extends AsyncTask<Void, Void, Void> {
    private final String url;
    private final Handler handler;

    public SaveImage(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // This is -1 when the server sends no length, and then no progress messages are sent.
            int total = connection.getContentLength();
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Named by the current time in milliseconds.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // With total 20000, the first full chunk sends arg1 8192 and arg2 20000.
                        handler.sendMessage(Message.obtain(handler, 1, done, total));
                    }
                }
            } catch (Exception e) {
                // Runs after both streams are closed, so the partial file can be removed; the
                // rethrow lets the outer catch send message 3.
                file.delete();
                throw e;
            }
            handler.sendMessage(Message.obtain(handler, 2, file));
        } catch (Exception e) {
            handler.sendEmptyMessage(3);
        }
        return null;
    }
}
