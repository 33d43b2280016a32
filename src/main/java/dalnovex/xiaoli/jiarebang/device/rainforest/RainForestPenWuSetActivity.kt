/*
 * Shows and edits a device's spray schedule, a JSON config with four seasonal entries, each with a
 * start date and periods shown as P1 to P5, plus two device-wide flags. Three seconds after
 * creation the config string is requested from the presenter, and the answer arrives in update.
 * setData parses it into model and renders it through setSsawTitleState, setPerSwitch and
 * setCurrentItem for the selected season and period. Every edit goes through saveConfig, which
 * serializes the model, redraws the screen and sends the string to the device. seasonPosition and
 * index form the shared cursor into model.per that every read and write uses, so model must be
 * parsed before any click handler or dialog touches it.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.bean.PenWuModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils
import java.util.Calendar
import java.util.Observable
import java.util.Observer
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateUtil
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.NumberConversionUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Receives presenter results as an Observer, registers itself on the App singleton in onCreate,
 * and clears that reference in onDestroy.
 */
class RainForestPenWuSetActivity : BaseActivity(), Observer {
    /**
     * Event tag attached to every settings write from saveConfig; update answers it by requesting
     * partial device info.
     */
    private var TIME_SET_SUCCESS: String = "time_set_success"
    private var userPresenter: UserPresenter = UserPresenter(this)
    /**
     * The same Gson instance parses the device string in setData and serializes the model in
     * saveConfig, so whatever field rules it carries apply in both directions.
     */
    internal var gson: Gson = GsonUtil.getSkipIdAndGroupIdGsonForPlantWallWatering()
    /**
     * True until setData first runs; the first render picks the season from today's date, and
     * later renders keep seasonPosition.
     */
    private var isFirst: Boolean = true
    /**
     * Delays the first detail request; onDestroy removes the pending runnable so no request is
     * made after the screen closes.
     */
    private val detailHandler = Handler()
    private val detailRunnable = Runnable { getDeviceDetail() }
    /**
     * Minutes computed in showAlert as hour position times 60 plus minute position, e.g. 2 and 30
     * give 150.
     */
    var tempValue = 0
    internal var requestTime: Long = 0

    private var dongtaitishi: Boolean = false
    private var yichangbaojing: Boolean = false
    /**
     * Period tabs in period order, so a list position equals the period index.
     */
    private var tvSwitchArr: ArrayList<TextView> = ArrayList()
    /**
     * Season title and date views in the same order as model.per: spring, summer, autumn, winter
     * at positions 0 to 3.
     */
    private val ssawTitleList: ArrayList<TextView> = ArrayList()
    private val ssawTimeList: ArrayList<TextView> = ArrayList()
    /**
     * Index into model.per of the season being shown and edited.
     */
    private var seasonPosition = 0
    /**
     * Index of the selected period within the current season's per list, 0 to 4.
     */
    private var index: Int = 0
    private var sw_cyc: Int = 0
    /**
     * Assigned only by setData; click handlers and dialogs read it, so they must not run before
     * the first parse.
     */
    private lateinit var model: PenWuModel
    lateinit private var txt_title: TextView
    lateinit private var img_back: ImageView
    lateinit private var iv_interval_pattern_switch: ImageView
    lateinit private var iv_pen_wu_and_feng_shan_switch: ImageView
    lateinit private var re_pen_wu_start: RelativeLayout
    lateinit private var re_pen_wu_all_time: RelativeLayout
    lateinit private var re_interval_time: RelativeLayout
    lateinit private var re_work_time: RelativeLayout
    lateinit private var re_interval_pattern: RelativeLayout
    lateinit private var re_pen_wu_and_feng_shan: RelativeLayout
    lateinit private var ll_1: LinearLayout
    lateinit private var ll_2: LinearLayout
    lateinit private var ll_3: LinearLayout
    lateinit private var ll_4: LinearLayout
    lateinit private var ll_5: LinearLayout
    lateinit private var iv_switch_1: ImageView
    lateinit private var iv_switch_2: ImageView
    lateinit private var iv_switch_3: ImageView
    lateinit private var iv_switch_4: ImageView
    lateinit private var iv_switch_5: ImageView
    lateinit private var tv_spring_title: TextView
    lateinit private var tv_summer_title: TextView
    lateinit private var tv_autumn_title: TextView
    lateinit private var tv_winter_title: TextView
    lateinit private var tv_spring_time: TextView
    lateinit private var tv_summer_time: TextView
    lateinit private var tv_autumn_time: TextView
    lateinit private var tv_winter_time: TextView
    private lateinit var switch_dongtaitishi: ImageView
    lateinit private var switch_yichangbaojing: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rain_forest_pen_wu_set)
        // Publishes this screen on the App singleton; onDestroy resets it to null.
        App.getInstance().rainForestPenWuSetActivity = this
        txt_title.text = "喷雾设置"
        initView()
        // The progress dialog stays up until update sees a result for the detail request, which is
        // posted 3000 ms later.
        showProgressDialog("正在请求数据", false)
        detailHandler.postDelayed(detailRunnable, 3000)

    }

    /**
     * Requests details for the current device id and the saved user id; the answer reaches update
     * as getPenLinDeviceinfosuccess or getPenLinDeviceinfofail.
     */
    private fun getDeviceDetail() {
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did, EmptyUtil.getSp("id"))
    }


    /**
     * Collects views into lists so loops can style them by position; the add order defines the
     * mapping to period and season indexes.
     */
    private fun initView() {
        tvSwitchArr.add(findViewById(R.id.tv_water_per_1))
        tvSwitchArr.add(findViewById(R.id.tv_water_per_2))
        tvSwitchArr.add(findViewById(R.id.tv_water_per_3))
        tvSwitchArr.add(findViewById(R.id.tv_water_per_4))
        tvSwitchArr.add(findViewById(R.id.tv_water_per_5))
        ssawTitleList.add(tv_spring_title)
        ssawTitleList.add(tv_summer_title)
        ssawTitleList.add(tv_autumn_title)
        ssawTitleList.add(tv_winter_title)
        ssawTimeList.add(tv_spring_time)
        ssawTimeList.add(tv_summer_time)
        ssawTimeList.add(tv_autumn_time)
        ssawTimeList.add(tv_winter_time)

    }

    /**
     * Last known config JSON, filled from the device, from saveConfig, or from the built-in
     * default when still empty at parse time.
     */
    var str = ""
    /**
     * Parses str into model and redraws the whole screen from it; called after loading, after a
     * failed load, and after every save.
     */
    fun setData() {
        // An empty string, for example after a failed detail request, falls back to the literal
        // default config so the screen still renders.
        if (str.isEmpty()) {
            str = "{\"type\":4,\"dp\":1,\"aa\":1,\"per\":[{\"en\":0,\"mon\":3,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":1,\"mon\":6,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":9,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":12,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]}]}"
        }
        // The whole config is reparsed on every call, so model is a new object after each save.
        model = gson.fromJson<PenWuModel>(str, PenWuModel::class.java)
        // Season dates show month then day with Chinese units, e.g. mon 6 and day 1 give 6月1日.
        tv_spring_time.text = "${model.per[0].mon}月" + "${model.per[0].day}日"
        tv_summer_time.text = "${model.per[1].mon}月" + "${model.per[1].day}日"
        tv_autumn_time.text = "${model.per[2].mon}月" + "${model.per[2].day}日"
        tv_winter_time.text = "${model.per[3].mon}月" + "${model.per[3].day}日"
        // dp and aa drive the two global switches; only the value 1 shows as on.
        switch_dongtaitishi.setBackgroundResource(if (model.dp == 1) R.drawable.kai else R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(if (model.aa == 1) R.drawable.kai else R.drawable.guan)
        if (isFirst) {
            var calendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so 1 is added before getSeason picks the starting
            // season from today's month and day.
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            setSsawTitleState(getSeason(month + 1, day))
            isFirst = false
        } else {
            // Later calls keep the season the user selected and redraw it from the new model.
            setSsawTitleState(seasonPosition)
        }
    }

    /**
     * 设置开关
     */
    private fun setPerSwitch() {
        // Each switch icon reflects en of the matching period in the current season, reading
        // per[0] to per[4] directly.
        iv_switch_1.setBackgroundResource(if (model.per[seasonPosition].per[0].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_2.setBackgroundResource(if (model.per[seasonPosition].per[1].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_3.setBackgroundResource(if (model.per[seasonPosition].per[2].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_4.setBackgroundResource(if (model.per[seasonPosition].per[3].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_5.setBackgroundResource(if (model.per[seasonPosition].per[4].en == 1) R.drawable.kai else R.drawable.guan)
    }

    /**
     * 选中的命令
     */
    private fun setCurrentItem() {
        // Every value on the detail panel comes from this one entry of the selected season and
        // period.
        var currentItem = model.per[seasonPosition].per[index]
        // Stored h and m are joined as hour:minute and converted from UTC to local time for
        // display.
        findViewById<TextView>(R.id.tv_watering_start_value).text =
                TimesUtils.utc2Local("${NumberUtils.getHHmmddStr(currentItem.h.toString(), 2) + ":" +
                        NumberUtils.getHHmmddStr(currentItem.m.toString(), 2)}", "HH:mm", "HH:mm")
        // d is a total in minutes, shown as hours and remainder, e.g. d 150 shows 2 hours and 30
        // minutes.
        findViewById<TextView>(R.id.tv_pen_wu_all_time_value).text = "${currentItem.d / 60}" +
                "${getStringValue(R.string.hour)}${currentItem.d % 60}${getStringValue(R.string.minute)}"
        // td holds the interval minutes in its high byte and the work minutes in its low byte
        val tdStr = NumberConversionUtil.c10to16(currentItem.td, 4)
        // Example: td 2590 is hex 0A1E, so the interval shows 10 and the work time 30 minutes.
        findViewById<TextView>(R.id.tv_interval_time_value).text = "${NumberConversionUtil.c16to10(tdStr.substring(0, 2))}分"
        findViewById<TextView>(R.id.tv_work_time_value).text = "${NumberConversionUtil.c16to10(tdStr.substring(2, 4))}分"
        // f is shown modulo 60 with the minute unit.
        findViewById<TextView>(R.id.tv_pen_wu_and_feng_shan_value).text = "${currentItem.f % 60}${getStringValue(R.string.minute)}"
        // Highlights the tab at index in green and greys all others.
        tvSwitchArr.forEachIndexed { index1, _ ->
            if (index == index1) {
                tvSwitchArr[index1].setBackgroundResource(R.drawable.water_set_round_bg_none_border_green)
                tvSwitchArr[index1].setTextColor(ContextCompat.getColor(this, R.color.main_green))
            } else {
                tvSwitchArr[index1].setTextColor(ContextCompat.getColor(this, R.color.gray_6B6B6B))
                tvSwitchArr[index1].setBackgroundResource(R.drawable.water_set_round_bg_none_border_gray)
            }
        }
        iv_interval_pattern_switch.setBackgroundResource(if (currentItem.c == 1) R.drawable.kai else R.drawable.guan)
        iv_pen_wu_and_feng_shan_switch.setBackgroundResource(if (currentItem.fen == 1) R.drawable.kai else R.drawable.guan)
        // Tags read P1 to P5 because index is zero-based.
        findViewById<TextView>(R.id.tv_pen_wu_start_tag).setText("P" + (index + 1))
        findViewById<TextView>(R.id.tv_pen_wu_all_time_tag).setText("P" + (index + 1))
        findViewById<TextView>(R.id.tv_interval_pattern_tag).setText("P" + (index + 1))

    }

    /**
     * 反馈监听
     */
    override fun update(observable: Observable?, o: Any?) {
        // A null result from handlerError leaves the screen unchanged.
        var resultEntity = handlerError(o)
        if (resultEntity != null) {
            when (resultEntity.code) {
                0 -> when (resultEntity.eventType) {
                    UserPresenter.getPenLinDeviceinfosuccess -> {
                        closeProgressDialog()
                        val deviceModel = resultEntity.data as DevicePenLinModel
                        // The device's sk_ctrl2 string becomes the config and is rendered.
                        str = deviceModel.sk_ctrl2
                        setData()
                    }
                    UserPresenter.getPenLinDeviceinfofail -> {
                        closeProgressDialog()
                        // setData still runs on failure, so the screen renders from str, which is
                        // the default config if nothing was loaded.
                        setData()
                        MAlert.alert(resultEntity.msg)
                    }
                    TIME_SET_SUCCESS -> {
                        // After a settings write succeeds, partial device info is requested with
                        // the value 4.
                        userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 4)
                    }

                    UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {

                    }
                    else -> MAlert.alert(resultEntity.msg)
                }
                else -> {
                    // A non-zero code on the detail request also ends the loading state and
                    // renders the fallback config before the message is shown.
                    if (resultEntity.eventType == UserPresenter.getPenLinDeviceinfofail) {
                        closeProgressDialog()
                        setData()
                    }
                    MAlert.alert(resultEntity.msg)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            // Period tabs only move index and redraw the detail panel; nothing is sent.
            R.id.ll_1 -> {
                index = 0
                setCurrentItem()
            }
            R.id.ll_2 -> {
                index = 1
                setCurrentItem()
            }
            R.id.ll_3 -> {
                index = 2
                setCurrentItem()
            }
            R.id.ll_4 -> {
                index = 3
                setCurrentItem()
            }
            R.id.ll_5 -> {
                index = 4
                setCurrentItem()
            }

            // Period switch icons toggle en of that period and save.
            R.id.iv_switch_1 -> setSwitchState(0)
            R.id.iv_switch_2 -> setSwitchState(1)
            R.id.iv_switch_3 -> setSwitchState(2)
            R.id.iv_switch_4 -> setSwitchState(3)
            R.id.iv_switch_5 -> setSwitchState(4)

            /**
             * 季节设置
             */
            R.id.tv_spring_title -> {
                // Selecting a season redraws the switches and detail panel for it; the period
                // index is kept.
                setSsawTitleState(0)
            }
            R.id.tv_summer_title -> {
                setSsawTitleState(1)
            }
            R.id.tv_autumn_title -> {
                setSsawTitleState(2)
            }
            R.id.tv_winter_title -> {
                setSsawTitleState(3)
            }

            // The date views select the season first, so the date picker edits model.per at the
            // new seasonPosition.
            R.id.tv_spring_time -> {
                setSsawTitleState(0)
                showChooseSet(11)
            }
            R.id.tv_summer_time -> {
                setSsawTitleState(1)
                showChooseSet(12)
            }
            R.id.tv_autumn_time -> {
                setSsawTitleState(2)
                showChooseSet(13)
            }
            R.id.tv_winter_time -> {
                setSsawTitleState(3)
                showChooseSet(14)
            }

            /**
             * 周期设置
             */
            R.id.re_pen_wu_all_time -> showChooseSet(0)
            // Picker types for the detail rows: 0 is the total-duration row above, 1 start time, 2
            // interval, 3 work time, and 4 is re_pen_wu_and_feng_shan below.
            R.id.re_pen_wu_start -> showChooseSet(1)
            R.id.re_interval_time -> showChooseSet(2)
            R.id.re_work_time -> showChooseSet(3)
            // Toggles c of the selected period: 1 becomes 0, any other value becomes 1, then
            // saves.
            R.id.iv_interval_pattern_switch -> {
                val currentItem = model.per[seasonPosition].per[index]
                currentItem.c = if (model.per[seasonPosition].per[index].c == 1) 0 else 1
                saveConfig()
            }
            R.id.iv_pen_wu_and_feng_shan_switch -> {
                val currentItem = model.per[seasonPosition].per[index]
                currentItem.fen = if (model.per[seasonPosition].per[index].fen == 1) 0 else 1
                saveConfig()
            }
            R.id.re_pen_wu_and_feng_shan -> showChooseSet(4)

            // dp and aa are device-wide flags, not stored per season.
            R.id.switch_dongtaitishi -> {
                model.dp = if (model.dp == 1) 0 else 1
                saveConfig()
            }
            R.id.switch_yichangbaojing -> {
                model.aa = if (model.aa == 1) 0 else 1
                saveConfig()
            }
        }
    }

    /**
     * Toggles en of one period in the current season and saves, unless the index is past the
     * period list or the change would leave no period on. index moves to the tapped period before
     * the checks, and the redraw inside saveConfig then shows that period as selected.
     */
    private fun setSwitchState(index: Int) {
        this@RainForestPenWuSetActivity.index = index
        // Guards a season whose per list has fewer entries than the tapped switch.
        if (model.per[seasonPosition].per.size - 1 < this@RainForestPenWuSetActivity.index) {
            return
        }
        if (isAllClose(index)) {
            MAlert.alert("至少保留一个为开启状态")
            return
        }
        // 0 becomes 1, and any other value becomes 0.
        model.per[seasonPosition].per[index].en = if (model.per[seasonPosition].per[index].en == 0) 1 else 0

        saveConfig()
    }

    /**
     * 设置季节状态
     */
    private fun setSsawTitleState(index: Int) {
        // Highlights the chosen season's title and date and greys the rest; the same loop also
        // sets en to 1 on every season entry in model.
        ssawTitleList.forEachIndexed { view_index, view ->
            model.per[view_index].en = 1
            if (view_index == index) {
                view.setTextColor(resources.getColor(R.color.main_green))
                view.setBackgroundResource(R.drawable.shape_rect_8_green)
            } else {
                view.setTextColor(resources.getColor(R.color.color_747474))
                view.setBackgroundResource(R.drawable.shape_rect_8_gray)
            }
        }
        ssawTimeList.forEachIndexed { view_index, view ->
            if (view_index == index) view.setTextColor(resources.getColor(R.color.main_green)) else
                view.setTextColor(resources.getColor(R.color.color_747474))
        }
        // Must be assigned before setPerSwitch and setCurrentItem, which both read it.
        seasonPosition = index
        setPerSwitch()
        setCurrentItem()
    }

    /**
     * Builds the wheel values for a picker type and opens the matching dialog preset to the
     * current value: types 0, 1 and 4 use hour and minute wheels, 2 and 3 a single minute wheel,
     * and 11 to 14 a month and day picker for one season.
     */
    private fun showChooseSet(type: Int) {
        when (type) {
            0, 1, 4 -> {
                val arrayListH = ArrayList<String>()
                // The lists start at 0, so a wheel position equals its value, which showAlert
                // relies on when it reads positions back.
                for (i in 0..23) {
                    arrayListH.add(i.toString())
                }
                val arrayListM = ArrayList<String>()
                for (i in 0..59) {
                    arrayListM.add(i.toString())
                }
                when (type) {
                    0 -> {
                        val currentItem = model.per[seasonPosition].per[index]
                        // Total minutes are split into hour and minute, e.g. 150 opens at 2 and
                        // 30.
                        showAlert(currentItem.d / 60, (currentItem.d % 60), arrayListH, arrayListM, type)
                    }
                    1 -> {
                        val currentItem = model.per[seasonPosition].per[index]
                        // The stored UTC time is converted to local time so the picker opens on
                        // the time the user sees.
                        val localTime = TimesUtils.utc2LocalHm(currentItem.h, currentItem.m)
                        showAlert(localTime[0], localTime[1], arrayListH, arrayListM, type)
                    }
                    4 -> {
                        val currentItem = model.per[seasonPosition].per[index]
                        // The hour wheel is hidden for this type, so only f is preset.
                        showAlert(0, (currentItem.f), arrayListH, arrayListM, type)
                    }
                }
            }
            2, 3 -> {
                val arrayList = ArrayList<String>()
                // Current td as four hex digits: the first two hold the interval, the last two the
                // work time.
                val tdStr = NumberConversionUtil.c10to16(model.per[seasonPosition].per[index].td, 4)
                when (type) {
                    2 -> {
                        // Interval choices are 5 to 60 minutes; because the list starts at 5,
                        // showSecondAlert adds 5 to the picked position.
                        for (i in 5..60) {
                            arrayList.add(i.toString())
                        }
                        showSecondAlert(type, NumberConversionUtil.c16to10(tdStr.substring(0, 2)), arrayList)
                    }
                    3 -> {
                        // Work time choices are 5 to 120 minutes, with the same offset of 5.
                        for (i in 5..120) {
                            arrayList.add(i.toString())
                        }
                        showSecondAlert(type, NumberConversionUtil.c16to10(tdStr.substring(2, 4)), arrayList)
                    }
                }
            }
            in 11..14 -> {
                val dataArray = ArrayList<String>()
                // Each season date may only use its own three months, e.g. type 12 offers months 4
                // to 6.
                val item = when (type) {
                    11 -> 1..3
                    12 -> 4..6
                    13 -> 7..9
                    else -> 10..12
                }
                item.forEach {
                    dataArray.add(it.toString())
                }
                // The season's current month and day preset the picker; a month outside the
                // offered range opens at its first entry.
                showAlert(model.per[seasonPosition].mon,model.per[seasonPosition].day,dataArray)
            }
        }

    }

    /**
     * Returns true only when the period at index is on and every other period in the season is
     * off, that is, when toggling it would turn all off. Turning a period on is never blocked.
     * Example: en values 0,1,0,0,0 with index 1 give true.
     */
    private fun isAllClose(index: Int): Boolean {
        if (model.per[seasonPosition].per[index].en == 0) return false
        model.per[seasonPosition].per.forEachIndexed { index_1, waterSetModel ->
            if (waterSetModel.en == 1 && index != index_1) {
                return false
            }
        }
        return true
    }

    /**
     * Two-wheel dialog for types 0, 1 and 4. A preset value missing from its list falls back to
     * position 0. The picked positions live in IntRef holders passed to the wheel listeners and
     * are read when OK is pressed; cancel leaves model untouched.
     */
    private fun showAlert(selectH: Int, selectM: Int, msgH: List<String>, msgM: List<String>, type: Int) {
        val builder = AlertDialog.Builder(this@RainForestPenWuSetActivity, 3)
        val view = View.inflate(this@RainForestPenWuSetActivity, R.layout.dialog_plantwall_waterperiod_set, null)
        val numberPickerH = view.findViewById<WheelPicker>(R.id.number_picker_h)
        val numberPickerM = view.findViewById<WheelPicker>(R.id.number_picker_m)
        val numberPickerS = view.findViewById<WheelPicker>(R.id.number_picker_s)
        val tvH = view.findViewById<TextView>(R.id.tv_h)
        val tvM = view.findViewById<TextView>(R.id.tv_m)
        val tvS = view.findViewById<TextView>(R.id.tv_s)
        numberPickerS.visibility = View.GONE
        tvS.visibility = View.GONE
        // Type 1 hides only the unit labels; type 4 hides the hour wheel and its label, leaving a
        // single minute wheel.
        when (type) {
            1 -> {
                tvH.visibility = View.GONE
                tvM.visibility = View.GONE
            }
            4 -> {
                tvH.visibility = View.GONE
                numberPickerH.visibility = View.GONE
            }
        }
        numberPickerH.setData(msgH)
        numberPickerH.setSelectedItemPosition(if (msgH.indexOf(selectH.toString()) == -1) 0 else msgH.indexOf(selectH.toString()))
        numberPickerM.setData(msgM)
        numberPickerM.setSelectedItemPosition(if (msgM.indexOf(selectM.toString()) == -1) 0 else msgM.indexOf(selectM.toString()))
        // The holders start at the preset positions, so pressing OK without scrolling keeps the
        // current values.
        val positionH = Ref.IntRef()
        positionH.element = numberPickerH.selectedItemPosition
        val positionM = Ref.IntRef()
        positionM.element = numberPickerM.selectedItemPosition
        numberPickerH.setOnItemSelectedListener(PositionHListener(positionH))
        numberPickerM.setOnItemSelectedListener(PositionMListener(positionM))
        builder.setPositiveButton(R.string.ok) { _, _ ->
            tempValue = positionH.element * 60 + positionM.element
            // tempValue is consumed only by type 0, where it becomes d; positions equal values
            // because the lists start at 0.
            when (type) {
                0 -> {
                    model.per[seasonPosition].per[index].d = tempValue
                    saveConfig()
                }
                1 -> {
                    // The picked local hour and minute are converted back to UTC together for
                    // storage.
                    val utcTime = TimesUtils.localToUtcHm(positionH.element, positionM.element)
                    model.per[seasonPosition].per[index].h = utcTime[0]
                    model.per[seasonPosition].per[index].m = utcTime[1]
                    saveConfig()
                }
                4 -> {
                    // f takes the minute position directly, 0 to 59.
                    model.per[seasonPosition].per[index].f = positionM.element
                    saveConfig()
                }
            }

        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Single-wheel dialog for the interval (type 2) or work time (type 3). On OK it rebuilds the
     * four-digit hex string, replacing only its own two digits of td. Example: td hex 0A1E, type 2
     * and position 10 give 15 minutes, hex 0F, so td becomes 0F1E, which is 3870.
     */
    private fun showSecondAlert(type: Int, select: Int, msgS: List<String>) {
        val builder = AlertDialog.Builder(this@RainForestPenWuSetActivity, 3)
        val view = View.inflate(this@RainForestPenWuSetActivity, R.layout.dialog_plantwall_waterperiod_set, null)
        val numberPickerH = view.findViewById<WheelPicker>(R.id.number_picker_h)
        val numberPickerM = view.findViewById<WheelPicker>(R.id.number_picker_m)
        val numberPickerS = view.findViewById<WheelPicker>(R.id.number_picker_s)
        val tvH = view.findViewById<TextView>(R.id.tv_h)
        val tvM = view.findViewById<TextView>(R.id.tv_m)
        val tvS = view.findViewById<TextView>(R.id.tv_s)
        // Only the middle wheel stays visible; it carries the minute values.
        numberPickerH.visibility = View.GONE
        numberPickerS.visibility = View.GONE
        tvH.visibility = View.GONE
        tvS.visibility = View.GONE
        numberPickerM.setData(msgS)
        numberPickerM.setSelectedItemPosition(if (msgS.indexOf(select.toString()) == -1) 0 else msgS.indexOf(select.toString()))
        val positionS = Ref.IntRef()
        positionS.element = numberPickerM.selectedItemPosition
        numberPickerM.setOnItemSelectedListener(PositionSListener(positionS))
        builder.setPositiveButton(R.string.ok) { _, _ ->
            val currentItem = model.per[seasonPosition].per[index]
            // td is read again when OK is pressed, so the other two digits keep any value saved
            // since the dialog opened.
            val tdStr = NumberConversionUtil.c10to16(currentItem.td, 4)
            when (type) {
                2 -> {
                    model.per[seasonPosition].per[index].td = NumberConversionUtil.c16to10("${NumberConversionUtil.c10to16(positionS.element + 5, 2)}" + tdStr.substring(2, 4))
                }
                3 -> {
                    model.per[seasonPosition].per[index].td = NumberConversionUtil.c16to10("${tdStr.substring(0, 2)}" + NumberConversionUtil.c10to16(positionS.element + 5, 2))
                }
            }
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }


    /**
     * Month and day picker for a season's start date. The day list follows the selected month's
     * length in the current year and is rebuilt whenever the month wheel moves.
     */
    private fun showAlert(selectM: Int, selectD: Int, dataM: MutableList<String>) {
        val builder = AlertDialog.Builder(this@RainForestPenWuSetActivity, 3)
        val view = View.inflate(this@RainForestPenWuSetActivity, R.layout.dialog_md_set, null)
        val wheelPickerM = view.findViewById<View>(R.id.number_picker_m) as WheelPicker
        val wheelPickerD = view.findViewById<View>(R.id.number_picker_d) as WheelPicker
        val positionM = Ref.IntRef()
        val positionD = Ref.IntRef()

        wheelPickerM.setData(dataM)
        wheelPickerM.setSelectedItemPosition(if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(selectM.toString()))
        positionM.element = wheelPickerM.selectedItemPosition
        val calendar = Calendar.getInstance()
        // The first day list uses the selected month's length for the current year.
        val dayCountOfMonth = DateUtil.getDayCountOfMonth(calendar.get(Calendar.YEAR), dataM[positionM.element].toInt())
        val dataD = ArrayList<String>()
        for (i in 1..dayCountOfMonth) {
            dataD.add(i.toString())
        }
        wheelPickerD.setData(dataD)
        // A preset day beyond the month's length opens at day 1.
        wheelPickerD.setSelectedItemPosition(if (dataD.indexOf(selectD.toString()) == -1) 0 else dataD.indexOf(selectD.toString()))
        positionD.element = wheelPickerD.selectedItemPosition
        wheelPickerM.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionM.element = position
                // rebuild the day list for the chosen month
                val dayCount = DateUtil.getDayCountOfMonth(Calendar.getInstance().get(Calendar.YEAR), data.toString().toInt())
                dataD.clear()
                for (i in 1..dayCount) {
                    dataD.add(i.toString())
                }
                wheelPickerD.setData(dataD)
                // The season's stored day is selected again if the new list has it, otherwise day
                // 1; e.g. day 31 after switching to a 30-day month falls back to 1.
                val dayPosition = dataD.indexOf(selectD.toString())
                wheelPickerD.setSelectedItemPosition(if (dayPosition == -1) 0 else dayPosition)
                positionD.element = wheelPickerD.selectedItemPosition
            }
        })
        wheelPickerD.setOnItemSelectedListener(PositionDListener(positionD))

        // Non-cyclic wheels stop at their first and last entries.
        wheelPickerM.setCyclic(false)
        wheelPickerD.setCyclic(false)
        builder.setPositiveButton(R.string.ok) { _, _ ->
            model.per[seasonPosition].mon = wheelPickerM.data[positionM.element].toString().toInt()
            model.per[seasonPosition].day = wheelPickerD.data[positionD.element].toString().toInt()
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }


    /**
     * Single path for every edit: serialize model, strip spaces, redraw from the new string, then
     * send it as sk_ctrl2. Redrawing before sending shows the change at once, whatever the device
     * answers.
     */
    private fun saveConfig() {
        str = gson.toJson(model)
        // Removes every space character from the JSON, including any inside string values.
        str = str.replace(" ".toRegex(), "")
        setData()
        sendCommand(sk_ctrl2 = str, tag = TIME_SET_SUCCESS)
    }

    /**
     * Forwards a settings write for the current device. Of the ctrl strings only sk_ctrl2 is
     * passed; the others go as empty strings. When the device model's sw is 0, the call carries an
     * extra argument 1 after t.
     */
    private fun sendCommand(devLock: Int = -1, th: Int = -1,
                            tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1,
                            sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1, sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1,
                            sk_ctrl0: String = "", sk_ctrl1: String = "", sk_ctrl2: String = "", sk_ctrl3: String = "", sk_ctrl4: String = "", sk_ctrl5: String = "",
                            tag: String) {
        if (App.getInstance().rainforestUI.devicePenLinModel.sw==0)
            userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1,
                sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", sk_ctrl2, "", "", "", tag)
        else
        userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", sk_ctrl2, "", "", "", tag)

    }

    /**
     * Intent factory for opening this screen, callable from Java as a static method.
     */
    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, RainForestPenWuSetActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a still-pending detail request, and the next line drops the App reference set in
        // onCreate.
        detailHandler.removeCallbacks(detailRunnable)
        App.getInstance().rainForestPenWuSetActivity = null
    }
}
