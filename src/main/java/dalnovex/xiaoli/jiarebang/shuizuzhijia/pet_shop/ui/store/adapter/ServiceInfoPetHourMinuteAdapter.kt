/*
 * Draws one cell in a grid of hour-minute slots. Text colour marks whether the slot can be picked.
 * The child background marks a selection: a slot flagged as both first and second, only first,
 * only second, or neither gets its own drawable or plain fill.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ServiceInfoPetHourMinuteBean

class ServiceInfoPetHourMinuteAdapter constructor(mList: MutableList<ServiceInfoPetHourMinuteBean>) : BaseQuickAdapter<ServiceInfoPetHourMinuteBean, BaseViewHolder>(
        R.layout.item_service_info_pet_hour_minute, mList) {
    override fun convert(helper: BaseViewHolder, item: ServiceInfoPetHourMinuteBean) {
        // Taps anywhere on the cell go through llParentBg to the adapter's child click listener.
        helper.setText(R.id.tvTime, item.time).addOnClickListener(R.id.llParentBg)
        // The parent stays white either way; only the text colour tells pickable slots from the
        // rest.
        if (item.canCheck) {
            helper.setBackgroundColor(R.id.llParentBg, Color.WHITE).setTextColor(R.id.tvTime, Color.BLACK)
        } else {
            helper.setBackgroundColor(R.id.llParentBg, Color.WHITE).setTextColor(R.id.tvTime, 0xFFE0E1E4.toInt())
        }
        // The appointment icon is hidden on every bind, as INVISIBLE, so the cell keeps its size.
        helper.setVisible(R.id.ivAppointment,false)
        if (item.isSelect) {
            // The both-flags case is tested first; otherwise the isFirstCheck branch would catch
            // it.
            if(item.isFirstCheck && item.isSecondCheck){
                helper.setBackgroundRes(R.id.llChildBg, R.drawable.solid_73c5a9_dp45)
            }else if(item.isFirstCheck){
                helper.setBackgroundRes(R.id.llChildBg, R.drawable.solid_73c5a9_left_dp45)
            }else if(item.isSecondCheck){
                helper.setBackgroundRes(R.id.llChildBg, R.drawable.solid_73c5a9_right_dp45)
            }else{
                helper.setBackgroundColor(R.id.llChildBg, 0xFF73C5A9.toInt())
            }
        } else {
            // Unselected cells are reset to transparent so recycled holders drop an earlier
            // highlight.
            helper.setBackgroundColor(R.id.llChildBg, Color.TRANSPARENT)
        }
    }
}
