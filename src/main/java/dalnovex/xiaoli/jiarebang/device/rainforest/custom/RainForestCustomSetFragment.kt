/*
 * Shows and edits one custom schedule of a rain forest device: five periods, each with an on/off
 * flag, a start time and a duration, plus either a weekday bitmask or a cycle-day count. A caller
 * must pass the model through setData before any click has an effect. Every edit changes the model
 * in place, re-renders the screen through setData, and sends the model as space-free JSON through
 * UserPresenter. The model goes in the sk_ctrl4 slot when the activity's "type" extra is 1 and in
 * sk_ctrl5 otherwise. Presenter results come back through the Observer update callback.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest.custom

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.dalmenix.pondteam.bean.PenLinCustomModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils
import java.util.Observable
import java.util.Observer
import kotlin.math.pow
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.base.BaseFragment
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Passes itself to UserPresenter as the Observer, so the results of the device requests sent here
 * come back into update.
 */
class RainForestCustomSetFragment : BaseFragment(), Observer, View.OnClickListener {
    private lateinit var model: PenLinCustomModel
    var tempValue = 0
    var week = 0
    private var cd: Int = 0
    /**
     * Position of the period being shown and edited, from 0 to 4; it indexes both model.per and
     * tvSwitchArr.
     */
    private var index: Int = 0
    /**
     * Request tag sent with every save, and the event type that update looks for to learn that the
     * save was accepted.
     */
    private var TIME_SET_SUCCESS = "time_set_success"
    /**
     * The presenter gets this fragment at construction, so its result callbacks reach update.
     */
    private var userPresenter = UserPresenter(this@RainForestCustomSetFragment)
    /**
     * Holds the JSON from the most recent saveConfig call.
     */
    private var str = ""
    private var gson = Gson()
    /**
     * Period labels P1 to P5, in order, so list position i is period i.
     */
    private var tvSwitchArr = ArrayList<TextView>()
    /**
     * Any value other than 1 is handled as the second custom slot, in the icons, in the label
     * texts and in the sk_ctrl5 command field.
     */
    private var customType = 1
    override fun setView(): Int {
        return R.layout.fragment_rain_forest_custom_set
    }

    override fun initData() {
    }

    override fun initView(view: View?) {
        // Read from the host activity's intent with 1 as the default; the "!!" throws if the
        // fragment is not attached.
        customType = activity!!.intent.getIntExtra("type", 1)
        (requireView().findViewById(R.id.ivShiDuan) as ImageView).setImageResource(
            if (customType == 1) R.drawable.icon_custom_1_green else R.drawable.icon_custom_2_green
        )
        (requireView().findViewById(R.id.ivZhouQi) as ImageView).setImageResource(
            if (customType == 1) R.drawable.icon_custom_1_green else R.drawable.icon_custom_2_green
        )
        (requireView().findViewById(R.id.tv_custom_start_des) as TextView).text = "自定义${if (customType == 1) 1 else 2}设置起始"
        (requireView().findViewById(R.id.tv_custom_all_time_des) as TextView).text = "自定义${if (customType == 1) 1 else 2}设置时长"
        // Must fill tvSwitchArr here, because setCurrentItem walks that list to highlight the
        // chosen period.
        initSwitch()
        requireView().findViewById<View>(R.id.iv_switch_1).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_switch_2).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_switch_3).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_switch_4).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_switch_5).setOnClickListener(this)
        requireView().findViewById<View>(R.id.re_custom_start).setOnClickListener(this)
        requireView().findViewById<View>(R.id.re_custom_all_time).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_cyc_days).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_monday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_tuesday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_wednesday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_thursday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_friday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_saturday_switch).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_sunday_switch).setOnClickListener(this)

        // The five period rows only change which period is shown; they send nothing.
        requireView().findViewById<LinearLayout>(R.id.ll_1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_4).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_5).setOnClickListener(this)

    }

    /**
     * Order of adds sets the index mapping used by setCurrentItem's highlight loop.
     */
    private fun initSwitch() {
        tvSwitchArr.add(requireView().findViewById(R.id.tv_water_per_1))
        tvSwitchArr.add(requireView().findViewById(R.id.tv_water_per_2))
        tvSwitchArr.add(requireView().findViewById(R.id.tv_water_per_3))
        tvSwitchArr.add(requireView().findViewById(R.id.tv_water_per_4))
        tvSwitchArr.add(requireView().findViewById(R.id.tv_water_per_5))
    }

    /**
     * model is lateinit, so clicks are ignored until this first call. week is
     * taken from model here so that later toggles start from the device value.
     */
    fun setData(penLinCustomModel: PenLinCustomModel) {
        this.model = penLinCustomModel
        // Week is copied from the model before setWeek, so the day switches and any later XOR
        // toggle start from the stored mask and not from a stale field.
        setPerSwitch()
        setCurrentItem(index)
        week = model.w
        setWeek()

    }

    /**
     * Fixed at five periods, from per[0] to per[4]; a model with fewer entries would throw here.
     */
    private fun setPerSwitch() {
        (requireView().findViewById(R.id.iv_switch_1) as ImageView).setBackgroundResource(
            if (model.per[0].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        (requireView().findViewById(R.id.iv_switch_2) as ImageView).setBackgroundResource(
            if (model.per[1].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        (requireView().findViewById(R.id.iv_switch_3) as ImageView).setBackgroundResource(
            if (model.per[2].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        (requireView().findViewById(R.id.iv_switch_4) as ImageView).setBackgroundResource(
            if (model.per[3].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        (requireView().findViewById(R.id.iv_switch_5) as ImageView).setBackgroundResource(
            if (model.per[4].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
    }

    private fun setWeek() {
        // 2.0.pow(i).toInt() is the bit 1 shl i, with Monday at bit 0 and Sunday at bit 6. For
        // example week = 5 (binary 101) turns Monday and Wednesday on and the rest off.
        if (week and (2.0.pow(0.0)).toInt() == (2.0.pow(0.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_monday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_monday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(1.0)).toInt() == (2.0.pow(1.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_tuesday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_tuesday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(2.0)).toInt() == (2.0.pow(2.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_wednesday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_wednesday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(3.0)).toInt() == (2.0.pow(3.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_thursday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_thursday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(4.0)).toInt() == (2.0.pow(4.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_friday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_friday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(5.0)).toInt() == (2.0.pow(5.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_saturday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_saturday_switch).setBackgroundResource(R.drawable.guan)
        }
        if (week and (2.0.pow(6.0)).toInt() == (2.0.pow(6.0)).toInt()) {
            requireView().findViewById<ImageView>(R.id.iv_sunday_switch).setBackgroundResource(R.drawable.kai)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_sunday_switch).setBackgroundResource(R.drawable.guan)
        }
        // Runs after the day switches are drawn, so that a nonzero cycle-day count can redraw all
        // of them as off.
        setCycDays()
    }

    /**
     * A cycle count of 0 shows OFF and leaves the weekday switches as drawn. A nonzero count shows
     * the count plus the day unit and sets every day switch to off, even if w still has bits set.
     */
    private fun setCycDays() {
        if (model.cd == 0) {
            requireView().findViewById<TextView>(R.id.tv_cyc_days).text = "OFF"
        } else {
            (requireView().findViewById(R.id.tv_cyc_days) as TextView).text =
                model.cd.toString() + getStringValue(R.string.days)
            setAllWeekClose()
        }
    }

    private fun setAllWeekClose() {
        requireView().findViewById<ImageView>(R.id.iv_monday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_tuesday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_wednesday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_thursday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_friday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_saturday_switch).setBackgroundResource(R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.iv_sunday_switch).setBackgroundResource(R.drawable.guan)
    }

    /**
     * Shows period index: the stored h:m, zero-padded to two digits, goes through utc2Local for
     * display. The duration d is in minutes and is split into hours and minutes; for example d =
     * 95 shows 1 hour 35 minutes.
     */
    @SuppressLint("SetTextI18n")
    private fun setCurrentItem(index: Int) {
        this.index = index
        (requireView().findViewById(R.id.tv_custom_start_value) as TextView).text =
            TimesUtils.utc2Local(
                (NumberUtils.getHHmmddStr(
                    model.per[index].h.toString(),
                    2
                ) + ":" + NumberUtils.getHHmmddStr(model.per[index].m.toString(), 2)), "HH:mm", "HH:mm"
            )
        (requireView().findViewById(R.id.tv_custom_all_time_value) as TextView).text =
            (model.per[index].d / 60).toString() + getStringValue(
                R.string.hour
            ) + model.per[index].d % 60 + getStringValue(R.string.minute)
        // Only the chosen label gets the green style and all others get gray; this relies on
        // tvSwitchArr having been filled by initSwitch.
        for (i in tvSwitchArr.indices) {
            if (this.index == i) {
                tvSwitchArr[i].setBackgroundResource(R.drawable.water_set_round_bg_none_border_green)
                tvSwitchArr[i].setTextColor(getColorValue(R.color.main_green))
            } else {
                tvSwitchArr[i].setTextColor(getColorValue(R.color.gray_6B6B6B))
                tvSwitchArr[i].setBackgroundResource(R.drawable.water_set_round_bg_none_border_gray)
            }
        }
        (requireView().findViewById(R.id.tv_custom_start_tag) as TextView).text = "P${index + 1}"
        (requireView().findViewById(R.id.tv_custom_all_time_tag) as TextView).text = "P${index + 1}"
    }

    override fun onClick(v: View?) {
        // Clicks that arrive before setData are dropped, because model is lateinit and reading it
        // would throw.
        if (!::model.isInitialized) return
        when (v?.id) {
            // The number passed selects the picker: 0 for start time, 1 for duration, 2 for cycle
            // days.
            com.dalmenix.lingshou.R.id.re_custom_start -> {
                showChooseSet(0)
            }
            com.dalmenix.lingshou.R.id.re_custom_all_time -> {
                showChooseSet(1)
            }
            com.dalmenix.lingshou.R.id.rl_cyc_days -> {
                showChooseSet(2)
            }

            // Selection only updates index and the screen; the model is unchanged.
            com.dalmenix.lingshou.R.id.ll_1 -> {
                setCurrentItem(0)
            }
            com.dalmenix.lingshou.R.id.ll_2 -> {
                setCurrentItem(1)
            }
            com.dalmenix.lingshou.R.id.ll_3 -> {
                setCurrentItem(2)
            }
            com.dalmenix.lingshou.R.id.ll_4 -> {
                setCurrentItem(3)
            }
            com.dalmenix.lingshou.R.id.ll_5 -> {
                setCurrentItem(4)
            }
            // Toggles that period's en flag and saves at once.
            com.dalmenix.lingshou.R.id.iv_switch_1 -> {
                setSwitchState(0)
            }
            com.dalmenix.lingshou.R.id.iv_switch_2 -> {
                setSwitchState(1)
            }
            com.dalmenix.lingshou.R.id.iv_switch_3 -> {
                setSwitchState(2)
            }
            com.dalmenix.lingshou.R.id.iv_switch_4 -> {
                setSwitchState(3)
            }
            com.dalmenix.lingshou.R.id.iv_switch_5 -> {
                setSwitchState(4)
            }
            // The second argument is the exponent of the day's bit, so Thursday toggles 2^3 = 8.
            com.dalmenix.lingshou.R.id.iv_monday_switch -> {
                setWeekState(0, 0.0)
            }
            com.dalmenix.lingshou.R.id.iv_tuesday_switch -> {
                setWeekState(1, 1.0)
            }
            com.dalmenix.lingshou.R.id.iv_wednesday_switch -> {
                setWeekState(2, 2.0)
            }
            com.dalmenix.lingshou.R.id.iv_thursday_switch -> {
                setWeekState(3, 3.0)
            }
            com.dalmenix.lingshou.R.id.iv_friday_switch -> {
                setWeekState(4, 4.0)
            }
            com.dalmenix.lingshou.R.id.iv_saturday_switch -> {
                setWeekState(5, 5.0)
            }
            com.dalmenix.lingshou.R.id.iv_sunday_switch -> {
                setWeekState(6, 6.0)
            }
        }
    }

    /**
     * Builds the wheel lists and opens the matching dialog for the current index.
     */
    private fun showChooseSet(type: Int) {
        when (type) {
            0, 1 -> {
                val list = ArrayList<String>()
                // Both lists start at 0, so a wheel position equals its value; for example hour 7
                // is position 7.
                for (i in 0..23) {
                    list.add("$i")
                }
                val list1 = ArrayList<String>()
                for (i in 0..59) {
                    list1.add("$i")
                }
                when (type) {
                    0 -> {
                        // The hour and minute shown in the picker go through utc2Local together,
                        // the same as the start time label.
                        val localTime = TimesUtils.utc2LocalHm(model.per[index].h, model.per[index].m)
                        showAlert(localTime[0], localTime[1], list, list1, type)
                    }
                    1 -> {
                        // Duration 95 opens the wheels at position 1 for hours and position 35 for
                        // minutes.
                        showAlert(model.per[index].d / 60, model.per[index].d % 60, list, list1, type)
                    }
                }
            }
            2 -> {
                val list = ArrayList<String>()
                for (i in 1..30) {
                    list.add("$i")
                }
                // Cycle days run from 1 to 30, so position is value minus 1.
                showAlert(model.cd, list)
            }
        }
    }

    /**
     * Flips one weekday bit, switches cycle mode off by setting cd to 0, and saves.
     */
    private fun setWeekState(position: Int, powParam: Double) {
        // Refuses the click when that day is the only one set, so at least one bit stays on.
        if (isAllWeekClose(position)) {
            MAlert.alert("至少保留一个为开启状态")
            return
        }
        // XOR flips only the chosen bit; for example week 5 with Tuesday (2) becomes 7, and with
        // Monday (1) becomes 4.
        week = week.xor((2.0.pow(powParam)).toInt())
        model.w = week
        // Weekday mode and cycle-day mode are exclusive, so picking a day clears the cycle count.
        model.cd = 0
        saveConfig()
    }

    private fun setSwitchState(position: Int) {
        // Index is assigned before the size check, so the save below re-renders the toggled period
        // as the current one.
        index = position
        val size = model.per.size
        if (size - 1 < index) {
            //保证最大限度的异常判定
            return
        }
        // Turning off the last enabled period is refused with an alert.
        if (isAllClose(position)) {
            MAlert.alert("至少保留一个为开启状态")
            return
        }
        // Any nonzero en is treated as on and becomes 0; 0 becomes 1.
        model.per[index].en = if (model.per[index].en != 0) 0 else 1
        saveConfig()
    }

    /**
     * 判断是否只保留一个状态
     */
    private fun isAllWeekClose(index: Int): Boolean {
        // True only when week has exactly that one bit set. For example week = 4 with index 2
        // gives 4 xor 4 = 0. With week = 0 the result is the bit itself, which is nonzero, so the
        // click is allowed after a cycle-day setting.
        return week.xor(2.0.pow(index).toInt()) == 0
    }

    /**
     * 判断是否只保留一个状态
     */
    private fun isAllClose(index: Int): Boolean {
        // A period that is already off may always be turned on.
        if (model.per[index].en == 0) {
            return false
        }
        var z = false
        // Returns false as soon as any other period is on. Otherwise z ends true, provided per is
        // non-empty. For example en = [1,0,0,0,0] with index 0 returns true.
        for (i in model.per.indices) {
            if (model.per[i].en == 1 && index != i) {
                return false
            }
            z = true
        }
        return z
    }

    /**
     * Two-wheel dialog: for type 0 the wheels hold local start hour and minute, and for type 1
     * they hold duration hours and minutes.
     */
    private fun showAlert(
        select: Int, select2: Int, msg: List<String>, msg2: List<String>,
        type: Int, off: Int = 3, on: Int = 3
    ) {
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(context, R.layout.dialog_plantwall_waterperiod_set, null)
        val wheelPickerH = view.findViewById<WheelPicker>(R.id.number_picker_h)
        val wheelPickerM = view.findViewById<WheelPicker>(R.id.number_picker_m)
        val wheelPickerS = view.findViewById<WheelPicker>(R.id.number_picker_s)
        val tvH = view.findViewById<TextView>(R.id.tv_h)
        val tvM = view.findViewById<TextView>(R.id.tv_m)
        val tvS = view.findViewById<TextView>(R.id.tv_s)
        // The third wheel for seconds is never used in this screen.
        wheelPickerS.visibility = View.GONE
        tvS.visibility = View.GONE
        // The start-time picker hides the hour and minute unit labels, while the duration picker
        // keeps them.
        if (type == 0) {
            tvH.visibility = View.GONE
            tvM.visibility = View.GONE
        }
        wheelPickerH.setData(msg)
        wheelPickerH.setSelectedItemPosition(select)
        wheelPickerM.setData(msg2)
        wheelPickerM.setSelectedItemPosition(select2)
        // Seeded with the initial selection, so pressing OK without scrolling keeps the current
        // value.
        var positionH = select
        var positionM = select2
        wheelPickerH.setOnItemSelectedListener { _, _, position ->
            positionH = position
        }
        wheelPickerM.setOnItemSelectedListener { _, _, position ->
            positionM = position
        }
        builder.setPositiveButton(R.string.ok) { _, _ ->
            when (type) {
                0 -> {
                    // The picked hour and minute go through localToUTC together before storing,
                    // the reverse of the utc2Local step used for display.
                    val utcTime = TimesUtils.localToUtcHm(positionH, wheelPickerM.data[positionM].toString().toInt())
                    model.per[index].h = utcTime[0]
                    model.per[index].m = utcTime[1]
                    saveConfig()
                }
                1 -> {
                    // Hours times 60 plus minutes; for example 2 and 15 store d = 135.
                    model.per[index].d = wheelPickerH.data[positionH].toString().toInt() * 60 + wheelPickerM.data[positionM].toString().toInt()
                    saveConfig()
                }
            }
        }
        // Cancel only dismisses the dialog, and the model is left unchanged.
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Single-wheel dialog for the cycle-day count, with the unit text set on tvCount.
     */
    private fun showAlert(select: Int, msg: List<String>) {
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(context, R.layout.dialog_count_set, null)
        val wheelPickerC = view.findViewById<WheelPicker>(R.id.number_picker_count)
        val tvCount = view.findViewById<TextView>(R.id.tv_count)
        tvCount.text = "天"
        wheelPickerC.setData(msg)
        // Finds the wheel row for the current count; cd = 7 selects row 6. A count not in the
        // list, such as 0 (OFF), falls back to row 0, which is 1 day.
        wheelPickerC.setSelectedItemPosition(if (msg.indexOf(select.toString()) == -1) 0 else msg.indexOf(select.toString()))
        var positionC = wheelPickerC.selectedItemPosition
        wheelPickerC.setOnItemSelectedListener { _, _, position ->
            positionC = position
        }
        builder.setPositiveButton(R.string.ok) { _, _ ->
            model.cd = wheelPickerC.data[positionC].toString().toInt()
            model.w = 0
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    private fun saveConfig() {
        // Every space is removed, including any spaces inside string values.
        str = gson.toJson(model).replace(" ".toRegex(),"")
        // Re-renders from the edited model before sending, so the screen shows the new value even
        // before the device replies.
        setData(model)
        // The custom slot picks the command field: sk_ctrl4 for type 1 and sk_ctrl5 otherwise.
        if (customType == 1) {
            sendCommand(sk_ctrl4 = str, tag = TIME_SET_SUCCESS)
        } else sendCommand(sk_ctrl5 = str, tag = TIME_SET_SUCCESS)

    }

    /**
     * Presenter callback for both the save request and the follow-up data request.
     */
    override fun update(observable: Observable?, arg: Any?) {
        // A nonzero code from handlerError shows its message and stops here, whatever the event
        // type.
        val resultEntity = handlerError(arg)
        //处理错误
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
            return
        }
        when (resultEntity.eventType) {
            TIME_SET_SUCCESS -> {  //时间设置成功
                // After a save is accepted, requests By_DalnovexFgy08_partialInfo for the same
                // device id.
                userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 6)

            }

            // The returned data is not applied to this screen.
            UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> { //获取数据成功
            }

            else -> {
                // Any other event type is reported with its message.
                MAlert.alert(resultEntity.msg)
            }
        }


    }

    /**
     * All numeric settings default to -1 and the other ctrl strings to empty. Only sk_ctrl4 or
     * sk_ctrl5 carries data from this screen, chosen by customType.
     */
    private fun sendCommand(
        devLock: Int = -1,
        th: Int = -1,
        tz: Int = -1,
        tl: Int = -1,
        push_cfg: Int = -1,
        t: Int = -1,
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
        tag: String
    ) {
        // Both branches send ctrl slots 0 to 3 as empty strings and pass only the slot that
        // matches customType.
        if (customType == 1) {
            // When the stored device model has sw == 0, an extra argument of 1 is inserted before
            // the sk_set values, which calls the longer deviceSet_rainForest overload.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", sk_ctrl4, "",
                    tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", sk_ctrl4, "",
                    tag
                )
            }
        } else {
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", "",
                    sk_ctrl5, tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", "",
                    sk_ctrl5, tag
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the app-wide rainForestCustomSetActivity reference when this fragment is
        // destroyed.
        App.getInstance().rainForestCustomSetActivity = null
    }

    private fun setTimePicker(text: TextView, position: Int, isOpen: Boolean) {
    }
}
