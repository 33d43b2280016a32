/*
 * Binds one row per ConfirmItemBean in an order confirmation list and repeats cart-wide totals on
 * the last row. convert fills image, title, subtitle, count and unit price from the item.
 * calcCount and calcPrice then walk the whole data list to build the summary text. framePlus and
 * frameReduce are registered as child click targets, so count changes are handled by whoever
 * listens on the adapter.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.utils.UtilsBigDecimal

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point

class ConfirmGoodsAdapter constructor(resId:Int, mList: MutableList<ConfirmItemBean>, val hasAddReduce: Boolean = true) :
        BaseQuickAdapter<ConfirmItemBean, BaseViewHolder>(resId,mList){

    override fun convert(helper: BaseViewHolder, item: ConfirmItemBean) {
        Glide.with(mContext).load(item.img).into(helper.getView(R.id.ivPicture) as ImageView)
        helper.addOnClickListener(R.id.framePlus)
                .addOnClickListener(R.id.frameReduce)
                .setText(R.id.tvTitle,item.title)
                .setText(R.id.tvTimeDes,if(item.sku_title.isNullOrEmpty()) item.sub_title else item.sku_title)
                .setText(R.id.tvCount, item.cnt.toString())
                .setText(R.id.tvAllCount,calcCount().toString()+"件")
                .setText(R.id.tvPrice, format2Point(item.price).toString())
                .setText(R.id.tvAllPrice, calcPrice().toString())
                .setGone(R.id.tvDividingLine, helper.adapterPosition != data.size-1)
                .setGone(R.id.llPrice,helper.adapterPosition == data.size-1).run {
            // tvReduce and tvPlus are visible only when hasAddReduce is true; otherwise they are
            // removed from layout.
            setGone(R.id.tvReduce, hasAddReduce)
            setGone(R.id.tvPlus, hasAddReduce)
        }
    }

    private fun calcPrice(): Double{
        var price = 0.0
        data.forEach {
            // Each item adds format2Point(price) times cnt into the running sum through
            // UtilsBigDecimal. An empty list returns 0.0.
            price = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price),it.cnt,2),price)
        }
        return price
    }

    private fun calcCount(): Int {
        var count = 0
        data.forEach {
            count += it.cnt
        }
        return count
    }
}
