/*
 * Renders the category column. Each row shows an icon and name. The checked row is marked by the
 * tag view and a white background, while other rows use a light grey fill.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.graphics.Color
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerStoreLeftBean

class PetStoreLeftAdapter constructor(mList: MutableList<PerStoreLeftBean>) :
        BaseQuickAdapter<PerStoreLeftBean, BaseViewHolder>(R.layout.item_pet_store_left, mList){

    override fun convert(helper: BaseViewHolder, item: PerStoreLeftBean) {
        Glide.with(mContext).load(item.icon).into(helper.getView(R.id.ivPicture) as ImageView)
        helper.setText(R.id.tvTag,item.name)
                .setVisible(R.id.viewTag,item.isCheck)
                .setBackgroundColor(R.id.llCate, if(item.isCheck) Color.WHITE else 0xFFF3F4F6.toInt())
    }
}
