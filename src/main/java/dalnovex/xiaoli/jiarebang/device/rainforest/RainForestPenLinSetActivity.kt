/*
 * Displays and edits a device's four per-season settings, which are stored together as one JSON
 * string that is sent to the device as sk_ctrl1. onCreate waits three seconds and then asks
 * UserPresenter for the device detail. update stores the returned sk_ctrl1 in str, or keeps the
 * current str on failure, and setData parses str into model and redraws the screen. Clicks select
 * a season index (seasonPosition) or open a wheel-picker dialog through showChooseSet. Confirming
 * a dialog writes into model.per[seasonPosition] and calls saveConfig, which serializes model,
 * redraws and sends the string. A TIME_SET_SUCCESS result then triggers a partial info request.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.bean.PenLinModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import com.dalmenix.pondteam.volley.TimesUtils

import java.util.Calendar
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Registers itself on App while alive so other code can reach it, and acts as the Observer that
 * receives presenter results in update.
 */
class RainForestPenLinSetActivity : BaseActivity(), Observer {
    private lateinit var txt_title: TextView
    private lateinit var img_back: ImageView
    private lateinit var   tv_spring_title:TextView
    private lateinit var   tv_summer_title:TextView
    private lateinit var   tv_autumn_title:TextView
    private lateinit var   tv_winter_title:TextView
    private lateinit var   tv_spring_time:TextView
    private lateinit var   tv_summer_time:TextView
    private lateinit var   tv_autumn_time:TextView
    private lateinit var   tv_winter_time:TextView
    private lateinit var re_pen_lin_start: RelativeLayout
    private lateinit var re_pen_lin_count: RelativeLayout
    private lateinit var re_every_use_time: RelativeLayout
    private lateinit var re_dang_wei: RelativeLayout
    private lateinit var re_pen_lin_and_feng_shan: RelativeLayout

    /**
     * Tag passed with every save; update matches it to request a partial info refresh after the
     * device accepts the new settings.
     */
    private var TIME_SET_SUCCESS: String = "time_set_success"
    private var DONGTAI_SET_SUCCESS: String = "dongtai_set_success"
    private var WARN_SET_SUCCESS: String = "warn_set_success"
    private var WATER_COUNT_SET_SUCCESS: String = "clean_set_success"
    private var WATER_CYC_DAYS_SUCCESS: String = "water_cyc_days_set_success"
    private val DEVICE_SET_PERIOD_SUCCESS = "DEVICE_SET_PERIOD_SUCCESS"
    private val DEVICE_SET_WEEK_SUCCESS = "DEVICE_SET_WEEK_SUCCESS"
    /**
     * Requests go through this presenter; their results come back to update as the eventType and
     * data of a ResultEntity.
     */
    private var userPresenter: UserPresenter = UserPresenter(this)
    /**
     * Created on the main thread, so the delayed detail request also runs there; onDestroy clears
     * its pending callbacks.
     */
    private val handler = Handler()


    /**
     * Rebuilt from str on every setData call, so str and model match after each redraw; every edit
     * mutates model and then goes through saveConfig.
     */
    private lateinit var model: PenLinModel
    /**
     * Holds the last known settings JSON. It stays empty until a detail response arrives, which
     * makes setData use its built-in default.
     */
    private var str = ""
    internal var gson = Gson()
    private lateinit var iv_pen_lin_and_feng_shan_switch:ImageView
    private lateinit var switch_dongtaitishi: ImageView
    private lateinit var switch_yichangbaojing: ImageView

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Plain explicit intent; the screen reads its device id from
            // App.getInstance().rainforestUI rather than from extras.
            return Intent(context, RainForestPenLinSetActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rain_forest_pen_lin_set)
        // Cleared again in onDestroy, so the App reference is only non-null while this screen
        // exists.
        App.getInstance().rainForestPenLinSetActivity = this
        txt_title.text = "喷淋设置"
        initView()
        showProgressDialog("正在请求数据",false)
        // The detail request is delayed by 3000 ms while the progress dialog shows; update closes
        // the dialog on both the success and the failure event.
        handler.postDelayed(
                {
                    getDeviceDetail()
                }, 3000
        )
    }

    private fun getDeviceDetail() {
        // Uses the device id held by App and the value stored under "id" in shared preferences.
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did, EmptyUtil.getSp("id"))
    }

    /**
     * Index i in both lists is the same season as model.per[i], which is how setSsawTitleState
     * maps a tab to its settings.
     */
    val ssawTitleList = ArrayList<TextView>()
    val ssawTimeList = ArrayList<TextView>()
    private fun initView() {
        // The add order (spring, summer, autumn, winter) fixes the indices 0 to 3 used by onClick
        // and showChooseSet.
        ssawTitleList.add(tv_spring_title)
        ssawTitleList.add(tv_summer_title)
        ssawTitleList.add(tv_autumn_title)
        ssawTitleList.add(tv_winter_title)
        ssawTimeList.add(tv_spring_time)
        ssawTimeList.add(tv_summer_time)
        ssawTimeList.add(tv_autumn_time)
        ssawTimeList.add(tv_winter_time)
        // All three switches start in the off image until setData or setCurrentItem draws the real
        // values.
        iv_pen_lin_and_feng_shan_switch.setBackgroundResource(R.drawable.guan)
        switch_dongtaitishi.setBackgroundResource(R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(R.drawable.guan)
    }

    private var isFirst = true
    private var isWater = true
    /**
     * Parses str, fills the four season date labels and the two global switches, then selects a
     * season tab. The first call picks the tab for today's date; later calls keep the tab the user
     * last chose.
     */
    fun setData() {
        if (TextUtils.isEmpty(str)) {
            // Fallback used when no detail has arrived or the request failed: a single JSON object
            // with four identical per entries.
            str = "{\"type\":3,\"dp\":1,\"aa\":1,\"per\":[{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1}]}"
        }
        model = gson.fromJson(str, PenLinModel::class.java)
        // Each date label is built from mon and day, e.g. mon=3, day=21 gives "3月21日".
        tv_spring_time.text = "${model.per[0].mon}月${model.per[0].day}日"
        tv_summer_time.text = "${model.per[1].mon}月${model.per[1].day}日"
        tv_autumn_time.text = "${model.per[2].mon}月${model.per[2].day}日"
        tv_winter_time.text = "${model.per[3].mon}月${model.per[3].day}日"
        switch_dongtaitishi.setBackgroundResource(if(model.dp == 1) R.drawable.kai else R.drawable.guan)
        switch_yichangbaojing.setBackgroundResource(if(model.aa == 1) R.drawable.kai else R.drawable.guan)
        if (isFirst) {
            val c = Calendar.getInstance()//要获得时间必须先有一个时间的实例
            // Calendar.MONTH is zero-based, so 1 is added before getSeason turns month and day
            // into a tab index.
            var  itemPos = getSeason(c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))
            setSsawTitleState(itemPos)
            isFirst = false
        } else {
            // After a save redraw, this keeps the tab the user was editing instead of jumping back
            // to today's season.
            setSsawTitleState(seasonPosition)
        }

    }

    /**
     * Season titles only switch tabs; season dates switch tabs and open the month-day dialog (11
     * to 14); the rows open dialogs for the current season; the switches flip a value and save at
     * once.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            com.dalmenix.lingshou.R.id.img_back -> {
                finish()
            }
            com.dalmenix.lingshou.R.id.tv_spring_title -> {
                setSsawTitleState(0)
            }
            com.dalmenix.lingshou.R.id.tv_summer_title -> {
                setSsawTitleState(1)
            }
            com.dalmenix.lingshou.R.id.tv_autumn_title -> {
                setSsawTitleState(2)
            }
            com.dalmenix.lingshou.R.id.tv_winter_title -> {
                setSsawTitleState(3)
            }
            com.dalmenix.lingshou.R.id.tv_spring_time -> {
                setSsawTitleState(0)
                showChooseSet(11)
            }
            com.dalmenix.lingshou.R.id.tv_summer_time -> {
                setSsawTitleState(1)
                showChooseSet(12)
            }
            com.dalmenix.lingshou.R.id.tv_autumn_time -> {
                setSsawTitleState(2)
                showChooseSet(13)
            }
            com.dalmenix.lingshou.R.id.tv_winter_time -> {
                setSsawTitleState(3)
                showChooseSet(14)
            }
            com.dalmenix.lingshou.R.id.re_pen_lin_start -> {
                showChooseSet(0)
            }
            com.dalmenix.lingshou.R.id.re_pen_lin_count -> {
                showChooseSet(1)
            }
            com.dalmenix.lingshou.R.id.re_every_use_time -> {
                showChooseSet(2)
            }
            com.dalmenix.lingshou.R.id.re_dang_wei -> {
                showChooseSet(3)
            }
            com.dalmenix.lingshou.R.id.re_pen_lin_and_feng_shan -> {
                showChooseSet(4)
            }
            com.dalmenix.lingshou.R.id.iv_pen_lin_and_feng_shan_switch -> {
                // Any value other than 1 becomes 1 and 1 becomes 0, so the toggle also normalizes
                // unexpected values.
                model.per[seasonPosition].fen = if (model.per[seasonPosition].fen != 1) 1 else 0
                saveConfig()
            }
            com.dalmenix.lingshou.R.id.switch_dongtaitishi -> {
                // dp and aa are top-level fields shared by all seasons, unlike fen, which belongs
                // to the selected season entry.
                model.dp = if (model.dp != 1) 1 else 0
                saveConfig()
            }
            com.dalmenix.lingshou.R.id.switch_yichangbaojing -> {
                model.aa = if (model.aa != 1) 1 else 0
                saveConfig()
            }
        }
    }

    private var seasonPosition: Int = 0
    /**
     * Highlights the tab at position and greys the other three, copies the chosen title onto the
     * row tags, stores position in seasonPosition and redraws the row values from that season's
     * entry.
     */
    private fun setSsawTitleState(position: Int) {
        ssawTitleList.forEachIndexed { index, textView ->
            model.per[index].en = 1
            if (index == position) {
                textView.setTextColor(resources.getColor(R.color.main_green))
                textView.setBackgroundResource(R.drawable.shape_rect_8_green)
                setSeasonStr(textView.text.toString())
            } else {
                textView.setTextColor(resources.getColor(R.color.color_747474))
                textView.setBackgroundResource(R.drawable.shape_rect_8_gray)
            }

        }

        // Date labels follow the same highlight as the titles, using the same index.
        ssawTimeList.forEachIndexed { index, textView2 ->
            if (index == position) {
                textView2.setTextColor(resources.getColor(R.color.main_green))
            } else {
                textView2.setTextColor(resources.getColor(R.color.color_747474))
            }
        }

        // Must be set before setCurrentItem, which reads model.per[seasonPosition].
        seasonPosition = position
        setCurrentItem()

    }

    private fun setSeasonStr(senseon: String) {
        // Each row tag shows the selected season's title text, so the rows name the season they
        // edit.
        findViewById<TextView>(R.id.tv_pen_lin_start_tag).text = senseon
        findViewById<TextView>(R.id.tv_pen_lin_count_tag).text = senseon
        findViewById<TextView>(R.id.tv_every_use_time_tag).text = senseon
        findViewById<TextView>(R.id.tv_dang_wei_tag).text = senseon
    }

    /**
     * Fills each row from the selected season entry; numeric fields are shown with their unit
     * strings from resources.
     */
    private fun setCurrentItem() {
        var bean = model.per[seasonPosition]
//        因为服务器是utc
        findViewById<TextView>(R.id.tv_pen_lin_start_value).text = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(bean.h.toString(), 2) + ":" + NumberUtils.getHHmmddStr(bean.m.toString(), 2), "HH:mm", "HH:mm")
        findViewById<TextView>(R.id.tv_pen_lin_count_value).text = bean.c.toString() + getStringValue(R.string.count)
        findViewById<TextView>(R.id.tv_every_use_time_value).text = bean.d.toString() + getStringValue(R.string.second)
        // g is stored zero-based and shown one higher, so the default g=3 is displayed as 4.
        findViewById<TextView>(R.id.tv_dang_wei_value).text = (bean.g + 1).toString() + getStringValue(R.string.dang_wei)
        // Shown modulo 60: values from the 1 to 59 picker appear unchanged, while a stored 75
        // would show as 15.
        findViewById<TextView>(R.id.tv_pen_lin_and_feng_shan_value).text = (bean.f % 60).toString() + getStringValue(R.string.minute)
        if(bean.fen == 1){
            iv_pen_lin_and_feng_shan_switch.setBackgroundResource(R.drawable.kai)
        }else{
            iv_pen_lin_and_feng_shan_switch.setBackgroundResource(R.drawable.guan)
        }

    }

    var tempValue = 0

    /**
     * Builds the option list for one setting and opens the matching dialog. Type 0 is the start
     * time, 1 is c, 2 is d, 3 is g, 4 is f, and 11 to 14 are the spring to winter date.
     */
    private fun showChooseSet(type: Int) {
        if (type == 0) {
            val hsl = ArrayList<String>()
            // Hour labels "0" to "23", so a list index equals the hour value, which the confirm
            // handler relies on.
            for (i in 0..23) {
                hsl.add(i.toString())
            }
            //0-59分钟
            val allminsl = ArrayList<String>()
            for (allminutes in 0..59) {
                allminsl.add(allminutes.toString())
            }
//            因为服务器是utc
            val local = TimesUtils.utc2LocalHm(model.per[seasonPosition].h, model.per[seasonPosition].m)
            showAlert(local[0], local[1], hsl, allminsl, type)
        } else if (type == 2) {
            val allminsl = ArrayList<String>()
            // The options run from 3 to 240. A stored d outside this range makes the dialog open
            // on the first entry, "3".
            for (allminutes in 3..240) {
                allminsl.add(allminutes.toString())
            }
            // The first wheel is hidden for type 2, so it gets an empty list and a dummy selection
            // of 0.
            showAlert(0, model.per[seasonPosition].d, ArrayList<String>(), allminsl, type)
        } else if (type == 1) {
            val classl = ArrayList<String>()
            for (classs in 1..60) {
                classl.add(classs.toString())
            }
            // Options run from "1" to "60"; the confirm handler turns the position back into a
            // value with +1.
            showAlert(model.per[seasonPosition].c, classl, type)
        } else if (type == 3) {
            val classl = ArrayList<String>()
            for (classs in 1..10) {
                classl.add(classs.toString())
            }
            // g+1 is passed because the labels start at "1"; g=3 is found as "4" at position 3.
            showAlert(model.per[seasonPosition].g + 1, classl, type)
        } else if (type == 4) {
            val allminsl = ArrayList<String>()
            for (allminutes in 1..59) {
                allminsl.add(allminutes.toString())
            }
            showAlert(0, model.per[seasonPosition].f, ArrayList<String>(), allminsl, type)
        } else if (type == 11 || type == 12 || type == 13 || type == 14) {
            val itemList = ArrayList<String>()
            // Each season offers only its three months, e.g. type 13 offers "7", "8" and "9".
            val intRange = if (type == 11) (1..3) else if (type == 12) (4..6) else if (type == 13) (7..9) else (10..12)
            for (m in intRange) {
                itemList.add(m.toString())
            }
            var mon = model.per[seasonPosition].mon
            var day = model.per[seasonPosition].day
            // A mon outside the season's range makes the month wheel open on the first month of
            // that range.
            showAlert(mon, day, itemList)
        }

    }

    /**
     * Dialog with up to three wheels sharing one layout. Type 0 uses the hour and minute wheels,
     * type 2 only the seconds wheel, and type 4 only the minute wheel. msg2 feeds both the minute
     * and the seconds wheel.
     */
    private fun showAlert(select: Int, select2: Int, msg: MutableList<String>, msg2: MutableList<String>, type: Int) {
        val builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        val v = View.inflate(this, R.layout.dialog_plantwall_waterperiod_set, null)
        val numberPickerM = v.findViewById<WheelPicker>(R.id.number_picker_h)
        val numberPickerMin = v.findViewById<WheelPicker>(R.id.number_picker_m)
        val numberPickerS = v.findViewById<WheelPicker>(R.id.number_picker_s)
        val tvH = v.findViewById<TextView>(R.id.tv_h)
        val tvM = v.findViewById<TextView>(R.id.tv_m)
        val tvS = v.findViewById<TextView>(R.id.tv_s)
        when (type) {
            0 -> {
                tvH.visibility = View.GONE
                tvM.visibility = View.GONE
                numberPickerS.visibility = View.GONE
                tvS.visibility = View.GONE
            }
            2 -> {//每次使用
                numberPickerM.visibility = View.GONE
                tvH.visibility = View.GONE
                numberPickerMin.visibility = View.GONE
                tvM.visibility = View.GONE
            }
            4 -> {
                numberPickerM.visibility = View.GONE
                tvH.visibility = View.GONE
                numberPickerS.visibility = View.GONE
                tvS.visibility = View.GONE
            }
        }
        numberPickerM.data = msg
        // Selects the wheel entry whose label equals the stored value, or index 0 when none
        // matches.
        numberPickerM.selectedItemPosition = if (msg.indexOf(select.toString()) == -1) 0 else msg.indexOf(select.toString())
        numberPickerMin.data = msg2
        numberPickerMin.selectedItemPosition = if (msg2.indexOf(select2.toString()) == -1) 0 else msg2.indexOf(select2.toString())
        numberPickerS.data = msg2
        numberPickerS.selectedItemPosition = if (msg2.indexOf(select2.toString()) == -1) 0 else msg2.indexOf(select2.toString())
        // These start at the opening selection, so confirming without scrolling keeps the shown
        // values; the listeners below overwrite them as the user scrolls.
        var hPosition = numberPickerM.selectedItemPosition
        var mPosition = numberPickerMin.selectedItemPosition
        var sPosition = numberPickerS.selectedItemPosition
        numberPickerM.setOnItemSelectedListener { picker, data, position ->
            hPosition = position
        }
        numberPickerMin.setOnItemSelectedListener { picker, data, position ->
            mPosition = position
        }
        numberPickerS.setOnItemSelectedListener { picker, data, position ->
            sPosition = position
        }
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            when (type) {
                0 -> {
//                    因为服务器是utc
                    val utc = TimesUtils.localToUtcHm(hPosition, numberPickerMin.data[mPosition].toString().toInt())
                    model.per[seasonPosition].h = utc[0]
                    model.per[seasonPosition].m = utc[1]
                    saveConfig()
                }
                2 -> {//每次使用
                    // Reads the label, not the position, because the list starts at 3; position 0
                    // stores d=3.
                    model.per[seasonPosition].d = numberPickerS.data[sPosition].toString().toInt()
                    saveConfig()
                }
                4 -> {//喷淋与风扇风时
                    // The f list starts at "1", so position 0 stores f=1.
                    model.per[seasonPosition].f = numberPickerMin.data[mPosition].toString().toInt()
                    saveConfig()
                }
            }

        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(v)
        builder.show()


    }

    private var cd = 0

    /**
     * Single-wheel dialog for c (type 1) and g (type 3); countTag shows the unit next to the
     * wheel.
     */
    private fun showAlert(select: Int, data: MutableList<String>, type: Int) {
        val builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        val v = View.inflate(this, R.layout.dialog_count_set, null)
        val numberPickerHour = v.findViewById<WheelPicker>(R.id.number_picker_count)
        val countTag = v.findViewById<TextView>(R.id.tv_count)
        when (type) {
            1 -> {
                countTag.text = "次"
            }
            3 -> {
                countTag.text = "档"
            }
        }


        numberPickerHour.data = data
        // Same lookup as the other dialogs: the entry whose label matches select, else the first
        // entry.
        numberPickerHour.selectedItemPosition = if (data.indexOf(select.toString()) == -1) 0 else data.indexOf(select.toString())
        var cPosition = numberPickerHour.selectedItemPosition
        numberPickerHour.setOnItemSelectedListener { picker, data, position ->
            cPosition = position
        }
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            when (type) {
                1 -> {
                    // The labels start at "1", so position 4 ("5") stores c=5.
                    model.per[seasonPosition].c = cPosition + 1
                    saveConfig()
                }
                3 -> {
                    // Stored zero-based: picking "4" at position 3 stores g=3, which
                    // setCurrentItem shows as 4 again.
                    model.per[seasonPosition].g = cPosition
                    saveConfig()
                }
            }

        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(v)
        builder.show()

    }

    /**
     * Month and day dialog for one season's date. The day wheel's length follows the month
     * currently selected, using DateUtil with the current calendar year.
     */
    private fun showAlert(selectM: Int, selectD: Int, dataM: MutableList<String>) {
        val builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        val v = View.inflate(this, R.layout.dialog_md_set, null)
        val numberPickerM = v.findViewById<WheelPicker>(R.id.number_picker_m)
        val numberPickerD = v.findViewById<WheelPicker>(R.id.number_picker_d)

        numberPickerM.data = dataM
        numberPickerM.selectedItemPosition = if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(selectM.toString())

        var mPosition = numberPickerM.selectedItemPosition
        var dPosition: Int

        var c = Calendar.getInstance()
        // The day list length comes from the current year and the month selected in the dialog.
        val dayCountOfMonth = DateUtil.getDayCountOfMonth(c.get(Calendar.YEAR), dataM[mPosition].toInt())
        val dayCountOfMonthList = ArrayList<String>()
        // One label per day, from "1" up to the day count that DateUtil returns.
        for (daycounts in 1..dayCountOfMonth) {
            dayCountOfMonthList.add(daycounts.toString())
        }

        numberPickerD.data = dayCountOfMonthList
        // If selectD is past the end of the list, the day wheel falls back to "1".
        numberPickerD.selectedItemPosition = if (dayCountOfMonthList.indexOf(selectD.toString()) == -1) 0 else dayCountOfMonthList.indexOf(selectD.toString())
        dPosition = numberPickerD.selectedItemPosition
        // Changing the month refills the same day list and reapplies the stored day; e.g. a stored
        // day 31 falls back to "1" when a 30-day month is picked. dPosition is reset with it.
        numberPickerM.setOnItemSelectedListener { picker, data, position ->  //当改变月时，获取天，
            dayCountOfMonthList.clear()
            var c = Calendar.getInstance()
            val dayCountOfMonth = DateUtil.getDayCountOfMonth(c.get(Calendar.YEAR), dataM[position].toInt())
            for (daycounts in 1..dayCountOfMonth) {
                dayCountOfMonthList.add(daycounts.toString())
            }
            numberPickerD.data = dayCountOfMonthList
            numberPickerD.selectedItemPosition = if (dayCountOfMonthList.indexOf(selectD.toString()) == -1) 0 else dayCountOfMonthList.indexOf(selectD.toString())
            dPosition = numberPickerD.selectedItemPosition
            mPosition = position
        }
        numberPickerD.setOnItemSelectedListener { picker, data, position ->
            dPosition = position
        }
        //        不允许循环滚动
        numberPickerM.isCyclic = false
        //        不允许循环滚动
        numberPickerD.isCyclic = false
        // Both values are read as labels, so month and day are stored as the numbers shown rather
        // than as wheel positions.
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            model.per[seasonPosition].mon = numberPickerM.data[mPosition].toString().toInt()
            model.per[seasonPosition].day = numberPickerD.data[dPosition].toString().toInt()
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(v)
        builder.show()

    }

    /**
     * Serializes model, removes every space from the JSON, redraws from the new str so the screen
     * shows the edit at once, then sends it tagged TIME_SET_SUCCESS.
     */
    private fun saveConfig() {
        str = gson.toJson(model)
        str = str.replace(" ", "")
        setData()
        sendCommand(sk_ctrl1 = str, tag = TIME_SET_SUCCESS)
    }

    override fun update(p0: Observable?, p1: Any?) {
        // handlerError may return null, and nothing more is done with that result.
        var re: ResultEntity? = handlerError(p1)
        if (re == null) return
        if (re.code != 0) {
            // On a failed detail request the progress dialog closes and setData redraws from the
            // current str (the default when it is still empty) before the error is shown.
            if (re.eventType == UserPresenter.getPenLinDeviceinfofail) {
                closeProgressDialog()
                setData()
            }
            MAlert.alert(re.msg)
        } else {
            val eventType = re.eventType
            if (eventType == UserPresenter.getPenLinDeviceinfosuccess) {
                closeProgressDialog()
                var data: DevicePenLinModel = re.data as DevicePenLinModel
                // The device's sk_ctrl1 becomes the new str, which setData parses into model.
                str = data.sk_ctrl1
                setData()
            }else if(eventType == UserPresenter.getPenLinDeviceinfofail){
                closeProgressDialog()
                setData()
                MAlert.alert(re.msg)
            } else if (eventType == TIME_SET_SUCCESS) {
                // After a successful save, asks for partial info with the device id and 3; the
                // success event for that request needs no further handling.
                userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 3)
            } else if (eventType == UserPresenter.By_DalnovexFgy08_partialInfoSuccess) {
            } else {
                // Any other successful event shows its message.
                MAlert.alert(re.msg)
            }
        }
    }

    /**
     * Int settings default to -1 and strings to empty. Only sk_ctrl1 is forwarded; the other
     * control slots are sent as empty strings.
     */
    private fun sendCommand(devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1,
                            sk_set0: Int = -1,
                            sk_set1: Int = -1,
                            sk_set2: Int = -1,
                            sk_set3: Int = -1,
                            sk_set4: Int = -1,
                            sk_set5: Int = -1,
                            sk_ctrl0: String = "",
                            sk_ctrl1: String = "",
                            sk_ctrl2: String = "",
                            sk_ctrl3: String = "",
                            sk_ctrl4: String = "",
                            sk_ctrl5: String = "",
                            tag: String) {
        // When devicePenLinModel.sw is 0, the call carries an extra argument of 1 after t;
        // otherwise it is called without it.
        if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
            userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did,
                    devLock,
                    th,
                    tz,
                    tl,
                    push_cfg,
                    t,
                    1,
                    sk_set0,
                    sk_set1,
                    sk_set2,
                    sk_set3,
                    sk_set4,
                    sk_set5,
                    "",
                    sk_ctrl1,
                    "",
                    "",
                    "",
                    "",
                    tag)
        } else {
            userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did,
                    devLock,
                    th,
                    tz,
                    tl,
                    push_cfg,
                    t,
                    sk_set0,
                    sk_set1,
                    sk_set2,
                    sk_set3,
                    sk_set4,
                    sk_set5,
                    "",
                    sk_ctrl1,
                    "",
                    "",
                    "",
                    "",
                    tag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending 3-second detail request so it does not run after the screen is gone.
        handler.removeCallbacksAndMessages(null)
        App.getInstance().rainForestPenLinSetActivity = null
    }
    private fun setTimePicker(text: TextView, `in`: Int, flag: Boolean) {
    }
}
