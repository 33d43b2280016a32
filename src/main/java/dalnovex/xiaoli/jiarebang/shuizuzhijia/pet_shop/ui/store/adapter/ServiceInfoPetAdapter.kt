/*
 * Binds each PetBean to item_service_info_pet: its name, its pet_type turned into text by
 * getPetTypeDes, and a checked or unchecked mark taken from isCheck. The check mark and the edit
 * area are registered as child clicks, so the host's child-click listener tells them apart by view
 * id.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetTypeDes

/** The user's pets on the service-info screen: check one, or open it for editing. */
class ServiceInfoPetAdapter constructor(mList: MutableList<PetBean>) :
        BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_service_info_pet, mList) {
    override fun convert(helper: BaseViewHolder, item: PetBean) {
        helper.setText(R.id.tvPetName, item.name)
                .setText(R.id.tvPetType, getPetTypeDes(item.pet_type))
                .setImageResource(R.id.ivCheck, if (item.isCheck) R.mipmap.icon_pet_shop_checked_tag else R.mipmap.icon_pet_shop_unchecked_tag)
                .addOnClickListener(R.id.ivCheck)
                .addOnClickListener(R.id.llEditPetInfo)
    }
}
