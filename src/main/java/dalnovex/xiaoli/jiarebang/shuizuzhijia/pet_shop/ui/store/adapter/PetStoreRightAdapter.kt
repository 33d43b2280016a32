/*
 * Binds product rows in the store's right-hand list. Cover, name, type text and price come
 * straight from the item. has_sku decides whether the row offers a check icon or a
 * select-specifications button, and clicks on either go to the adapter's child click listener.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerStoreRightBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point

class PetStoreRightAdapter constructor(mList: MutableList<PerStoreRightBean>) :
        BaseQuickAdapter<PerStoreRightBean, BaseViewHolder>(R.layout.item_pet_store_right, mList){

    private var type = "猫咪服务"

    public fun setType(type: String){
        this.type = type
    }
    override fun convert(helper: BaseViewHolder, item: PerStoreRightBean) {
        Glide.with(mContext).load(item.cover).into(helper.getView(R.id.ivPicture) as ImageView)
        helper.setText(R.id.tvTitle,item.name)
                .setText(R.id.tvTimeDes,item.type)
                .setText(R.id.tvPrice,format2Point(item.price).toString())
                .setImageResource(R.id.ivCheck, if(item.isCheck) R.drawable.icon_select_tag else R.drawable.icon_unselect_tag)
                .addOnClickListener(R.id.ivCheck)
                .addOnClickListener(R.id.tvSelectSpecifications)
        // has_sku 1 shows only the specifications button, and 0 shows only the check icon. Any
        // other value hides both.
        helper.setGone(R.id.tvSelectSpecifications,item.has_sku == 1)
        helper.setGone(R.id.ivCheck,item.has_sku == 0)
    }
}
