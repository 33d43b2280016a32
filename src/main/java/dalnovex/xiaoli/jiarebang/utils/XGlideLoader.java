/*
 * Static Glide helpers that start an asynchronous load from a URL or a drawable resource into an
 * ImageView. The URL loads show a bundled drawable while loading and on error. The avatar load
 * decodes to a Bitmap first, so it can be wrapped in a circular drawable before it is shown.
 */
package dalnovex.xiaoli.jiarebang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import dalnovex.xiaoli.jiarebang.R;

/** Image loading of the app's lists (Glide); a failed load leaves the placeholder. */
public class XGlideLoader {
    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.lingshou_logo).error(R.drawable.lingshou_logo).into(imageView);
    }

    /**
     * Unlike the URL overload, this sets no placeholder or error drawable.
     */
    public static void displayImage(Context context, int drawableRes, ImageView imageView) {
        Glide.with(context).load(drawableRes).into(imageView);
    }

    /** A user's avatar, cut round. */
    public static void displayImageCircularForUser(Context context, String url, ImageView imageView) {
        // A null view returns before Glide is called, so a missing avatar view is skipped without
        // an error.
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.select_comment_head).error(R.drawable.select_comment_head)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // This replaces the target's default of setting the square bitmap. The
                        // bitmap is wrapped in a RoundedBitmapDrawable marked circular, which
                        // clips it to a circle.
                        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        round.setCircular(true);
                        imageView.setImageDrawable(round);
                    }
                });
    }
}
