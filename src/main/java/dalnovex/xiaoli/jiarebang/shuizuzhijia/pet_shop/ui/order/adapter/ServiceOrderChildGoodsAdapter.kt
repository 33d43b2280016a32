/*
 * Draws each line item of a service order with its image, title, quantity and SKU title, using the
 * item_info list that ServiceOrderAdapter passes in.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ItemInfo

class ServiceOrderChildGoodsAdapter(mList: MutableList<ItemInfo>) :
    BaseQuickAdapter<ItemInfo, BaseViewHolder>(R.layout.item_service_order_child_goods, mList) {
    override fun convert(holder: BaseViewHolder, item: ItemInfo) {
        // DiskCacheStrategy.SOURCE keeps the full downloaded image on disk, so rebinding a row
        // reuses it instead of fetching it again.
        Glide.with(mContext).load(item.img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(holder.getView<ImageView>(R.id.ivPicture))
        holder.setText(com.dalmenix.lingshou.R.id.tvTitle, item.title)
            .setText(R.id.tvCount, "x${item.cnt}")
            .setText(R.id.tvSpecifications, item.sku_title)
    }
}
