/*
 * Shows a shop's goods statistics for a date range: header totals for views, visitors, buys and
 * buy rate, plus a paged ranking list. Each request goes through ShopPresenter with the stored
 * uid, the range in seconds, mPage and a page size of 10, and the answer comes back in update, the
 * Observer callback. initData and pull-to-refresh start over at page 1, and so does picking a new
 * range. The adapter's load-more adds one to mPage, and a failed load-more takes it back off.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsAnalyseAdapter
import dalnovex.xiaoli.jiarebang.beans.GoodsAnalyseList
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.CyTimeUtil
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.TextDrawable
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateAreaPickerDialogFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateBean
import dalnovex.xiaoli.jiarebang.utils.ext.to0Decimal

class GoodsAnalyseActivity : BaseActivity(), Observer {

    private val shopPresenter = ShopPresenter(this)
    private val uid = EmptyUtil.getSp("id")

    //默认查询时间为当前往前9天,一共10天数据
    private var mPage = 1
    /**
     * Both bounds are milliseconds divided by 1000, so the server gets seconds. The end is the
     * start of tomorrow and is exclusive, which lets today count in full.
     */
    private var mStartTime = CyTimeUtil.getCurrentBefore9DaysStartTime() / 1000
    private var mEndTime = CyTimeUtil.getCurrentNextDayStartTime() / 1000

    /**
     * Each getter calls findViewById on every access, so none can be used before setContentView in
     * onCreate.
     */
    private val txt_title: TextView get() = findViewById(com.dalmenix.lingshou.R.id.txt_title)
    private val img_back: ImageView get() = findViewById(com.dalmenix.lingshou.R.id.img_back)
    private val tvGoodsAnalysisMore: TextDrawable get() = findViewById(R.id.tvGoodsAnalysisMore)
    private val rvGoodsAnalyse: RecyclerView get() = findViewById(R.id.rvGoodsAnalyse)
    private val tvChooseTime: TextView get() = findViewById(R.id.tvChooseTime)
    private val tvTime: TextView get() = findViewById(R.id.tvTime)
    private val refresh: SwipeRefreshLayout get() = findViewById(R.id.refresh)
    private val tvGoodsViewsCount: TextView get() = findViewById(R.id.tvGoodsViewsCount)
    private val tvVisitorsCount: TextView get() = findViewById(R.id.tvVisitorsCount)
    private val tvTransactionsCount: TextView get() = findViewById(R.id.tvTransactionsCount)
    private val tvBuyRateCount: TextView get() = findViewById(R.id.tvBuyRateCount)
    private val llGoodsDataTitle: LinearLayout get() = findViewById(R.id.llGoodsDataTitle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_analyse)
        initView()
        initData()
    }

    private fun initView() {
        txt_title.text = "商品分析"
        txt_title.setTextColor(resources.getColor(R.color.main_green))
        img_back.setOnClickListener(this)
        tvGoodsAnalysisMore.visibility = View.GONE
        // Load-more stays off while the first page does not fill the list; each further load asks
        // for the page after mPage.
        mGoodsAnalyseAdapter.disableLoadMoreIfNotFullPage(rvGoodsAnalyse)
        mGoodsAnalyseAdapter.setOnLoadMoreListener({
            mPage++
            getGoodsAnalyse()
        }, rvGoodsAnalyse)

        rvGoodsAnalyse.layoutManager = LinearLayoutManager(this)
        rvGoodsAnalyse.adapter = mGoodsAnalyseAdapter

        tvChooseTime.setOnClickListener(this)

        val fmt = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        val sTime = fmt.format(mStartTime * 1000)
        // The end is moved back one second so the label shows the last day included rather than
        // the exclusive bound: an end of tomorrow 00:00:00 prints as today's date.
        val eTime = fmt.format(mEndTime * 1000 - 1000)
        tvTime.text = "$sTime-$eTime"

        refresh.setOnRefreshListener {
            initData()
        }
    }

    private fun initData() {
        mPage = 1
        showProgressDialog("数据获取中", true)
        getGoodsAnalyse()
    }

    private fun getGoodsAnalyse() {
        shopPresenter.getGoodsRankList(uid, mStartTime, mEndTime, mPage, 10)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> super.onBackPressed()
            com.dalmenix.lingshou.R.id.tvChooseTime -> showTimeAreaPicker()
        }
    }

    private fun showTimeAreaPicker() {
        val timeAreaPickerDialogFragment = DateAreaPickerDialogFragment()
        timeAreaPickerDialogFragment.setOnTimeSelectListener(object : DateAreaPickerDialogFragment.OnTimeSelectListener {
            override fun onTimeSelect(startDate: DateBean, endDate: DateBean) {
                val calendar = Calendar.getInstance(Locale.CHINA)
                // As in the default range, the start is the first second of the start day and the
                // end is the start of the day after the end day, so picking one day gives a
                // 24-hour window.
                mStartTime = CyTimeUtil.getDayStartTimeStamp(calendar, startDate.year, startDate.month, startDate.day) / 1000
                mEndTime = CyTimeUtil.getNextDayStartTime(calendar, endDate.year, endDate.month, endDate.day) / 1000
                // The month is shown plus one, so it counts from zero like Calendar. A single date
                // is shown when both ends match, and numbers are not zero-padded, unlike the
                // yyyy.MM.dd label from initView.
                val tvTimeStr = if (startDate == endDate) {
                    "" + startDate.year + "." + (startDate.month + 1) + "." + startDate.day
                } else {
                    "" + startDate.year + "." + (startDate.month + 1) + "." + startDate.day + "-" +
                            endDate.year + "." + (endDate.month + 1) + "." + endDate.day
                }
                tvTime.text = tvTimeStr
                // A new range starts again at page 1, without the progress dialog that initData
                // shows.
                mPage = 1
                getGoodsAnalyse()
            }
        })
        timeAreaPickerDialogFragment.show(supportFragmentManager, "time")
    }

    override fun update(o: Observable?, arg: Any?) {
        // The refresh spinner stops on every callback, even one with no result.
        refresh.isRefreshing = false
        if (arg == null) return
        val resultEntity = handlerError(arg)
        resultEntity?.let {
            closeProgressDialog()
            if (resultEntity.code != 0) {
                MAlert.alert(resultEntity.msg)
                // Only a failed load-more is rolled back: mPage drops by one so the next load-more
                // asks for the same page again.
                if (mPage > 1) {
                    mPage--
                    mGoodsAnalyseAdapter.loadMoreFail()
                }
                return
            }
            when (resultEntity.eventType) {
                "getGoodsRankList_success" -> {
                    val goodsAnalyseList = resultEntity.data as GoodsAnalyseList
                    setGoodsAnalyse(goodsAnalyseList)
                }
            }
        }
    }

    private fun setGoodsAnalyse(rankList: GoodsAnalyseList) {
        //更新头部页面
        tvGoodsViewsCount.text = "${rankList.total.views}"
        tvVisitorsCount.text = "${rankList.total.visitors}"
        tvTransactionsCount.text = "${rankList.total.buy}"
        // buy_rate arrives as a fraction and is scaled to a percentage before to0Decimal, so 0.25
        // is passed as 25.0.
        tvBuyRateCount.text = "${to0Decimal(rankList.total.buy_rate * 100)}%"


        //商品排行列表
        if (rankList.page <= 1) mGoodsAnalyseAdapter.setNewData(rankList.list)
        else {
            mGoodsAnalyseAdapter.addData(rankList.list)
            if (mGoodsAnalyseAdapter.itemCount >= rankList.count) mGoodsAnalyseAdapter.loadMoreEnd()
            else mGoodsAnalyseAdapter.loadMoreComplete()
        }

        // The column title row is hidden while the list is empty.
        if (mGoodsAnalyseAdapter.itemCount <= 0) llGoodsDataTitle.visibility = View.GONE
        else llGoodsDataTitle.visibility = View.VISIBLE

    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, GoodsAnalyseActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Being lazy, the adapter can be used in initView even though it is declared at the bottom of
     * the class.
     */
    private val mGoodsAnalyseAdapter: GoodsAnalyseAdapter by lazy { GoodsAnalyseAdapter() }


}
