/*
 * Binds confirm-order rows with rounded images and a fallback logo, and puts cart totals on the
 * last row. Each bind reads its own item for the row fields. It also scans the full data list
 * through calcCount and calcPrice. The totals shown therefore follow whatever the list holds at
 * the moment the last row is bound.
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
import dalnovex.xiaoli.jiarebang.utils.GlideRoundTransform

class ConfirmOrderGoodsAdapter constructor(resId:Int, mList: MutableList<ConfirmItemBean>, val hasAddReduce: Boolean = true) :
        BaseQuickAdapter<ConfirmItemBean, BaseViewHolder>(resId,mList){

    override fun convert(helper: BaseViewHolder, item: ConfirmItemBean) {
        // When loading fails, lingshou_logo is shown in place of item.img.
        Glide.with(mContext).load(item.img)
                .error(R.drawable.lingshou_logo)
                .transform(GlideRoundTransform(mContext,20))
                .into(helper.getView(R.id.ivPicture) as ImageView)
        helper.addOnClickListener(R.id.framePlus)
                .addOnClickListener(R.id.frameReduce)
                .setText(R.id.tvTitle,item.title)
                .setText(R.id.tvTimeDes,if(item.sku_title.isNullOrEmpty()) item.sub_title else item.sku_title)
                .setText(R.id.tvCount, item.cnt.toString())
                .setText(R.id.tvPrice, format2Point(item.price).toString())
                .setGone(R.id.tvDividingLine, helper.adapterPosition != data.size-1)

                .setText(R.id.tvAllCount,calcCount().toString()+"件")
                .setText(R.id.tvAllPrice, calcPrice().toString())
                .setGone(R.id.llPrice,helper.adapterPosition == data.size-1)
                .run {
                    setGone(R.id.tvReduce, hasAddReduce)
                    setGone(R.id.tvPlus, hasAddReduce)
                }
    }

    /**
     * Sums format2Point(price) times cnt for every item with UtilsBigDecimal, starting from 0.0,
     * so an empty list yields 0.0.
     */
    private fun calcPrice(): Double{
        var price = 0.0
        data.forEach {
            price = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price),it.cnt,2),price)
        }
        return price
    }

    /**
     * Adds cnt over all items: counts 2 and 3 give 5, displayed as 5件.
     */
    private fun calcCount(): Int {
        var count = 0
        data.forEach {
            count += it.cnt
        }
        return count
    }
}
