package dalnovex.xiaoli.jiarebang.adapter.lingshouadapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.StoreListBean

/**
 * Stores near the user: name, address, phone and distance, with map, video and WeChat buttons
 * (and "select" in select mode). Each button carries its row as tag and is a child click.
 */
class NearShopStoreAdapter(layoutResId: Int, data: ArrayList<StoreListBean.ListEntity>, private val selectMode: Boolean)
    : BaseQuickAdapter<StoreListBean.ListEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StoreListBean.ListEntity) {
        val distance = if (item.distance >= 1000) String.format("%.1fkm", item.distance / 1000) else "${item.distance.toInt()}m"
        helper.setText(R.id.tv_shop_name, item.name)
                .setText(R.id.tv_shop_address, item.address_detail)
                .setText(R.id.tv_shop_phone, item.mobile)
                .setText(R.id.tv_shop_distance, distance)
                .setGone(R.id.select_layout, selectMode)
        for (id in intArrayOf(R.id.select_layout, R.id.tv_shop_map, R.id.tv_shop_video, R.id.tv_store_contact)) {
            helper.getView<android.view.View>(id).tag = helper.adapterPosition
            helper.addOnClickListener(id)
        }
    }
}
