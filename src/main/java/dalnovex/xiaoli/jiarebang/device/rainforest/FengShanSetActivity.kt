/*
 * Shows and edits a fan schedule kept as one JSON string. The schedule holds five time slots, each
 * with an enable flag, a UTC start hour and minute and a duration in minutes, plus a master
 * switch, a weekday bitmask and a cycle length in days. On creation the activity waits three
 * seconds and asks the presenter for device details. update() then passes the returned sk_ctrl3
 * string, or a built-in default, through setData() into model and the switch images. Each edit
 * changes model, then saveConfig() serialises it back to str, redraws from it and sends it with
 * the TIME_SET_SUCCESS tag, whose reply triggers a partial info request.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.bean.FengShanModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils
import java.util.Observable
import java.util.Observer
import kotlin.math.pow
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * 说明：风扇设置
 */
class FengShanSetActivity : BaseActivity(), Observer {
    /**
     * Tag passed with each save command; update() matches it on the reply and then requests
     * partial device info.
     */
    private var TIME_SET_SUCCESS = "time_set_success"
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var re_watering_start: RelativeLayout
    private var userPresenter = UserPresenter(this)
    /**
     * JSON text of the current config. setData() parses it into model and saveConfig() rewrites it
     * from model, so the two match after each save.
     */
    private var str:String = ""
    internal var gson: Gson = Gson()
    private lateinit var tvStart:TextView
    /**
     * Selected slot, 0 to 4, shown in the start-time and duration rows; the pickers edit
     * model.per[index].
     */
    private var index = 0 //选中的项
    private lateinit var ll_1:LinearLayout
    private lateinit var ll_2:LinearLayout
    private lateinit var ll_3:LinearLayout
    private lateinit var ll_4:LinearLayout
    private lateinit var ll_5:LinearLayout
    /**
     * Slot tab labels in slot order, so entry i is the one highlighted when index equals i.
     */
    private var tvSwitchArr = ArrayList<TextView>()
    private lateinit var iv_switch_1:ImageView
    private lateinit var iv_switch_2:ImageView
    private lateinit var iv_switch_3:ImageView
    private lateinit var iv_switch_4:ImageView
    private lateinit var iv_switch_5:ImageView
    private lateinit var iv_feng_shan_switch:ImageView
    /**
     * Working copy of model.w; bit 0 is Monday, up to bit 6 for Sunday.
     */
    var week = 0
    private lateinit var iv_monday_switch:ImageView
    private lateinit var iv_tuesday_switch:ImageView
    private lateinit var iv_wednesday_switch:ImageView
    private lateinit var iv_thursday_switch:ImageView
    private lateinit var iv_friday_switch:ImageView
    private lateinit var iv_saturday_switch:ImageView
    private lateinit var iv_sunday_switch:ImageView
    private lateinit var tvDuration:TextView
    private lateinit var tvIntervalOnTime:TextView
    private lateinit var tvIntervalOffTime:TextView
    private lateinit var swIntervalEnable:SwitchCompat
    var tempValue = 0
    private lateinit var viewShade:View
    private lateinit var re_watering_interval:RelativeLayout
    private lateinit var rl_cyc_days:RelativeLayout
    private lateinit var iv_dongtaitishi_switch:ImageView
    /**
     * Assigned only in setData(), so that must run before any click handler or picker reads it.
     */
    private lateinit var model:FengShanModel
    /**
     * Runs the delayed detail request; onDestroy() clears its queue.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feng_shan_set)
        // Registers this activity on the App singleton; onDestroy() sets the reference back to
        // null.
        App.getInstance().fengShanSetActivity = this
        txt_title.text="风扇设置"
        // The shade starts visible and stays until setPerSwitch() sees the master switch on.
        viewShade.visibility = View.VISIBLE
        initSwitch()
        showProgressDialog("正在请求数据", false)
        // The detail request is posted three seconds later while the progress dialog is up;
        // update() closes the dialog when the reply arrives.
        handler.postDelayed({ getDeviceDetail()},3000)
    }

    private fun getDeviceDetail() {
        // The reply comes back through update() as getPenLinDeviceinfosuccess or
        // getPenLinDeviceinfofail.
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did,EmptyUtil.getSp("id"))
    }


    /**
     * Order matters: tab i must be added at position i for setCurrentItem() to highlight the right
     * one.
     */
    private fun initSwitch() {
        tvSwitchArr.add(findViewById(R.id.tv_water_per_1) as TextView)
        tvSwitchArr.add(findViewById(R.id.tv_water_per_2) as TextView)
        tvSwitchArr.add(findViewById(R.id.tv_water_per_3) as TextView)
        tvSwitchArr.add(findViewById(R.id.tv_water_per_4) as TextView)
        tvSwitchArr.add(findViewById(R.id.tv_water_per_5) as TextView)
    }

    /**
     * Rebuilds the whole screen from str. When str is still empty, as after a failed detail read
     * with nothing loaded, the built-in config is used. The slot switches and the selected slot
     * are drawn first. Then week is copied from model.w before setWeek() runs, because setWeek()
     * reads the field, not the model.
     */
    fun setData() {
        if (str.length == 0) {
            str = "{\"type\":5,\"sm\":0,\"cd\":0,\"w\":27,\"per\":[{\"en\":1,\"h\":23,\"m\":0,\"d\":90},{\"en\":0,\"h\":23,\"m\":6,\"d\":490},{\"en\":0,\"h\":23,\"m\":0,\"d\":10},{\"en\":1,\"h\":23,\"m\":0,\"d\":10},{\"en\":0,\"h\":23,\"m\":0,\"d\":10}]}"
        }
        // Gson throws on malformed text. per must hold at least five entries, because
        // setPerSwitch() reads indexes 0 to 4.
        model= gson.fromJson(str, FengShanModel::class.java!!)

        setPerSwitch()
        setCurrentItem(index)

        week = model.w
        setWeek()

    }

    /**
     * Each slot image shows on only when en is exactly 1; any other value shows off.
     */
    private fun setPerSwitch() {
        iv_switch_1.setBackgroundResource(if (model.per[0].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_2.setBackgroundResource(if (model.per[1].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_3.setBackgroundResource(if (model.per[2].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_4.setBackgroundResource(if (model.per[3].en == 1) R.drawable.kai else R.drawable.guan)
        iv_switch_5.setBackgroundResource(if (model.per[4].en == 1) R.drawable.kai else R.drawable.guan)
        // The master switch also drives the shade: hidden when sm is 1, shown otherwise.
        var state = 0
        if (model.sm == 1) {
            state = R.drawable.kai
            viewShade.visibility = View.GONE

        } else {
            state = R.drawable.guan
            viewShade.visibility = View.VISIBLE
        }
        iv_feng_shan_switch.setBackgroundResource(state)

    }

    /**
     * Tests bits 0 to 6 of week, one per day from Monday to Sunday. For example, a mask of 5
     * (binary 101) shows Monday and Wednesday on and the other days off. setCycDays() runs last
     * because it may turn all seven images off again.
     */
    private fun setWeek() {

            //第0位为周一，第6位为周日
            if ((week and 2.0.pow(0.0).toInt()).toDouble() == 2.0.pow(0.0)) {
                iv_monday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_monday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(1.0).toInt()).toDouble() == 2.0.pow(1.0)) {
                iv_tuesday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_tuesday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(2.0).toInt()).toDouble() == 2.0.pow(2.0)) {
                iv_wednesday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_wednesday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(3.0).toInt()).toDouble() == 2.0.pow(3.0)) {
                iv_thursday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_thursday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(4.0).toInt()).toDouble() == 2.0.pow(4.0)) {
                iv_friday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_friday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(5.0).toInt()).toDouble() == 2.0.pow(5.0)) {
                iv_saturday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_saturday_switch.setBackgroundResource(R.drawable.guan)
            }
            if ((week and 2.0.pow(6.0).toInt()).toDouble() == 2.0.pow(6.0)) {
                iv_sunday_switch.setBackgroundResource(R.drawable.kai)
            } else {
                iv_sunday_switch.setBackgroundResource(R.drawable.guan)
            }
            setCycDays()
        }


    /**
     * A cycle length of 0 means weekday mode and shows OFF. Any other value shows the count with
     * the days string and turns every weekday image off, whatever bits week still holds.
     */
    private fun setCycDays() {
        if (model.cd == 0) {
            findViewById<TextView>(R.id.tv_cyc_days).text = "OFF"
        } else {
            findViewById<TextView>(R.id.tv_cyc_days).text = "${model.cd}" + getStringValue(R.string.days)
            setAllWeekClose()
        }
    }

    private fun setAllWeekClose() {
        iv_monday_switch.setBackgroundResource(R.drawable.guan)
        iv_tuesday_switch.setBackgroundResource(R.drawable.guan)
        iv_wednesday_switch.setBackgroundResource(R.drawable.guan)
        iv_thursday_switch.setBackgroundResource(R.drawable.guan)
        iv_friday_switch.setBackgroundResource(R.drawable.guan)
        iv_saturday_switch.setBackgroundResource(R.drawable.guan)
        iv_monday_switch.setBackgroundResource(R.drawable.guan)
        iv_sunday_switch.setBackgroundResource(R.drawable.guan)
    }

    /**
     * Shows the start time of the selected slot, formatted by NumberUtils and converted from
     * stored UTC to local. index must be within per, or the lookups below throw.
     */
    private fun setCurrentItem(index: Int) {
        this.index = index
        findViewById<TextView>(R.id.tv_watering_start).text = TimesUtils.utc2Local("${NumberUtils.getHHmmddStr(model.per[index].h.toString(), 2)}:${NumberUtils.getHHmmddStr(model.per[index].m.toString(), 2)}", "HH:mm", "HH:mm")

        // Minutes are split with / 60 and % 60, so d = 90 shows 1 hour 30 minute and d = 490 shows
        // 8 hour 10 minute.
        findViewById<TextView>(R.id.tv_time_water_interval).text = "${model.per[index].d / 60}" + getStringValue(R.string.hour) + "${model.per[index].d % 60}" + getStringValue(R.string.minute)
        for ((i, view) in tvSwitchArr.withIndex()) {
            if (this.index == i) {
                tvSwitchArr.get(i).setBackgroundResource(R.drawable.water_set_round_bg_none_border_green)
                tvSwitchArr.get(i).setTextColor(ContextCompat.getColor(this, R.color.main_green))
            } else {
                tvSwitchArr.get(i).setTextColor(ContextCompat.getColor(this, R.color.gray_6B6B6B))
                tvSwitchArr.get(i).setBackgroundResource(R.drawable.water_set_round_bg_none_border_gray)
            }
        }
        // Both row headers name the slot one-based, so index 0 reads P1.
        findViewById<TextView>(R.id.tv_water_start_head).setText("P" + (index + 1))
        findViewById<TextView>(R.id.tv_water_interval_head).setText("P" + (index + 1))

    }

    /**
     * The three rows open pickers, and ll_1 to ll_5 change only the shown slot. The slot images,
     * weekday images and fan image edit model and end in saveConfig(); picker edits reach
     * saveConfig() only on OK.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                finish()
            }

            R.id.re_watering_start -> {
                showChooseSet(0)
            }
            R.id.re_watering_interval -> {
                showChooseSet(1)
            }
            R.id.rl_cyc_days -> {
                showChooseSet(2)
            }
            R.id.ll_1 ->{
                // 时间段
                setCurrentItem(0)
            }
            R.id.ll_2 ->{
                // 时间段
                setCurrentItem(1)
            }
            R.id.ll_3 ->{
                // 时间段
                setCurrentItem(2)
            }
            R.id.ll_4 ->{
                // 时间段
                setCurrentItem(3)
            }
            R.id.ll_5 ->{
                // 时间段
                setCurrentItem(4)
            }
            R.id.iv_switch_1 -> {//启用时间段
                setSwitchState(0)
            }
            R.id.iv_switch_2 -> {//启用时间段
                setSwitchState(1)
            }
            R.id.iv_switch_3 -> {//启用时间段
                setSwitchState(2)
            }
            R.id.iv_switch_4 -> {//启用时间段
                setSwitchState(3)
            }
            R.id.iv_switch_5 -> {//启用时间段
                setSwitchState(4)
            }
            R.id.iv_monday_switch -> {//周一
                // The second argument is the bit exponent, equal to the position, so Monday
                // toggles 2^0 = 1 and Sunday toggles 2^6 = 64.
                setWeekState(0, 0.0)
            }
            R.id.iv_tuesday_switch -> {//周二
                setWeekState(1, 1.0)
            }
            R.id.iv_wednesday_switch -> {//周三
                setWeekState(2, 2.0)
            }
            R.id.iv_thursday_switch -> {//周四
                setWeekState(3, 3.0)
            }
            R.id.iv_friday_switch -> {//周五
                setWeekState(4, 4.0)
            }
            R.id.iv_saturday_switch -> {//周六
                setWeekState(5, 5.0)
            }
            R.id.iv_sunday_switch -> {//周日
                setWeekState(6, 6.0)
            }
            R.id.viewShade//遮罩
            -> {

            }
            R.id.iv_feng_shan_switch -> {//风扇总开关
                // Flips sm and updates the shade at once. saveConfig() then redraws, and
                // setPerSwitch() applies the same shade state again.
                model.sm = if (model.sm == 1) 0 else 1
                if (model.sm == 1) viewShade.visibility = View.GONE else viewShade.visibility = View.VISIBLE
                saveConfig()
            }


        }
    }


    /**
     * Type 0 edits the selected slot's start time and type 1 its duration, both on hour 0 to 23
     * and minute 0 to 59 wheels. Type 2 edits cycle days on a 1 to 30 wheel.
     */
    private fun showChooseSet(type: Int) {
        when (type) {
            0, 1 -> {
                val list1 : MutableList<String> = ArrayList()
                for (i in 0..23) {
                    list1.add(i.toString())
                }
                val list2 : MutableList<String> = ArrayList()
                for (i in 0..59) {
                    list2.add(i.toString())
                }
                if (type == 0) {
                    // The stored UTC hour and minute are converted to local together, so the
                    // wheels open on the time the user sees.
                    val hm = TimesUtils.utc2LocalHm(model.per[index].h, model.per[index].m)
                    showAlert(hm[0],
                            hm[1],
                            list1,
                            list2,
                            type)
                } else if (type == 1) {
                    // The duration opens as hours and minutes, so d = 490 opens on 8 and 10. A
                    // duration over 23 hours 59 minutes has no matching hour entry, so the hour
                    // wheel falls back to 0.
                    showAlert(model.per[index].d / 60,
                            model.per[index].d % 60,
                            list1,
                            list2,
                            type)
                }
            }
            2 -> {
                val list1 : MutableList<String> = ArrayList()
                for (i in 1..30) {
                    list1.add(i.toString())
                }
                // A cd of 0 is not in the list, so the wheel opens on 1.
                showAlert(model.cd, list1)
            }
        }
    }


    /**
     * Toggles one weekday bit and clears cd, which switches to weekday mode. The toggle is refused
     * when that day is the only one on, so a single-bit mask never drops to zero.
     */
    private fun setWeekState(position: Int, pi: Double) {
        if (isAllWeekClose(position)) {
            MAlert.alert("至少保留一个为开启状态")
            return
        }
        // XOR flips the day's bit: week 5 with Wednesday (pi 2.0, bit value 4) gives 1.
        week = week xor 2.0.pow(pi).toInt()
        model.w = week
        model.cd = 0
        saveConfig()
    }

    /**
     * Also makes this the selected slot, since saveConfig() redraws through setCurrentItem(index).
     */
    private fun setSwitchState(position: Int) {
        index = position
        // Positions beyond the parsed per list are ignored.
        if (model!!.per!!.size - 1 < index) {
            return
        } else {
            if (isAllClose(position)) {
                MAlert.alert("至少保留一个为开启状态")
                return
            }
        }
        // Any value other than 0 becomes 0.
        model.per[index].en = if (model.per[index].en == 0) 1 else 0
        saveConfig()

    }

    /**
     * True when week holds only this day's bit: week 4 with Wednesday (index 2) gives 4 xor 4 = 0.
     * An empty week, as in cycle mode, gives a non-zero result, so the first weekday picked is
     * allowed.
     */
    private fun isAllWeekClose(index: Int): Boolean {
        return week xor 2.0.pow(index).toInt() == 0
    }

    /**
     * True only when this slot is on and no other slot has en equal to 1. So turning off the last
     * enabled slot is refused, while turning a slot on never is.
     */
    private fun isAllClose(index: Int): Boolean {
        if (model.per[index].en != 0) {
            var i = 0
            for (bean in model.per) {
                if (index != i++ && bean.en == 1) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Serialises model, strips spaces and redraws from the new str before sending. The screen
     * therefore shows the edit without waiting for the device reply.
     */
    private fun saveConfig() {
        str = gson.toJson(model).replace(" ".toRegex(), "")
        setData()
        sendCommand(sk_ctrl3 = str,tag = TIME_SET_SUCCESS)
    }

    private fun showAlert(select1: Int, select2: Int, list1: MutableList<String>, list2: MutableList<String>,
                          //选择的时间 分  集合 分钟集合 设置的类型（时间/间隔）
                          type: Int, off: Int = 3, on: Int = 3) {
        val builder = AlertDialog.Builder(this, 3)
        val view = View.inflate(this, R.layout.dialog_plantwall_waterperiod_set, null)
        val scrollView1 = view.findViewById<View>(R.id.number_picker_h) as WheelPicker
        val scrollView2 = view.findViewById<View>(R.id.number_picker_m) as WheelPicker
        val scrollView3 = view.findViewById<View>(R.id.number_picker_s) as WheelPicker
        val tv_h = view.findViewById(R.id.tv_h) as TextView
        val tv_m = view.findViewById(R.id.tv_m) as TextView
        val tv_s = view.findViewById(R.id.tv_s) as TextView
        // Only the hour and minute wheels are used; the third wheel and its label are hidden.
        scrollView3.visibility = View.GONE
        tv_s.visibility = View.GONE

        // Unit labels are hidden for a start time and kept for a duration.
        if (type == 0) {
            tv_h.visibility = View.GONE
            tv_m.visibility = View.GONE
        }

        scrollView1.data = list1
        // A value missing from the list falls back to the first entry.
        scrollView1.setSelectedItemPosition(if (list1.indexOf(select1.toString()) == -1) 0 else list1.indexOf(select1.toString()))
        scrollView2.data = list2
        scrollView2.setSelectedItemPosition(if (list2.indexOf(select2.toString()) == -1) 0 else list2.indexOf(select2.toString()))
        // Entry i of both lists is the text of i, so wheel positions equal hour and minute values
        // and are used directly on OK. They start at the opening selection, so OK without
        // scrolling keeps it.
        var i2 = scrollView1.getSelectedItemPosition()
        var i1 = scrollView2.getSelectedItemPosition()

        scrollView1.setOnItemSelectedListener { picker, data, position ->
            i2 = position
        }

        scrollView2.setOnItemSelectedListener { picker, data, position ->
            i1 = position
        }

        builder.setPositiveButton(R.string.ok
        ) { dialog, which ->
            if (type == 0) {
                // The picked local hour and minute are converted back to UTC together before they
                // are stored, matching how h and m are read.
                val hh = TimesUtils.localToUtcHm(i2, i1)
                model.per[index].h = hh[0]
                model.per[index].m = hh[1]
                saveConfig()
            } else if (type == 1) {
                // Stored in minutes: 8 and 10 give 490.
                model.per[index].d = i2 * 60 + i1
                saveConfig()
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    // 周期天数
    private fun showAlert(select1: Int, list1: MutableList<String>) {
        val builder = AlertDialog.Builder(this, 3)
        val view = View.inflate(this, R.layout.dialog_count_set, null)
        val scrollView1 = view.findViewById<View>(R.id.number_picker_count) as WheelPicker
        val tv_count = view.findViewById(R.id.tv_count) as TextView
        tv_count.text = "天"
        scrollView1.data = list1
        scrollView1.setSelectedItemPosition(if (list1.indexOf(select1.toString()) == -1) 0 else list1.indexOf(select1.toString()))
        // Entry i reads i + 1, so the position is turned back into days by adding 1 on OK.
        var i2 = scrollView1.getSelectedItemPosition()
        scrollView1.setOnItemSelectedListener { picker, data, position ->
            i2 = position
        }
        builder.setPositiveButton(R.string.ok
        ) { dialog, which ->
            model.cd = i2 + 1
            // Cycle mode clears the weekday mask, and setWeekState() clears cd in turn. Only one
            // of the two modes is set after a save.
            model.w = 0
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }


    private fun setTimePicker(mTextView: TextView, hindKey: Int, isEnd: Boolean) {
    }

    /**
     * Replies with a non-zero code show their message, and no handler below runs. A failed detail
     * read also closes the progress dialog and shows the built-in config.
     */
    override fun update(observable: Observable?, data1: Any?) {
        // A null result from handlerError skips all handling.
        val data = handlerError(data1)
        if (null != data) {
            if (data.code != 0) {
                if (data.eventType == UserPresenter.getPenLinDeviceinfofail) {
                    closeProgressDialog()
                    setData()
                }
                MAlert.alert(data.msg)
            } else {
                when (data.eventType) {
                    UserPresenter.getPenLinDeviceinfosuccess -> {
                        closeProgressDialog()
                        val model = data.data as DevicePenLinModel
                        // An empty sk_ctrl3 makes setData() fall back to the built-in config.
                        str = model!!.sk_ctrl3
                        setData()
                    }
                    UserPresenter.getPenLinDeviceinfofail -> {
                        closeProgressDialog()
                        setData()
                        MAlert.alert(data.msg)
                    }
                    TIME_SET_SUCCESS -> {
                        // Each acknowledged save is followed by a partial info request for this
                        // device; the success event for that request is ignored below.
                        userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 0x05)
                    }
                    UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {
                    }
                    else -> {
                        MAlert.alert(data.msg)
                    }
                }
            }
        }
    }

    /**
     * Of the string parameters, only sk_ctrl3 and tag reach the presenter; the other sk_ctrl
     * values go as empty strings. The call form depends on sw of the cached device model: with sw
     * 0, an extra 1 is passed after t.
     */
    private fun sendCommand(devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1, sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1, sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1, sk_ctrl0: String = "", sk_ctrl1: String = "", sk_ctrl2: String = "", sk_ctrl3: String = "", sk_ctrl4: String = "", sk_ctrl5: String = "", tag: String) {
        if (App.getInstance().rainforestUI.devicePenLinModel.sw==0){
            userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", sk_ctrl3, "", "", tag)
        }else{
            userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", sk_ctrl3, "", "", tag)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed request so it cannot fire after destroy.
        handler.removeCallbacksAndMessages(null)
        App.getInstance().fengShanSetActivity = null
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, FengShanSetActivity::class.java)
        }
    }
}
