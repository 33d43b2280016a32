/*
 * Shows a strip of days, each with its date number, a weekday character from getWeekStr and a
 * label. Weeks 1 and 7 get the 高峰 label in orange, and all other weeks get 日常 in blue. isCheck
 * switches the day cell's background and the date's text colour.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ServiceInfoPetWeekDayBean

class ServiceInfoPetWeekDayAdapter constructor(mList: MutableList<ServiceInfoPetWeekDayBean>) :
        BaseQuickAdapter<ServiceInfoPetWeekDayBean, BaseViewHolder>(R.layout.item_service_info_pet_week_day, mList) {
    override fun convert(helper: BaseViewHolder, item: ServiceInfoPetWeekDayBean) {
        helper.setText(R.id.tvDay, item.day.toString())
                .setText(R.id.tvWeek, getWeekStr(item.week))
                .setText(R.id.tvState, if (item.week == 7 || item.week == 1) "高峰" else "日常")
                .setTextColor(R.id.tvState, if (item.week == 7 || item.week == 1) 0xFFF17C1F.toInt() else 0xFF1A7ABD.toInt())
                .setBackgroundRes(R.id.llDay, if (item.isCheck) R.drawable.solid_40b597_dp5 else R.drawable.solid_ffffffff_dp20)
                .setTextColor(R.id.tvDay, if (item.isCheck) Color.WHITE else Color.BLACK)
    }

    /**
     * Maps 1..7 in order to 日, 一 … 六, so 2 gives 一 and 7 gives 六. Any other value, including 0,
     * gives 未知, and that row still gets the 日常 label.
     */
    private fun getWeekStr(week: Int): String {
        return when (week) {
            1 -> "日"
            2 -> "一"
            3 -> "二"
            4 -> "三"
            5 -> "四"
            6 -> "五"
            7 -> "六"
            else -> "未知"
        }
    }
}
