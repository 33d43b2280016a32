/*
 * Shows one shop's order counts by status as tab labels, and a child fragment's order list for the
 * selected tab, both over a shared time range held in seconds. initView attaches the fragment,
 * wires the tabs, buttons and date label, and initData asks ShopPresenter for the counts. The
 * presenter's result comes back through update and is written onto the tabs by setOrderAnalyse.
 * Tab selection, refresh, the date picker and the "收款" bus event all reuse mStartTime and
 * mEndTime, so each reload asks for counts and list over the same range.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import dalnovex.xiaoli.jiarebang.beans.OrderAnalyse
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment.OrderFragments.OrderChildFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.CyTimeUtil
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateAreaPickerDialogFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateBean
import dalnovex.xiaoli.jiarebang.utils.bus.LiveDataBus

/**
 * 订单分析
 */
class OrderAnalyseActivity : BaseActivity(), Observer, View.OnClickListener {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, OrderAnalyseActivity::class.java))
        }
    }

    /**
     * Set only by onTabSelected and read by the refresh button, so it stays 0 until a tab
     * selection event fires.
     */
    private var position: Int = 0
    private val shopPresenter: ShopPresenter = ShopPresenter(this)
    private val uid: String = EmptyUtil.getSp("id")

    /**
     * Both bounds are epoch milliseconds divided by 1000. The end bound is exclusive: the date
     * label subtracts one second from it so the last day shown is the day before mEndTime.
     */
    private var mStartTime: Long = CyTimeUtil.getCurrentBefore9DaysStartTime() / 1000
    private var mEndTime: Long = CyTimeUtil.getCurrentNextDayStartTime() / 1000

    /**
     * Built once, with the range in force at first access; later range changes reach it only
     * through getOrderList arguments.
     */
    private val orderChildFragment: OrderChildFragment by lazy { OrderChildFragment(0, 1, mStartTime, mEndTime) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_analyse)
        initView()
        initData()
        // The observer is tied to this activity's lifecycle, so events are delivered only while it
        // is active and stop after it is destroyed.
        LiveDataBus.get().with("收款", Boolean::class.java)
            .observe(this, android.arch.lifecycle.Observer<Boolean> {
                if (it != null && it) {
                    // Index 2 is the "待发货" tab, per setOrderAnalyse. Selecting it runs
                    // onTabSelected, which reloads counts and list. If it is already selected,
                    // counts and list are reloaded here instead.
                    val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                    if (tabLayout.selectedTabPosition == 2) {
                        initData()
                        getOrderChildFragment().getOrderList(2, mStartTime, mEndTime)
                    } else {
                        tabLayout.getTabAt(2)?.select()
                    }
                }
            })

    }

    private fun initView() {
        val txtTitle = findViewById<TextView>(com.dalmenix.lingshou.R.id.txt_title)
        txtTitle.text = "订单分析(单店)"
        txtTitle.setTextColor(txtTitle.resources.getColor(R.color.main_green))
        val txtRight = findViewById<TextView>(R.id.txt_right)
        txtRight.text = "刷新"
        txtRight.visibility = View.VISIBLE
        txtRight.setOnClickListener(this)
        findViewById<ImageView>(com.dalmenix.lingshou.R.id.img_back).setOnClickListener(this)
        findViewById<TextView>(com.dalmenix.lingshou.R.id.tvChooseTime).setOnClickListener(this)
        // commitNow attaches the fragment synchronously, so it is in place before any tab
        // selection or bus event asks it for a list.
        supportFragmentManager.beginTransaction().replace(R.id.content, getOrderChildFragment()).commitNow()
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // Each newly selected tab reloads both the counts and that tab's list; reselecting the
            // current tab does nothing.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (null == tab) return
                position = tab.position
                initData()
                getOrderChildFragment().getOrderList(position, mStartTime, mEndTime)

            }
        })
        // A change reported by the fragment reloads only the tab counts, not the list.
        getOrderChildFragment().setOrderChangeListener(object :OrderChildFragment.OrderChangeListener{
            /**
             * 订单改变
             */
            override fun onOrderChanged() {
                initData()
            }

        })

        val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        val startStr = format.format(mStartTime * 1000)
        // Example: if mEndTime is the start of a day, subtracting 1000 ms gives the last second of
        // the day before, so the label ends on the last day included.
        val endStr = format.format(mEndTime * 1000 - 1000)
        findViewById<TextView>(R.id.tvTime).text ="$startStr-$endStr"
    }

    /**
     * Requests counts only; the result arrives later in update, not as a return value.
     */
    private fun initData() {
        shopPresenter.getOrderAnalyse(uid, mStartTime, mEndTime)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            com.dalmenix.lingshou.R.id.img_back -> super.onBackPressed()
            R.id.txt_right -> {
                // The dialog is dismissed in update when the presenter replies.
                showProgressDialog("刷新中", true)
                initData()
                getOrderChildFragment().getOrderList(position, mStartTime, mEndTime)
            }
            com.dalmenix.lingshou.R.id.tvChooseTime -> {
                showTimeAreaPicker()
            }
        }
    }

    /**
     * 时间区域选择器
     */
    private fun showTimeAreaPicker() {
        val timeAreaPicker = DateAreaPickerDialogFragment()
        timeAreaPicker.setOnTimeSelectListener(object :
            DateAreaPickerDialogFragment.OnTimeSelectListener {
            override fun onTimeSelect(start: DateBean, end: DateBean) {
                val currentCalendar = Calendar.getInstance(Locale.CHINA)
                // Display adds one to month, so DateBean months are taken as zero-based here too.
                mStartTime = CyTimeUtil.getDayStartTimeStamp(
                    currentCalendar,
                    start.year,
                    start.month,
                    start.day
                ) / 1000;
                // Using the start of the day after the chosen end day keeps that whole day inside
                // the exclusive end bound.
                mEndTime = CyTimeUtil.getNextDayStartTime(
                    currentCalendar,
                    end.year,
                    end.month,
                    end.day
                ) / 1000;
                // When both picks are equal, a single date is shown instead of a start-end span.
                val strTime =
                  if (start ==  end)  "${start.year}.${start.month + 1}.${start.day}"
                    else "${start.year}.${start.month + 1}.${start.day}-" +
                        "${end.year}.${end.month + 1}.${end.day}"
                findViewById<TextView>(R.id.tvTime).text = strTime;
                initData();
                // Uses the tab layout's current selection rather than position, which may still be
                // 0 if no selection event has fired.
                getOrderChildFragment().getOrderList(
                    findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition, mStartTime,
                    mEndTime
                )
            }

        })
        timeAreaPicker.show(supportFragmentManager, "time")
    }

    override fun update(o: Observable?, arg: Any?) {
        // Runs before any checks, so the refresh dialog closes on errors and empty results as
        // well.
        closeProgressDialog()
        if (null == arg) return;
        // A null from handlerError means the error was handled there, so nothing more is done.
        val resultEntity: ResultEntity? = handlerError(arg)
        if (null == resultEntity) {
            return
        }
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
            return
        }
        // Only the counts event is handled; other event types are ignored.
        when (resultEntity.eventType) {
            "getOrderAnalyse_success" -> {
                setOrderAnalyse(resultEntity.data as OrderAnalyse)
            }
        }
    }

    /**
     * 设置订单分析
     */
    private fun setOrderAnalyse(data: OrderAnalyse) {
        // Labels are two lines, status name then count, and the fixed indices 0 to 5 must match
        // the tab order in the layout; getTabAt returning null skips that label.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.text = "全部\n" + data.total
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.text = "待付款\n" + data.toPay
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.text = "待发货\n" + data.toDeliver
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)?.text = "待收货\n" + data.toReceive
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(4)?.text = "待评价\n" + data.toEvaluate
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(5)?.text = "售后\n" + data.toService
    }


    /**
     * The JvmName annotation gives the getter a different JVM name.
     */
    @JvmName("childFragment") private fun getOrderChildFragment(): OrderChildFragment = orderChildFragment
}
