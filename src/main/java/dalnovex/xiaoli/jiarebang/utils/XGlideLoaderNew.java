package dalnovex.xiaoli.jiarebang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmenix.pondteam.utils.Const;

/** Loads a picture stored on the server (by its name under Const.imgurl) into an ImageView. */
public class XGlideLoaderNew {
    /** The picture cut to a circle (avatars). */
    public static void displayImageCircular(Context context, String img, ImageView imageView) {
        Glide.with(context).load(Const.imgurl + img).transform(new GlideCircleTransform(context)).into(imageView);
    }
}
