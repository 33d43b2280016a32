/*
 * Shows a submitted pet home-service order and follows it until it is accepted, refused or
 * cancelled. initViews fills the screen from Intent extras and splits the goods JSON into two
 * lists; initData then either creates the order or, given an order_id, starts polling. Presenter
 * results arrive in update: a create result asks for the order status, the status result picks the
 * order to track and starts a 3-second detail poll, and each detail result redraws the screen
 * through setState. While an order is still "initial", a second timer counts down to its timeout
 * and the handler marks it cancelled at zero; onDestroy stops both timers.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.Lg
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_submitting.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.OrderDetailBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.OrderState
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.OrderMapActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ConfirmGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ConfirmOrderGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.logi

/**
 * Registered as an Observer so that presenter results arrive in update(); every network call goes
 * through userPresenter and is answered there.
 */
class SubmittingActivity : BaseActivity(), Observer {
    internal val userPresenter = UserPresenter(this)
    /**
     * Goods from GOODS_INFO whose cate is not "6"; shown in rvGoods.
     */
    private lateinit var mList: ArrayList<ConfirmItemBean>
    /**
     * Goods whose cate is "6", shown in rvOrderGoods; if it stays empty, llOrderGoods is hidden.
     */
    private lateinit var mOrderList: ArrayList<ConfirmItemBean>
    private lateinit var mConfirmGoodsAdapter: ConfirmGoodsAdapter
    private lateinit var mConfirmOrderGoodsAdapter: ConfirmOrderGoodsAdapter
    private var lat = ""
    private var lng = ""
    private var addressId = ""
    private var petId = ""
    private var petNameType = ""
    private var petReminder = ""
    private var address = ""
    private var bowlId = ""
    private var bowlName = ""
    private var bowlType = ""
    private var bowlInfo = ""
    private var storeId = ""
    private var carId = ""
    private var goodsInfo = ""
    /**
     * "0" means no order is known yet. initData, the status result and the cancel button all read
     * or replace it.
     */
    internal var order_id = "0"

    /**
     * Allows the timeout countdown to start only once; it is cleared when the countdown starts and
     * set again when setState handles "cancel" or "store_deny".
     */
    var requestDetailFlag = true
    /**
     * Seconds left before an "initial" order times out; the countdown task decrements it once per
     * second.
     */
    var lTimeOut = 0L
    /**
     * Polls order detail every 3 s; only one exists at a time because startTimer cancels the
     * previous one.
     */
    private var timer: Timer? = null
    private var timeoutTimer: Timer? = null
    /**
     * Orders returned by the status call; the cancel button cancels each of them, or order_id
     * alone when the list is empty.
     */
    val mOrderStateList = ArrayList<OrderState>()

    override fun setView(): Int {
        return R.layout.activity_submitting
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("宠物上门服务")
        lat = intent.getStringExtra("USER_ADDRESS_LAT")
        lng = intent.getStringExtra("USER_ADDRESS_LNG")
        addressId = intent.getStringExtra("USER_ADDRESS_ID")
        address = intent.getStringExtra("SERVICE_ADDRESS")

        // These extras are optional. Assigning a missing (null) extra to a non-null String throws,
        // and the empty catch then keeps the "" default, so the matching rows are hidden below.
        try {
            petId = intent.getStringExtra("PET_ID")
            petNameType = intent.getStringExtra("PET_PET_NAME_TYPE")
            petReminder = intent.getStringExtra("PET_REMINDER")
        } catch (e: Exception) {
        }
        try {
            bowlId = intent.getStringExtra("BOWL_ID")
            bowlName = intent.getStringExtra("BOWL_NAME")
            bowlType = intent.getStringExtra("BOWL_TYPE")
            bowlInfo = intent.getStringExtra("BOWL_INFO")
        } catch (e: Exception) {
        }
        storeId = intent.getStringExtra("STORE_ID")
        carId = intent.getStringExtra("CAR_ID")
        goodsInfo = intent.getStringExtra("GOODS_INFO")

        tvName.text = intent.getStringExtra("USER_NAME")
        tvPhone.text = intent.getStringExtra("USER_PHONE")
        tvTimeYMdW.text = intent.getStringExtra("PET_TIME_YMD")
        tvTimeHms.text = intent.getStringExtra("PET_TIME_HMS")
        if (petNameType.length == 0) {
            llPetInfo.visibility = View.GONE
            llPetReminder.visibility = View.GONE
        } else {
            tvPetInfo.text = petNameType
            tvPetReminder.text = petReminder
        }
        if (bowlName.length == 0) {
            llWaterName.visibility = View.GONE
            llWaterType.visibility = View.GONE
            llWaterReminder.visibility = View.GONE
        } else {
            tvWaterName.text = bowlName
            tvWaterType.text = bowlType
            tvWaterReminder.text = bowlInfo
        }
        // The address is split at its last space. For "A B C", tvAddress shows "A B" and
        // tvAddressName shows "C"; createOrder joins the two again with a single space.
        if (address.lastIndexOf(" ") == -1) {
            tvAddress.text = address
            tvAddressName.text = ""
        } else {
            tvAddress.text = address.substring(0, address.lastIndexOf(" ")).trim()
            tvAddressName.text = address.substring(address.lastIndexOf(" "), address.length).trim()
        }
        mList = ArrayList()
        mOrderList = ArrayList()

        try {
            // Items with cate "6" go to mOrderList and also make tvOrder visible. Any parse
            // failure is swallowed, which leaves both lists empty.
            if (goodsInfo.length > 0) {
                val items = SingleGson.getGson().fromJson<ArrayList<ConfirmItemBean>>(goodsInfo, object : TypeToken<ArrayList<ConfirmItemBean>>() {

                }.getType())
                var order = false
                for (item in items) {
                    if (item.cate == "6") {
                        order = true
                        mOrderList.add(item)
                    } else {
                        mList.add(item)
                    }
                }
                if (order) {
                    tvOrder.visibility = View.VISIBLE
                } else {
                    tvOrder.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }

        mConfirmGoodsAdapter = ConfirmGoodsAdapter(R.layout.item_confirm_goods, mList, false)
        rvGoods.adapter = mConfirmGoodsAdapter
        rvGoods.layoutManager = LinearLayoutManager(this)
        rvGoods.isNestedScrollingEnabled = false

        mConfirmOrderGoodsAdapter = ConfirmOrderGoodsAdapter(R.layout.item_confirm_order_goods, mOrderList, false)
        rvOrderGoods.adapter = mConfirmOrderGoodsAdapter
        rvOrderGoods.layoutManager = LinearLayoutManager(this)
        rvOrderGoods.isNestedScrollingEnabled = false

        llOrderGoods.visibility = if (mOrderList.size == 0) android.view.View.GONE else android.view.View.VISIBLE

        btnAgainChoose.setOnClickListener {
            // The button's action depends on the text setState last wrote to tvState: the
            // "cancel"/"store_deny" text resubmits the order after confirmation, and the
            // accepted-state text opens the map once an order_id is known.
            when (tvState.text.toString()) {
                "此时间段服务人员正忙" -> {
                    AlertDialog.Builder(this)
                            .setTitle("您确认重新下单吗?")
                            .setPositiveButton("确认") { dialogInterface: DialogInterface, i: Int ->
                                createOrder()
                            }.setNegativeButton("取消") { dialogInterface: DialogInterface, i: Int ->

                            }.create().show()
                }
                "已接单" -> {
                    if (order_id != "0") {
                        startActivity(Intent(this, OrderMapActivity::class.java).putExtra("order_id", order_id))
                    }
                }
            }
        }
        btnCancelOrder.setOnClickListener {
            AlertDialog.Builder(this)
                    .setTitle("您确认取消订单吗?")
                    .setPositiveButton("确认") { dialogInterface: DialogInterface, i: Int ->
                        if (mOrderStateList.isNotEmpty()) {
                            mOrderStateList.forEach {
                                userPresenter.By_PsOrders_userCancel(EmptyUtil.getSp("id"), it.id)
                            }
                        } else {
                            userPresenter.By_PsOrders_userCancel(EmptyUtil.getSp("id"), order_id)
                        }
                    }.setNegativeButton("取消") { dialogInterface: DialogInterface, i: Int ->

                    }.create().show()
        }

        // The stored pet-shop selections are blanked after their values have been read from the
        // Intent above, so later screens start without them.
        SPPetShopUtil.save("PET_ID", "")
        SPPetShopUtil.save("PET_PET_NAME_TYPE", "")
        SPPetShopUtil.save("PET_REMINDER", "")
        SPPetShopUtil.save("BOWL_ID", "")
        SPPetShopUtil.save("BOWL_NAME", "")
        SPPetShopUtil.save("BOWL_TYPE", "")
        SPPetShopUtil.save("BOWL_INFO", "")
        SPPetShopUtil.save("STORE_ID", "")
        SPPetShopUtil.save("CAR_ID", "")
        SPPetShopUtil.save("GOODS_INFO", "")
        SPPetShopUtil.save("PET_TIME_YMD", "")
        SPPetShopUtil.save("PET_TIME_HMS", "")
    }

    /**
     * Unknown states change nothing. "cancel" and "store_deny" also stop both timers, which ends
     * polling until createOrder succeeds again.
     */
    private fun setState(state: String) {
        when (state) {
            "cancel", "store_deny" -> {
                requestDetailFlag = true
                tvState.text = "此时间段服务人员正忙"
                tvSendAboutTime.visibility = View.GONE
                tvTips.visibility = View.GONE
                btnAgainChoose.visibility = View.VISIBLE
                btnAgainChoose.text = "重新提交订单"
                btnCancelOrder.visibility = View.GONE
                timeoutTimer?.cancel()
                timer?.cancel()
            }
            "rider_confirm", "in_service", "store_confirm" -> {
                tvState.text = "已接单"
                btnAgainChoose.text = "服务信息"
                btnAgainChoose.visibility = View.VISIBLE
                tvSendAboutTime.visibility = View.VISIBLE
                // Expects tvTimeYMdW to start with "YYYY-MM-DD" and tvTimeHms to look like
                // "09:00-10:00". That gives the month and day from the date and "09:00" as the
                // arrival time.
                val time = tvTimeYMdW.text.toString().substring(0, 10).split("-")
                val timeHms = tvTimeHms.text.toString().split("-")[0]
                var timeStr = "预计${time[1]}月${time[2]}日 ${timeHms}到达"
                // Colours everything except the first two and last two characters, leaving the
                // fixed prefix and suffix of timeStr uncoloured.
                setSpan(tvSendAboutTime, timeStr, 2, timeStr.length - 2)

                tvTips.visibility = View.GONE
                btnCancelOrder.visibility = View.GONE
            }
            "initial" -> {
                tvState.text = "订单已发送"
                tvSendAboutTime.visibility = View.GONE
                tvTips.visibility = View.VISIBLE
                btnAgainChoose.visibility = View.GONE

                btnCancelOrder.visibility = View.VISIBLE
            }
        }
    }

    private fun setSpan(tvSendType: TextView, str: String, startIndex: Int, endIndex: Int) {
        val ss = SpannableString(str)
        // 0xfff47d1b exceeds Int range as a Long literal; toInt() keeps its ARGB bits, producing
        // an opaque orange.
        val graySS = ForegroundColorSpan(0xfff47d1b.toInt())
        ss.setSpan(graySS, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvSendType.text = ss
    }

    /**
     * Runs after initViews. A non-"0" order_id from the Intent resumes polling an existing order;
     * otherwise a new order is created.
     */
    override fun initData() {
        try {
            // A missing extra throws on assignment and leaves order_id at "0".
            order_id = intent.getStringExtra("order_id")
        } catch (e: Exception) {
        }
        Lg.i("order_id: " + order_id)
        if (order_id.length > 0 && order_id != "0") {
            startTimer(order_id)
        } else {
            createOrder()
        }
    }

    /**
     * Derives the request fields from the displayed text. For tvTimeHms "09:00-10:00" the start is
     * "0900" and the end "1000", and a date "YYYY-MM-DD" becomes "YYYYMMDD".
     */
    fun createOrder() {
        userPresenter.By_PsOrders_create(lat.toDouble(), lng.toDouble(), addressId, tvAddress.text.toString() + " " + tvAddressName.text.toString(),
                tvTimeHms.text.toString().split("-")[0].replace(":", "").trim(),
                tvTimeHms.text.toString().split("-")[1].replace(":", "").trim(),
                tvTimeYMdW.text.toString().substring(0, 10).replace("-", ""), tvPetReminder.text.toString(),
                EmptyUtil.getSp("id"), petId, storeId, carId, bowlId, goodsInfo)
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity != null) {
            // A non-zero code shows the message and stops, so none of the event branches below run
            // for it.
            if (entity.code != 0) {
                MAlert.alert(entity.msg)
                return
            }
            when (entity.eventType) {
                "BY_PSORDERS_CREATE_SUCCESS" -> {
                    // The create result's data is passed straight to the status request; the
                    // status result then drives polling.
                    userPresenter.By_PsOrders_status(entity.data.toString())
                }
                "BY_PSORDERS_CREATE_FAIL" -> {
                    MAlert.alert(entity.msg)
                }
                "By_PsOrders_status_SUCCESS" -> {
                    mOrderStateList.clear()
                    val list = SingleGson.getGson().fromJson<ArrayList<OrderState>>(entity.data.toString(), object : TypeToken<ArrayList<OrderState>>() {

                    }.getType())
                    mOrderStateList.addAll(list)
                    if (mOrderStateList.isNotEmpty()) {
                        // With two or more orders the second entry (index 1) is tracked; with one
                        // entry, the first. Each branch sets order_id, redraws the state and
                        // restarts the detail poll for that id.
                        if (list.size > 1) {
                            order_id = mOrderStateList[1].id
                            setState(mOrderStateList[1].order_status)
                            startTimer(mOrderStateList[1].id)
                        } else {
                            order_id = mOrderStateList[0].id
                            setState(mOrderStateList[0].order_status)
                            startTimer(mOrderStateList[0].id)
                        }
                    }
                }
                "By_PsOrders_status_FAIL" -> {
                    MAlert.alert(entity.msg)
                }
                "By_PsOrders_detail_SUCCESS" -> {
                    val data = SingleGson.getGson().fromJson(entity.data.toString(), OrderDetailBean.Data::class.java)
                    logi("结果order_id: " + data.order.id + "   " + data.order.order_status)
                    setState(data.order.order_status)
                    // Seconds until timeout, treating data.timeout as epoch seconds. For example,
                    // a timeout 120 s ahead gives 120; the task decrements before each send, so 0
                    // is reached on the 120th tick, about 119 s later, and the handler then
                    // cancels.
                    val timestamp = data.timeout.toLong() - System.currentTimeMillis() / 1000
                    if (data.order.order_status == "initial" && timestamp > 0 && requestDetailFlag) {
                        lTimeOut = timestamp
                        // Runs on the Timer's own thread, so the count is passed through handler
                        // and the views are changed only in handleMessage.
                        timeoutTimer = Timer("", false)
                                .apply {
                                    scheduleAtFixedRate(object : TimerTask() {
                                        override fun run() {
                                            lTimeOut--
                                            handler.sendMessage(Message().apply { obj = lTimeOut })
                                        }
                                    }, 0, 1000)
                                }
                        requestDetailFlag = false
                    }
                    // Any state other than "initial" stops the countdown, but the detail poll
                    // keeps running.
                    if (data.order.order_status != "initial") {
                        timeoutTimer?.cancel()
                    }
                }
                "By_PsOrders_userCancel_SUCCESS" -> {
                    MAlert.alert(entity.msg)
                    // A successful cancel closes the screen; onDestroy then stops both timers.
                    finish()
                }
                "By_PsOrders_userCancel_FAIL" -> {
                    MAlert.alert(entity.msg)
                }

            }

        }

    }

    /**
     * Resets the countdown, replaces any previous poll, and asks for detail at once and then every
     * 3000 ms from the Timer thread. Results come back through update.
     */
    private fun startTimer(orderId: String) {
        lTimeOut = 0L
        timer?.cancel()
        timer = Timer("", false)
                .apply {
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            logi("查询order_id: " + orderId)
                            userPresenter.By_PsOrders_detail(orderId)
                        }
                    }, 0, 3000)
                }
    }

    /**
     * Both timers are non-daemon and would keep calling the presenter after the activity closes
     * unless they are cancelled here.
     */
    override fun onDestroy() {
        timer?.cancel()
        timeoutTimer?.cancel()
        super.onDestroy()
    }

    // Receives the remaining seconds of the order timeout; once it runs out the order is shown as cancelled
    var handler = object : Handler() {
        // Built with no Looper argument while the activity is constructed, so it uses the main
        // thread's looper and may update views. Values above zero are ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val timestamp = msg.obj as Long
            if (timestamp <= 0) {
                timeoutTimer?.cancel()
                lTimeOut = 0
                setState("cancel")
            }
        }

    }
}
