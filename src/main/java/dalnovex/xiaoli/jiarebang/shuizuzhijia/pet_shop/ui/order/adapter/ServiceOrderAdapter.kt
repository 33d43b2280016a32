/*
 * Fills one list row per service order with its number, creation time, booked day, state, address,
 * appointment slot, item total and a nested list of its goods. Each bind runs convert once, which
 * reads only the Order and the two date formatters the adapter keeps. The child rows are drawn by
 * ServiceOrderChildGoodsAdapter, which is created fresh on every bind.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.adapter

import android.support.v7.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.utils.UtilsBigDecimal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Order
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ft4
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getOrderStateDes
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getServiceStateDes
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.view.DisTouchRecyclerView

class ServiceOrderAdapter(mList: MutableList<Order>) : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_service_order, mList) {
    /**
     * Both formatters are built once per adapter and reused by every convert call; EEEE gives the
     * full weekday name in the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val weekFormat = SimpleDateFormat("yyyy-MM-dd (EEEE)", Locale.getDefault())
    override fun convert(holder: BaseViewHolder, item: Order) {
        // Timestamps are seconds. They are made Long before ×1000, so 1500000000 becomes
        // 1500000000000 ms without Int overflow. The appointment date is the booked order_day.
        holder.setText(com.dalmenix.lingshou.R.id.tvNumber, "订单编号:${item.order_no}")
            .setText(com.dalmenix.lingshou.R.id.tvTime, dateFormat.format(Date(item.create_time.toLong() * 1000)))
            .setText(com.dalmenix.lingshou.R.id.tvAppointmentTime, weekFormat.format(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(item.order_day)))
            .setText(com.dalmenix.lingshou.R.id.tvState, getOrderStateDes(item.order_status))
        // This must come after the state set above, because completed orders overwrite the order
        // state with their evaluation state.
        if (item.order_status == "complete") holder.setText(com.dalmenix.lingshou.R.id.tvState, getServiceStateDes(item.evaluate_status))
        val s = item.address_detail
        // The text after the last space becomes the name, so "Park Rd 5 Lee" gives address "Park
        // Rd 5" and name "Lee"; with no space the name is cleared, so a recycled row keeps no old
        // name.
        if (s.lastIndexOf(" ") == -1) {
            holder.setText(com.dalmenix.lingshou.R.id.tvAddress, s)
                .setText(com.dalmenix.lingshou.R.id.tvAddressName, "")
        } else {
            holder.setText(com.dalmenix.lingshou.R.id.tvAddress, s.substring(0, s.lastIndexOf(" ")).trim())
                .setText(com.dalmenix.lingshou.R.id.tvAddressName, s.substring(s.lastIndexOf(" "), s.length).trim())
        }
        try {
            // Orders containing a category "6" item show no appointment time slot
            var flag = false
            item.item_info.forEach {
                if (it.cate == "6") flag = true
            }
            // setGone's boolean is visibility, so true shows and false hides: category 6 orders
            // show tvOrder and hide the appointment block. Both branches set all three views
            // because rows are recycled.
            if (flag) {
                holder.setText(com.dalmenix.lingshou.R.id.tvAppointmentChildTime, "")
                holder.setGone(com.dalmenix.lingshou.R.id.tvOrder, true)
                holder.setGone(com.dalmenix.lingshou.R.id.llAppointment, false)
                holder.setGone(com.dalmenix.lingshou.R.id.tvAppointmentChildTime, false)
            } else {
                // Each time is read as HHMM from ft4's result, so if it returns 0930 and 1100 the
                // slot reads 09:30-11:00.
                holder.setText(com.dalmenix.lingshou.R.id.tvAppointmentChildTime, "${ft4(item.time_start).substring(0, 2)}:${ft4(item.time_start).substring(2, 4)}-${ft4(item.time_end).substring(0, 2)}:${ft4(item.time_end).substring(2, 4)}")
                holder.setGone(com.dalmenix.lingshou.R.id.tvOrder, false)
                holder.setGone(com.dalmenix.lingshou.R.id.llAppointment, true)
                holder.setGone(com.dalmenix.lingshou.R.id.tvAppointmentChildTime, true)
            }
        } catch (e: Exception) {
        }
        // The paid total is rebuilt from the items, adding price times cnt for each, so 12.5 × 3
        // plus 8 × 1 gives 45.5.
        var amount = 0.0
        item.item_info.forEach {
            amount = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price), it.cnt.toDouble(), 2), amount)
        }
        // The count is item lines, not units: two items with cnt 3 and 1 show 共2件.
        holder.setText(com.dalmenix.lingshou.R.id.tvCountPrice, "共${item.item_info.size}件 实付${amount}")
        // Nested scrolling is turned off so the inner goods list does not scroll inside the outer
        // list.
        holder.getView<DisTouchRecyclerView>(com.dalmenix.lingshou.R.id.rvGoods).apply {
            adapter = ServiceOrderChildGoodsAdapter(item.item_info)
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
        }
    }
}
