/*
 * Binds cart preview rows for order confirmation. Each row shows only its own item's image, title,
 * subtitle, count and unit price, with no totals. framePlus and frameReduce clicks go to the
 * adapter's child click listener.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point
import dalnovex.xiaoli.jiarebang.utils.GlideRoundTransform

/**
 * 确认订单，购物车预览
 */
class ConfirmOrderCarAdapter constructor(resId:Int, mList: MutableList<ConfirmItemBean>, val hasAddReduce: Boolean = true) :
        BaseQuickAdapter<ConfirmItemBean, BaseViewHolder>(resId,mList){

    override fun convert(helper: BaseViewHolder, item: ConfirmItemBean) {
        // Glide shows lingshou_logo when the image fails to load, and applies GlideRoundTransform
        // to the picture.
        Glide.with(mContext)
                .load(item.img)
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
                .run {
                    // Both buttons are set on every bind, so a recycled holder never keeps an
                    // earlier state; they show only when hasAddReduce is true.
                    setGone(R.id.tvReduce, hasAddReduce)
                    setGone(R.id.tvPlus, hasAddReduce)
                }
    }

}
