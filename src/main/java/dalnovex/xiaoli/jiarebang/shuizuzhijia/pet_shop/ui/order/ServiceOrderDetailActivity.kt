/*
 * Shows the details of one Order that arrives as a serializable "data" intent extra. initViews
 * reads that order once and fills the toolbar, order number, creation time, appointment day,
 * state, address, time slot, total price and item list from it. It also sets up a button that
 * opens OrderMapActivity for this order, shown or hidden by the order's evaluation and order
 * status.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.activity_service_order_detail.*

import com.dalmenix.pondteam.utils.UtilsBigDecimal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Order
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.adapter.ServiceOrderChildGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ft4
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getOrderStateDes
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getServiceStateDes

class ServiceOrderDetailActivity :BaseActivity(){
    override fun setView(): Int {
      return  R.layout.activity_service_order_detail

    }
    private lateinit var bean:Order
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
    private val weekFormat = SimpleDateFormat("yyyy-MM-dd (EEEE)",Locale.getDefault())

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("")
        // Throws if the "data" extra is missing or is not an Order, so callers must always supply
        // it.
        bean=intent.getSerializableExtra("data") as Order
        initCustomToolbar("${bean.address_info.name}(${bean.address_info.phone})")

        tvNumber.text="订单编号:${bean.order_no}"
        // create_time holds seconds, which is scaled to milliseconds for Date: "100" becomes
        // 100000 ms.
        tvTime.text= dateFormat.format(Date(bean.create_time.toLong()*1000))
        // Order_day must match yyyyMMdd; a mismatch throws ParseException, which nothing here
        // catches.
        tvAppointmentTime.text= weekFormat.format(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(bean.order_day))
        tvState.text= getOrderStateDes(bean.order_status)
        // Completed orders show their evaluation status in place of the order status.
        if(bean.order_status=="complete"){
            tvState.text= getServiceStateDes(bean.evaluate_status)
        }
        // Splits on single spaces: "A B" fills both views, "A" leaves the name empty, and any
        // parts after the second are dropped.
        val ads=bean.address_detail.split(" ")
        tvAddress.text=ads[0]
        tvAddressName.text= if(ads.size>1) ads[1] else ""
        // Any exception, such as a time string shorter than four characters, is swallowed and
        // leaves these views as the layout set them.
        try{
            // Items of category "6" have no appointment time slot
            var isPet=false
            bean.item_info.forEach {
                // One item with cate "6" is enough to switch the whole order to the layout without
                // a time slot.
                if(it.cate=="6"){
                    isPet=true
                }
            }
            if(isPet){
                tvAppointmentChildTime.text=""
                tvOrder.visibility=View.VISIBLE
                llAppointment.visibility=View.GONE
                tvAppointmentChildTime.visibility=View.GONE
            }else{
                // Characters 0-2 and 2-4 of each ft4 result are read as hours and minutes: "0930"
                // and "1100" give "09:30-11:00".
                tvAppointmentChildTime.text=("${ft4(bean.time_start).substring(0,2)}:${ft4(bean.time_start).substring(2,4)}-${ft4(bean.time_end).substring(0,2)}:${ft4(bean.time_end).substring(2,4)}"  )
                tvOrder.visibility=View.GONE
                llAppointment.visibility=View.VISIBLE
                tvAppointmentChildTime.visibility=View.VISIBLE
            }
        }catch (e:Exception){

        }
        var t =0.0
        bean.item_info.forEach {
            // Adds price times cnt for each item, with the product rounded to 2 decimals: price
            // 12.5 and cnt 2 add 25.0 to t.
            t=UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price),it.cnt.toDouble(),2 ),  t)
        }
        // The count is the number of item entries, not the sum of their cnt values.
        tvCountPrice.text="共${bean.item_info.size}件 实付${t}"
        val adapter=ServiceOrderChildGoodsAdapter(bean.item_info)
        rvGoods.adapter=adapter
        rvGoods.layoutManager=LinearLayoutManager(this)
        // Nested scrolling is turned off so the list scrolls together with the page that contains
        // it.
        rvGoods.isNestedScrollingEnabled=false
        btnService.setOnClickListener{
            startActivity(Intent(mBaseActivity,OrderMapActivity::class.java).putExtra("order_id",bean.id))
        }
        btnService.visibility=if(bean.evaluate_status=="wait") View.VISIBLE else View.GONE
        // This check runs after the evaluation check and overrides it, so cancelled and initial
        // orders never show the button.
        if(bean.order_status=="cancel"||bean.order_status=="initial"){
            btnService.visibility=View.GONE
        }
    }

    override fun initData() {

    }
}
