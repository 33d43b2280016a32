/*
 * Shows a store dashboard: on creation and on each pull-to-refresh, initData works out a time
 * window in seconds and last month's year and month, writes the date labels, then asks
 * ShopPresenter for store rank, goods rank, order and payment figures. Both presenters are built
 * with this activity, and their results come back through update. update stops the refresh
 * spinner, shows an alert on an error code, and hands each success event to a set method that
 * fills the views. User statistics are requested only after goods rank succeeds, since that result
 * supplies the city. The date picker refetches only the payment figures for a chosen range.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable
import java.util.Observer
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsAnalyseAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.GoodsAnalyseList
import dalnovex.xiaoli.jiarebang.beans.OrderAnalyse
import dalnovex.xiaoli.jiarebang.beans.PayAnalyse
import dalnovex.xiaoli.jiarebang.beans.StoreRank
import dalnovex.xiaoli.jiarebang.beans.UserAreaStatics
import dalnovex.xiaoli.jiarebang.presenter.LivePresenter
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.CyTimeUtil
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.TextDrawable
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateAreaPickerDialogFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateBean
import dalnovex.xiaoli.jiarebang.utils.ChartUtil
import dalnovex.xiaoli.jiarebang.utils.ext.to0Decimal

/**
 * 我的店铺界面
 */
class MyStoreActivity : BaseActivity(), Observer, View.OnClickListener {

    private val livePresenter: LivePresenter = LivePresenter(this)
    private val shopPresenter: ShopPresenter = ShopPresenter(this)

    /**
     * Set in update from the goods rank result; until then it is empty, so tapping tvUserMore
     * early passes an empty city.
     */
    private var mCityName = ""
    /**
     * Read once from shared preferences under key "id" when the activity is constructed, and sent
     * with every request.
     */
    private val uid = EmptyUtil.getSp("id")

    private val mGoodsAnalyseAdapter: GoodsAnalyseAdapter by lazy {
        GoodsAnalyseAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_store)
        initView()
        initData()
    }

    private fun initView() {
        val titleView: TextView = findViewById(com.dalmenix.lingshou.R.id.txt_title)
        titleView.text = "我的店"
        titleView.setTextColor(resources.getColor(R.color.main_green))
        findViewById<TextDrawable>(R.id.tvUserMore).setOnClickListener(this)
        findViewById<ImageView>(com.dalmenix.lingshou.R.id.img_back).setOnClickListener(this)
        // Opens the detail page for the tapped item's ware_id; a null item does nothing.
        mGoodsAnalyseAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val data = mGoodsAnalyseAdapter.getItem(position)
            if (data != null) {
                GoodDetailActivity.start(this, data.ware_id.toString(), "")
            }
        }
        // Vertical scrolling is turned off on this list's layout manager, so the list does not
        // scroll by itself.
        findViewById<RecyclerView>(R.id.rvGoodsAnalyse).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rvGoodsAnalyse).adapter = mGoodsAnalyseAdapter
        findViewById<TextDrawable>(R.id.tvGoodsAnalysisMore).setOnClickListener(this)
        findViewById<TextView>(com.dalmenix.lingshou.R.id.tvChooseTime).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOrderAnalysisMore).setOnClickListener(this)
        // A refresh reruns initData, so a range chosen earlier in the picker is replaced by the
        // default window in both the labels and the pay chart.
        findViewById<SwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            initData()
        }
    }

    private fun initData() {
        //销售统计开始时间和结束时间(秒)
        val startTimeStamp = CyTimeUtil.getCurrentBefore9DaysStartTime() / 1000
        val endTimeStamp = CyTimeUtil.getCurrentNextDayStartTime() / 1000

        val date = Calendar.getInstance(Locale.CHINA)
        //月
        val month = (date.get(Calendar.MONTH) + 1)
        // Pads to two digits: month 3 becomes "03", month 11 stays "11"; the day below follows the
        // same rule.
        val monthStr = if (month < 10) {
            "0$month"
        } else {
            month.toString()
        }
        //日
        val day = date.get(Calendar.DAY_OF_MONTH)
        val dayStr = if (day < 10) {
            "0$day"
        } else {
            day.toString()
        }
        // From here the calendar holds last month, so the YEAR read for the store rank request is
        // last month's year, which in January is the previous year.
        date.add(Calendar.MONTH, -1)
        val lastMonthYear = date.get(Calendar.YEAR).toString()
        val lastMonth = date.get(Calendar.MONTH) + 1
        val lastMonthStr = (if (lastMonth < 10) {
            "0${month - 1}"
        } else {
            lastMonth.toString()
        })

        // The year passed here is last month's year; initTvDate uses it only for the store rank
        // label.
        initTvDate(lastMonthYear, monthStr, dayStr, lastMonthStr, startTimeStamp, endTimeStamp)

        //地区店铺排名列表
        shopPresenter.getStoreRankList(uid, date.get(Calendar.YEAR).toString(), lastMonthStr)
        //商品排名列表
        shopPresenter.getGoodsRankList(uid, startTimeStamp, endTimeStamp, 1, 3)
        //订单统计
        shopPresenter.getOrderAnalyse(uid, startTimeStamp, endTimeStamp)
        //支付统计
        shopPresenter.getPaySum(uid, startTimeStamp, endTimeStamp)
    }

    /**
     * 设置时间
     */
    private fun initTvDate(year: String, month: String, day: String, lastMonth: String, startTimeStamp: Long, endTimeStamp: Long) {
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        // Reads the year from a fresh calendar because the year parameter belongs to last month,
        // while this label shows today.
        findViewById<TextView>(R.id.tvUserDate).text = "${Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR)}.$month.$day"
        findViewById<TextView>(R.id.tvStoreRankDate).text = "$year.$lastMonth"
        val start = sdf.format(startTimeStamp * 1000)
        // The end timestamp marks the start of the day after the window; stepping back one second
        // formats the last day that is actually included.
        val end = sdf.format(endTimeStamp * 1000 - 1000)
        findViewById<TextView>(R.id.tvOrderTime).text = "$start-$end"
    }

    override fun onClick(v: View?) {
        // Matches ids from both R classes, the way initView registered them.
        when (v?.id) {
            com.dalmenix.lingshou.R.id.tvUserMore -> {
                LocalUserActivity.start(this, mCityName)
            }
            com.dalmenix.lingshou.R.id.tvGoodsAnalysisMore -> {
                GoodsAnalyseActivity.start(this)
            }
            com.dalmenix.lingshou.R.id.tvChooseTime -> {
                showTimeAreaPicker()
            }
            R.id.tvOrderAnalysisMore -> {
                OrderAnalyseActivity.start(this)
            }
            com.dalmenix.lingshou.R.id.img_back -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * 支付流水图表
     */
    private fun showTimeAreaPicker() {
        val dateAreaPicker = DateAreaPickerDialogFragment()
        dateAreaPicker.setOnTimeSelectListener(object : DateAreaPickerDialogFragment.OnTimeSelectListener {
            override fun onTimeSelect(start: DateBean, end: DateBean) {
                val date = Calendar.getInstance(Locale.CHINA)

                // The window runs from the start of the start day to the start of the day after
                // the end day, so the end day is included.
                val startTimeStamp = CyTimeUtil.getDayStartTimeStamp(date, start.year, start.month, start.day) / 1000
                val endTimeStamp = CyTimeUtil.getNextDayStartTime(date, end.year, end.month, end.day) / 1000

                // When one day is chosen the chart is hidden and a single date is shown; the
                // labels add 1 to each month value.
                val time = if (start == end) {
                    //开始时间和结束时间一样
                    findViewById<LineChart>(R.id.lcOrderData).visibility = View.GONE
                    "${start.year}.${start.month + 1}.${start.day}"
                } else {
                    findViewById<LineChart>(R.id.lcOrderData).visibility = View.VISIBLE
                    "${start.year}.${start.month + 1}.${start.day}-${end.year}.${end.month + 1}.${end.day}"
                }
                findViewById<TextView>(R.id.tvOrderTime).text = time

                // Only the payment figures are refetched; order and goods figures keep the window
                // loaded by initData.
                shopPresenter.getPaySum(uid, startTimeStamp, endTimeStamp)
            }
        })
        dateAreaPicker.show(this.supportFragmentManager, "time")
    }

    /**
     * 用户统计
     */
    private fun setUserStatics(data: UserAreaStatics) {
        findViewById<TextView>(R.id.tvAllUserCount).text = data.total
        findViewById<TextView>(R.id.tvNewUserCount).text = data.newlyAdded
        findViewById<TextView>(R.id.tvOnlineUserCount).text = data.online
    }

    /**
     * 店铺排名
     */
    private fun setStoreRank(data: List<StoreRank>) {
        // Rank rows beyond the number of entries keep whatever text they had before.
        if (data.isNotEmpty()) {
            // At most three rank rows are filled; any entries after the third are ignored.
            findViewById<TextView>(R.id.tvStoreName1).text = data[0].shop_name
            findViewById<TextView>(R.id.tvStoreOrderCount1).text = "${data[0].num}单"
        }
        if (data.size >= 2) {
            findViewById<TextView>(R.id.tvStoreName2).text = data[1].shop_name
            findViewById<TextView>(R.id.tvStoreOrderCount2).text = "${data[1].num}单"
        }
        if (data.size >= 3) {
            findViewById<TextView>(R.id.tvStoreName3).text = data[2].shop_name
            findViewById<TextView>(R.id.tvStoreOrderCount3).text = "${data[2].num}单"
        }
    }

    /**
     * 商品统计
     */
    private fun setGoodsAnalyse(goodsAnalyseList: GoodsAnalyseList) {
        findViewById<TextView>(R.id.tvGoodsViewsCount).text = goodsAnalyseList.total.views.toString()
        findViewById<TextView>(R.id.tvVisitorsCount).text = goodsAnalyseList.total.visitors.toString()
        findViewById<TextView>(R.id.tvTransactionsCount).text = goodsAnalyseList.total.buy.toString()
        // buy_rate is multiplied by 100 before formatting, so 0.125 is passed on as 12.5 and shown
        // with a "%" suffix.
        findViewById<TextView>(R.id.tvBuyRateCount).text = to0Decimal(goodsAnalyseList.total.buy_rate * 100) + "%"

        // The adapter's rows are replaced by the new list, and the column header is hidden when
        // that list is empty.
        mGoodsAnalyseAdapter.setNewData(goodsAnalyseList.list)
        if (goodsAnalyseList.list.isEmpty()) {
            findViewById<LinearLayout>(R.id.llGoodsDataTitle).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llGoodsDataTitle).visibility = View.VISIBLE
        }
    }

    /**
     * 支付
     */
    private fun setPayAnalyse(payAnalyse: PayAnalyse) {
        //支付总金额
        findViewById<TextView>(R.id.tvPayAmount).text = (payAnalyse.pay / 100).toString()
        //支付订单数
        findViewById<TextView>(R.id.tvPayOrderNum).text = payAnalyse.count.toString()
        //折线图
        val yVals1: ArrayList<Entry> = arrayListOf()
        val xValues = arrayListOf<String>()
        // Each point's x value is its index in days. The x label is the third dash-separated part
        // of the day's date, and a date that does not split into three parts adds no label, so
        // there can be fewer labels than points.
        payAnalyse.days.forEachIndexed { index, dayData ->
            yVals1.add(Entry(index.toFloat(), (dayData.pay / 100).toFloat()))
            val dates = dayData.date.split("-")
            if (dates.size == 3) {
                xValues.add(dates[2])//x轴的值是天
            }
        }
        // The chart gets an empty description string.
        ChartUtil.showChart(this, findViewById(R.id.lcOrderData), xValues, yVals1, "")
    }

    /**
     * 订单统计
     */
    private fun setOrderAnalyse(orderAnalyse: OrderAnalyse) {
        findViewById<TextView>(R.id.tvAllOrderCount).text = orderAnalyse.total.toString()
        findViewById<TextView>(R.id.tvPendingPayCount).text = orderAnalyse.toPay.toString()
        findViewById<TextView>(R.id.tvDeliveredCount).text = orderAnalyse.toDeliver.toString()
        findViewById<TextView>(R.id.tvCommentOrderCount).text = orderAnalyse.toEvaluate.toString()
    }

    @SuppressLint("SetTextI18n")
    override fun update(o: Observable?, arg: Any?) {
        // The spinner is stopped before any check, so even a null argument or an error response
        // ends the refresh.
        findViewById<SwipeRefreshLayout>(R.id.refresh).isRefreshing = false
        arg ?: return
        val resultEntity: ResultEntity? = handlerError(arg)
        resultEntity ?: return
        // A non-zero code shows the server message, and no view is updated for that event.
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
            return
        }
        when (resultEntity.eventType) {
            "getStoreRankList_success" -> {
                // The cast is unchecked; data must be a list of StoreRank for this event.
                val data = resultEntity.data as MutableList<StoreRank>
                setStoreRank(data)
            }
            "_AreaStatics_user_Success" -> {
                //用户统计
                setUserStatics(resultEntity.data as UserAreaStatics)
            }
            "getPaySum_success" -> {
                //支付统计图
                setPayAnalyse(resultEntity.data as PayAnalyse)
            }
            "getOrderAnalyse_success" -> {
                //订单统计
                setOrderAnalyse(resultEntity.data as OrderAnalyse)
            }
            "getGoodsRankList_fail" -> {
                // This is the only failure event with its own branch; success events for other
                // requests fall through without action if not listed.
                MAlert.alert(resultEntity.msg)
            }
            "getGoodsRankList_success" -> {
                val data = resultEntity.data as GoodsAnalyseList
                //获取用户统计
                mCityName = if (data.city.isEmpty()) {
                    CommonParams.getCity()
                } else {
                    data.city
                }
                findViewById<TextView>(R.id.txt_right).text = mCityName
                findViewById<TextView>(R.id.txt_right).visibility = View.VISIBLE
                // The "市" character is removed from the city before the user statistics request,
                // whose result arrives later as _AreaStatics_user_Success.
                livePresenter.getUserAreaStatics(mCityName.replace("市", ""))
                setGoodsAnalyse(data)
            }
        }
    }

}
