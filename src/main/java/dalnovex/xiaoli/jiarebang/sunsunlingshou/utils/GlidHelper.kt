package dalnovex.xiaoli.jiarebang.sunsunlingshou.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import dalnovex.xiaoli.jiarebang.R

/** Loads an image URL into a view; the app logo stands in while loading and when it fails. */
object GlidHelper {
    @JvmStatic
    fun glidLoad(imageView: ImageView, url: String?) {
        Glide.with(imageView.context).load(url).placeholder(R.drawable.lingshou_logo).error(R.drawable.lingshou_logo).into(imageView)
    }
}
