/*
 * Binds one GoodsAnalyse record per row of a BaseQuickAdapter list, filling the view, visitor and
 * payment counts, a purchase rate and a cover image loaded through Glide.
 */
package dalnovex.xiaoli.jiarebang.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.GoodsAnalyse
import java.util.Locale

class GoodsAnalyseAdapter : BaseQuickAdapter<GoodsAnalyse, BaseViewHolder>(R.layout.item_goods_analyse) {
    override fun convert(helper: BaseViewHolder, item: GoodsAnalyse?) {
        item?.let {
            // buy_rate is a fraction shown as a percent: 0.1234 times 100 is formatted as
            // "12.34%", and the fixed locale keeps a dot as the decimal separator.
            helper.setText(R.id.tvGoodsViewCount, it.views.toString())
                    .setText(R.id.tvGoodsVisitorCount, it.visitors.toString())
                    .setText(R.id.tvGoodsPayCount, it.buy.toString())
                    .setText(R.id.tvGoodsBuyRate, String.format(Locale.CHINA, "%.2f",
                            it.buy_rate * 100) + "%")
            Glide.with(mContext).load(it.cover).into(helper.getView(R.id.ivGoodsIcon) as ImageView)
        }
    }
}
