/*
 * Binds each WaterInfoBean to item_service_info_water, showing bowl_name, bowl_type as given, and
 * a check mark drawn from isCheck. ivCheck and llEditWaterInfo are child-click targets, so the
 * host's listener separates checking from editing by view id. The adapter changes no state itself.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.WaterInfoBean

/** The user's water bowls on the service-info screen: check one, or open it for editing. */
class ServiceInfoWaterAdapter constructor(mList: MutableList<WaterInfoBean>) :
        BaseQuickAdapter<WaterInfoBean, BaseViewHolder>(R.layout.item_service_info_water, mList) {
    override fun convert(helper: BaseViewHolder, item: WaterInfoBean) {
        helper.setText(R.id.tvBowlName, item.bowl_name)
                .setText(R.id.tvBowlType, item.bowl_type)
                .setImageResource(R.id.ivCheck, if (item.isCheck) R.mipmap.icon_pet_shop_checked_tag else R.mipmap.icon_pet_shop_unchecked_tag)
                .addOnClickListener(R.id.ivCheck)
                .addOnClickListener(R.id.llEditWaterInfo)
    }
}
