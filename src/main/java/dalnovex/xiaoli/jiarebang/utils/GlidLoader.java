/*
 * Loads the picker's local images into its views through Glide.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.gallerypick.inter.ImageLoader;

import java.io.File;

/** The image picker's thumbnails, through Glide. */
public class GlidLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        // path is a file path; the width and height given are not used, and centerCrop fills the
        // view.
        Glide.with(context).load(new File(path)).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
