/*
 * Binds a list of image paths for a grid: each path is prefixed with Const.imgurl and passed to
 * XGlideLoader.displayImage for the RatioImageView iv_item. Every cell uses view type 0 and
 * layoutId[0].
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.app.Activity
import com.dalmenix.pondteam.utils.Const
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.custom.RatioImageView
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

class ImageAdapter(private val activity: Activity, datas: ArrayList<String>, vararg layoutId: Int) : MutiplyCommonAdapter<String>(activity, datas, layoutId[0]) {

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemPosition(position: Int) {

    }
    override fun convert(holder: ViewHolder?, t: String?, type: Int, position: Int) {
        // holder must be non-null or the !! throws; t is joined to the prefix as it is.
        XGlideLoader.displayImage(activity, Const.imgurl + t, holder!!.getView(R.id.iv_item) as RatioImageView)
    }
}
