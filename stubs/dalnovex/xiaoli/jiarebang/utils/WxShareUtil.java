// Stand-in for the app's WeChat sharing (the WeChat SDK is not served): hands the link to the
// system share sheet instead, with the title, the description and the WeChat scene it was meant for
// (1 friends, 2 moments, 3 favourites).
package dalnovex.xiaoli.jiarebang.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dalmenix.pondteam.app.MyApplication;

public class WxShareUtil {
    public static final String EXTRA_SCENE = "wx_scene";

    public static void shareUrl(String url, String title, String description, Bitmap thumb, int scene) {
        shareUrl(url, title, description, null, thumb, scene);
    }

    public static void shareUrl(String url, String title, String description, String transaction, Bitmap thumb, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (description == null || description.isEmpty() ? "" : description + " ") + url)
                .putExtra(EXTRA_SCENE, scene)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            android.util.Log.w("WxShareUtil", "no app to share with", e);
        }
    }

}
