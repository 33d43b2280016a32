/*
 * Binds shop goods into BaseQuickAdapter rows and loads each cover with Glide. The price is held
 * in hundredths and shown with two decimals, so 1990 gives "￥19.90".
 */
package dalnovex.xiaoli.jiarebang.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick

/** Goods tiles: picture, name, price and sales. */
class GoodsListAdapter(layoutResId: Int) : BaseQuickAdapter<ShopGoodsListBean.ListBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ShopGoodsListBean.ListBean) {
        helper.setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_price, String.format("￥%.2f", item.price / 100.0))
                .setText(R.id.tv_goods_sales, "${item.sellCount}人付款")
        Glide.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.iv_goods_cover))
    }

    fun setOnItemClickLisenter(click: IRecycleviewClick) {
        // Replaces BaseQuickAdapter's item click listener and passes on only the position.
        setOnItemClickListener { _, _, position -> click.onItemClick(position) }
    }
}
