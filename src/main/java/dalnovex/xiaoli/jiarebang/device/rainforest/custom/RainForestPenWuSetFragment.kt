/*
 * Shows and edits a spray schedule held in a PenWuModel, whose per[0] to per[3] are season
 * entries, each with a start month and day and five period slots. A slot holds an on/off flag, a
 * start time, a total time, a packed interval and duration value, and a fan-after option. The host
 * calls setData with the model, which fills the season dates and the two model-wide switches and
 * then, through setSsawTitleState, picks a season and redraws the slot switches and the selected
 * slot's details. Clicks and wheel dialogs change the model in place, and each change goes through
 * saveConfig, which serializes the whole model, redraws through setData and sends it through
 * UserPresenter. The selection all of these share is seasonPosition (0 to 3) and index (0 to 4),
 * and replies come back through update.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest.custom

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.bean.PenWuModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import java.util.Calendar
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.base.BaseFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.getSeason
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.dateareapicker.DateUtil
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.NumberConversionUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Implements Observer so that results of requests made through userPresenter reach update, and
 * OnClickListener so that every view registered in initView is handled in onClick.
 */
class RainForestPenWuSetFragment : BaseFragment(), Observer, View.OnClickListener {
    /**
     * Selected period slot, 0 to 4, within the current season; every toggle and dialog that acts
     * on one slot reads it.
     */
    private var index: Int = 0
    /**
     * Read from the activity's "type" extra; 1 sends the model JSON as sk_ctrl4, and any other
     * value sends it as sk_ctrl5.
     */
    private var customType = 0
    /**
     * Set only by setData; onClick returns until it is set, and the other methods assume it is.
     */
    private lateinit var model: PenWuModel
    /**
     * Five slot buttons in slot order, so a position in this list equals the matching index value.
     */
    private lateinit var tvSwitchArr: MutableList<TextView>
    /**
     * Season titles in the order spring, summer, autumn, winter, so a list position is the season
     * position used as the first subscript into model.per.
     */
    private lateinit var ssawTitleList: MutableList<TextView>
    /**
     * Season date views in the same order as the titles.
     */
    private lateinit var ssawTimeList: MutableList<TextView>
    /**
     * Current season, 0 to 3, used as the subscript into model.per by every read and write.
     */
    private var seasonPosition = 0
    /**
     * Tag sent with each save request and matched against eventType in update.
     */
    private var TIME_SET_SUCCESS = "time_set_success"
    /**
     * Built with this fragment so that its results are delivered to update.
     */
    private var userPresenter = UserPresenter(this)
    internal var requestTime: Long = 0
    /**
     * Serializer that saveConfig uses for the whole model.
     */
    internal var gson: Gson = GsonUtil.getSkipIdAndGroupIdGsonForPlantWallWatering()
    /**
     * True until the first setData call, which picks the season from today's date; later calls
     * keep the season the user chose.
     */
    private var isFirst = true

    override fun setView(): Int {
        return R.layout.fragment_rain_forest_pen_wu_set
    }

    override fun initView(view: View?) {
        // activity!! throws if the fragment is not attached; a missing extra gives 0, which
        // selects the sk_ctrl5 path.
        customType = activity!!.intent.getIntExtra("type", 0)
        // Views are found through requireView instead of the view parameter, so the fragment's
        // root view must already exist here.
        tvSwitchArr = mutableListOf(
            requireView().findViewById(R.id.tv_water_per_1),
            requireView().findViewById(R.id.tv_water_per_2),
            requireView().findViewById(R.id.tv_water_per_3),
            requireView().findViewById(R.id.tv_water_per_4),
            requireView().findViewById(R.id.tv_water_per_5)
        )
        ssawTitleList = mutableListOf(
            requireView().findViewById(R.id.tv_spring_title),
            requireView().findViewById(R.id.tv_summer_title),
            requireView().findViewById(R.id.tv_autumn_title),
            requireView().findViewById(R.id.tv_winter_title)
        )
        ssawTimeList = mutableListOf(
            requireView().findViewById(R.id.tv_spring_time),
            requireView().findViewById(R.id.tv_summer_time),
            requireView().findViewById(R.id.tv_autumn_time),
            requireView().findViewById(R.id.tv_winter_time)
        )

        // init clickEvent
        requireView().findViewById<ImageView>(R.id.iv_switch_1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_switch_2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_switch_3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_switch_4).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_switch_5).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_pen_wu_and_feng_shan_switch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_interval_pattern_switch).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.switch_dongtaitishi).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.switch_yichangbaojing).setOnClickListener(this)

        // Tapping a season title only switches season, while tapping its date switches season and
        // also opens the date picker.
        requireView().findViewById<TextView>(R.id.tv_spring_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_summer_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_autumn_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_winter_title).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_spring_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_summer_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_autumn_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_winter_time).setOnClickListener(this)

        // These rows open the wheel dialogs for start time, total time, interval, duration and fan
        // minutes.
        requireView().findViewById<RelativeLayout>(R.id.re_pen_wu_start).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_pen_wu_all_time).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_interval_time).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_work_time).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_pen_wu_and_feng_shan).setOnClickListener(this)

        // The five ll_ rows choose which slot is shown and edited.
        requireView().findViewById<LinearLayout>(R.id.ll_1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_4).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_5).setOnClickListener(this)
    }

    /**
     * Nothing is loaded here; data arrives only when setData is called.
     */
    override fun initData() {

    }

    /**
     * Entry point for fresh data and also the redraw step that saveConfig runs after each edit. It
     * stores the model, shows each season's start as month and day, sets the two model-wide
     * switches, then hands off to setSsawTitleState, which redraws the slot switches and slot
     * details.
     */
    fun setData(penWuModel: PenWuModel) {
        model = penWuModel
        // Requires per to have at least four season entries; a missing index throws.
        requireView().findViewById<TextView>(R.id.tv_spring_time)
            .text = "${model.per[0].mon}月${model.per[0].day}日"
        requireView().findViewById<TextView>(R.id.tv_summer_time)
            .text = "${model.per[1].mon}月${model.per[1].day}日"
        requireView().findViewById<TextView>(R.id.tv_autumn_time)
            .text = "${model.per[2].mon}月${model.per[2].day}日"
        requireView().findViewById<TextView>(R.id.tv_winter_time)
            .text = "${model.per[3].mon}月${model.per[3].day}日"

        // dp 动态提示开关
        requireView().findViewById<ImageView>(R.id.switch_dongtaitishi).setBackgroundResource(
            if (model.dp == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        // aa 异常报警开关
        requireView().findViewById<ImageView>(R.id.switch_yichangbaojing).setBackgroundResource(
            if (model.aa == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        // Calendar months are 0-based, hence the +1; the result of getSeason is used directly as
        // the season position, so it has to be 0 to 3.
        if (isFirst) {
            val c = Calendar.getInstance()
            val i = c.get(Calendar.MONTH) + 1
            val r = c.get(Calendar.DAY_OF_MONTH)
            val season = getSeason(i, r)
            setSsawTitleState(season)
            isFirst = false
        } else {
            // Later calls keep the user's season, so a save does not jump back to the season of
            // today's date.
            setSsawTitleState(seasonPosition)
        }
    }

    //设置周期 开关
    private fun setPerSwitch() {
        // Mirrors en of the five slots of the current season onto the five slot switches; kai is
        // shown only for en == 1, so any other value shows guan.
        requireView().findViewById<ImageView>(R.id.iv_switch_1).setBackgroundResource(
            if (model.per[seasonPosition].per[0].en == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_switch_2).setBackgroundResource(
            if (model.per[seasonPosition].per[1].en == 1
            ) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_switch_3).setBackgroundResource(
            if (
                model.per[seasonPosition].per[2].en == 1
            ) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_switch_4).setBackgroundResource(
            if (
                model.per[seasonPosition].per[3].en == 1
            ) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        requireView().findViewById<ImageView>(R.id.iv_switch_5).setBackgroundResource(
            if (
                model.per[seasonPosition].per[4].en == 1
            ) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
    }

    //设置当前的item 喷
    private fun setCurrentItem() {
        // Reads slot index of season seasonPosition, so both fields must be in range. The start
        // time is built as zero-padded "HH:mm" from the stored h and m and converted from UTC for
        // display. d is total minutes, so 135 shows as 2 hours 15 minutes. td is split into a
        // two-character interval half and a two-character duration half. The fan value shows f %
        // 60, so 75 would show as 15 minutes.
        val perMode = model.per[seasonPosition].per[index]
        //开始喷雾时间 h:m
        requireView().findViewById<TextView>(R.id.tv_watering_start_value)
            .text = TimesUtils.utc2Local(
            NumberUtils.getHHmmddStr(
                perMode.h.toString(),
                2
            ) + ":" + NumberUtils.getHHmmddStr(perMode.m.toString(), 2),
            "HH:mm",
            "HH:mm"
        )
        //喷雾总时间 时:分
        requireView().findViewById<TextView>(R.id.tv_pen_wu_all_time_value)
            .text =
            (perMode.d / 60).toString() + getStringValue(R.string.hour) + (perMode.d % 60).toString() + getStringValue(
                R.string.minute
            )
        // 间隔模式
        val str = NumberConversionUtil.c10to16(perMode.td, 4)
        // 喷雾间隔
        requireView().findViewById<TextView>(R.id.tv_interval_time_value)
            .text =
            NumberConversionUtil.c16to10(str.substring(0, 2)).toString() + '分'
        // 喷雾时长
        requireView().findViewById<TextView>(R.id.tv_work_time_value)
            .text =
            NumberConversionUtil.c16to10(str.substring(2, 4)).toString() + "分"
        // 喷雾后开风扇
        requireView().findViewById<TextView>(R.id.tv_pen_wu_and_feng_shan_value)
            .text = "${perMode.f % 60}${getStringValue(R.string.minute)}"

        // Only the selected slot's button turns green; the other four are drawn gray.
        for (i in tvSwitchArr.indices) {
            if (index == i) {
                tvSwitchArr[i].setBackgroundResource(R.drawable.water_set_round_bg_none_border_green)
                tvSwitchArr[i].setTextColor(getColorValue(R.color.main_green))
            } else {
                tvSwitchArr[i].setTextColor(getColorValue(R.color.gray_6B6B6B))
                tvSwitchArr[i].setBackgroundResource(R.drawable.water_set_round_bg_none_border_gray)
            }
        }
        //间隔模式开关
        requireView().findViewById<ImageView>(R.id.iv_interval_pattern_switch).setBackgroundResource(
            if (
                perMode.c == 1
            ) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        //喷雾后开风扇 开关
        requireView().findViewById<ImageView>(R.id.iv_pen_wu_and_feng_shan_switch).setBackgroundResource(
            if (perMode.fen == 1) {
                R.drawable.kai
            } else {
                R.drawable.guan
            }
        )
        //喷雾开始时P
        requireView().findViewById<TextView>(R.id.tv_pen_wu_start_tag).text = "P${index + 1}"
        // The section tags number slots from 1, so index 0 shows P1.
        requireView().findViewById<TextView>(R.id.tv_pen_wu_all_time_tag).text = "P${index + 1}"
        requireView().findViewById<TextView>(R.id.tv_interval_pattern_tag).text = "P${index + 1}"
    }

    override fun onClick(v: View?) {
        // The views respond before setData runs, so taps are ignored until a model exists.
        if (!::model.isInitialized) return
        when (v?.id) {
            // Slot rows only change which slot is shown; nothing is saved.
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
            // Slot switches toggle en and save, but refuse to turn off the last enabled slot of
            // the season.
            R.id.iv_switch_1 -> setSwitchState(0)
            R.id.iv_switch_2 -> setSwitchState(1)
            R.id.iv_switch_3 -> setSwitchState(2)
            R.id.iv_switch_4 -> setSwitchState(3)
            R.id.iv_switch_5 -> setSwitchState(4)

            // Choosing a season redraws the slot switches and details but does not save.
            R.id.tv_spring_title -> setSsawTitleState(0)
            R.id.tv_summer_title -> setSsawTitleState(1)
            R.id.tv_autumn_title -> setSsawTitleState(2)
            R.id.tv_winter_title -> setSsawTitleState(3)

            // The season is selected first, so the date dialog reads and writes that season's
            // entry through seasonPosition; the codes 11 to 14 choose the month range offered.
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
            // Codes for showChooseSet: 0 total time, 1 start time, 2 interval, 3 duration, 4 fan
            // minutes.
            R.id.re_pen_wu_all_time -> showChooseSet(0)
            R.id.re_pen_wu_start -> showChooseSet(1)
            R.id.re_interval_time -> showChooseSet(2)
            R.id.re_work_time -> showChooseSet(3)
            //间隔模式开关
            R.id.iv_interval_pattern_switch -> {
                // Flips between 0 and 1; any value other than 1 becomes 1.
                val mPerBean = model.per[seasonPosition].per[index]
                mPerBean.c = if (mPerBean.c == 1) 0 else 1
                saveConfig()
            }
            //喷雾加风扇开关
            R.id.iv_pen_wu_and_feng_shan_switch -> {
                val mPerBean = model.per[seasonPosition].per[index]
                mPerBean.fen = if (mPerBean.fen == 1) 0 else 1
                saveConfig()
            }
            //喷雾加风扇
            R.id.re_pen_wu_and_feng_shan -> showChooseSet(4)
            //动态提示 开关
            R.id.switch_dongtaitishi -> {
                // dp and aa belong to the whole model, not to a season or slot.
                model.dp = if (model.dp == 1) 0 else 1
                saveConfig()
            }
            //异常报警 开关
            R.id.switch_yichangbaojing -> {
                model.aa = if (model.aa == 1) 0 else 1
                saveConfig()
            }

        }
    }

    /**
     * 设置开关的状态
     * @param position Int
     */
    private fun setSwitchState(position: Int) {
        // index is set before the range check, so the tapped slot becomes selected and is shown
        // once saveConfig redraws through setData.
        index = position
        // Returns without change when the season has fewer slots than the tapped position.
        if (model.per[seasonPosition].per.size - 1 < index) return
        // Refuses to switch off the only enabled slot; the alert says at least one must stay on.
        if (isAllClose(position)) {
            MAlert.alert("至少保留一个为开启状态")
            return
        }
        val mPerBean =
            model.per[seasonPosition].per[index]
        // Any non-zero en becomes 0, and 0 becomes 1.
        mPerBean.en = if (mPerBean.en != 0) 0 else 1
        saveConfig()

    }

    /**
     * 设置四季按钮的状态
     * @param position Int
     */
    private fun setSsawTitleState(position: Int) {
        // The loop variable index shadows the field, so the selected slot is kept. The loop also
        // sets en to 1 on the season entry at each title's position, so every call marks all four
        // seasons enabled in the model.
        for ((index, v) in ssawTitleList.withIndex()) {
            model.per[index].en = 1
            if (index == position) {
                //季节选择
                v.setTextColor(resources.getColor(R.color.main_green))
                v.setBackgroundResource(R.drawable.shape_rect_8_green)
            } else {
                v.setTextColor(resources.getColor(R.color.color_747474))
                v.setBackgroundResource(R.drawable.shape_rect_8_gray)
            }
        }
        for ((index, o) in ssawTimeList.withIndex()) {
            if (index == position) {
                o.setTextColor(resources.getColor(R.color.main_green))
            } else {
                o.setTextColor(resources.getColor(R.color.color_747474))
            }

        }
        // The field is written only after the views are styled, and before setPerSwitch and
        // setCurrentItem, which both read it.
        seasonPosition = position
        setPerSwitch()
        setCurrentItem()
    }

    /**
     * 设置时间和间隔
     * @param type Int
     */
    private fun showChooseSet(type: Int) {
        // Opens the dialog for one setting, with the wheels preset to the current value of the
        // selected slot or season.
        when (type) {
            // 时、分选择
            0, 1, 4 -> {
                // Labels start at 0 with no padding, so a wheel position equals its value; the OK
                // handler in showAlert relies on this.
                val hList = mutableListOf<String>()
                val mList = mutableListOf<String>()
                for (i in 0..23) hList.add("$i")
                for (i in 0..59) mList.add("$i")
                when (type) {
                    0 -> {
                        val mPerBean =
                            model.per[seasonPosition].per[index]
                        // Total time d splits into hours and minutes for the two wheels: 135 gives
                        // 2 and 15.
                        showAlert(mPerBean.d / 60, mPerBean.d % 60, hList, mList, type)
                    }
                    1 -> {
                        val mPerBean =
                            model.per[seasonPosition].per[index]
                        // The stored UTC time is converted to local, so the wheels start on the
                        // time the screen shows.
                        val utc2Local = TimesUtils.utc2LocalHm(mPerBean.h, mPerBean.m)
                        showAlert(utc2Local[0], utc2Local[1], hList, mList, type)
                    }
                    4 -> {
                        val mPerBean =
                            model.per[seasonPosition].per[index]
                        // Only the minute wheel is used for fan time, with the hour preset to 0; f
                        // above 59 is not in the list and opens at position 0.
                        showAlert(0, mPerBean.f, hList, mList, type)
                    }
                }
            }
            2, 3 -> {
                val secondList = mutableListOf<String>()
                val mPerBean = model.per[seasonPosition].per[index]
                // td is packed: c10to16(td, 4) gives a four-character string whose first two
                // characters hold the interval and last two the duration, each read back with
                // c16to10.
                val str = NumberConversionUtil.c10to16(mPerBean.td, 4)
                when (type) {
                    2 -> {
                        // Interval choices are 5 to 60; a stored value outside this list opens on
                        // 5.
                        for (i in 5..60) secondList.add("$i")
                        showSecondAlert(
                            type,
                            NumberConversionUtil.c16to10(str.substring(0, 2)),
                            secondList
                        )
                    }
                    3 -> {
                        // Duration choices are 5 to 120, with the same fallback to 5.
                        for (i in 5..120) secondList.add("$i")
                        showSecondAlert(
                            type,
                            NumberConversionUtil.c16to10(str.substring(2, 4)),
                            secondList
                        )
                    }
                }
            }
            // 季节开始日期设置
            11, 12, 13, 14 -> {
                // The month wheel offers only the three months of the chosen season; for example
                // 12 (summer) offers 4, 5 and 6.
                val monthList = mutableListOf<String>()
                val range = when (type) {
                    11 -> {
                        1..3
                    }
                    12 -> {
                        4..6
                    }
                    13 -> {
                        7..9
                    }
                    else -> {
                        10..12
                    }
                }
                for (i in range) monthList.add("$i")
                // The click handler set seasonPosition just before this call, so this is the
                // tapped season's entry.
                val mPerModel = model.per[seasonPosition]
                showAlert(mPerModel.mon, mPerModel.day, monthList)
            }
        }
    }

    /**
     * 判断全关
     * @param index Int
     * @return Boolean
     */
    private fun isAllClose(index: Int): Boolean {
        // Returns true only when the tapped slot is on and no other slot of the season is on. With
        // en values 1,0,0,0,0, tapping slot 0 gives true and the toggle is refused; tapping slot 1
        // returns false at once because it is off.
        if (model.per[seasonPosition].per[index].en == 0) return false
        for ((i, v) in model.per[seasonPosition].per.withIndex()) {
            if (v.en == 1 && index != i) return false
        }
        return true
    }

    /**
     * Total minutes computed by showAlert's OK button; only the total-time case stores it.
     */
    var tempValue = 0
    //设置 时、分
    private fun showAlert(select: Int, select2: Int, msg: List<String>, msg2: List<String>, type: Int) {
        // One layout serves all three uses: the seconds wheel and its label are hidden, type 1
        // hides only the hour and minute labels, and type 4 hides the hour wheel and its label.
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(context, R.layout.dialog_plantwall_waterperiod_set, null)
        val numberHH = view.findViewById<WheelPicker>(R.id.number_picker_h)!!
        val number_picker_m = view.findViewById<WheelPicker>(R.id.number_picker_m)!!
        val number_picker_s = view.findViewById<WheelPicker>(R.id.number_picker_s)!!
        val tv_h = view.findViewById<TextView>(R.id.tv_h)!!
        val tv_m = view.findViewById<TextView>(R.id.tv_m)!!
        val tv_s = view.findViewById<TextView>(R.id.tv_s)!!
        when (type) {
            1 -> {
                tv_h.visibility = View.GONE
                tv_m.visibility = View.GONE
            }
            4 -> {
                tv_h.visibility = View.GONE
                numberHH.visibility = View.GONE
            }
        }
        number_picker_s.visibility = View.GONE
        tv_s.visibility = View.GONE
        numberHH.data = msg
        // indexOf compares string labels, so a preset that is not in the list opens at position 0.
        numberHH.setSelectedItemPosition(if (msg.indexOf(select.toString()) == -1) 0 else msg.indexOf(select.toString()))
        number_picker_m.data = msg2
        number_picker_m.setSelectedItemPosition(if (msg2.indexOf(select2.toString()) == -1) 0 else msg2.indexOf(select2.toString()))
        // Positions start from the preset and the listeners update them, so pressing OK without
        // scrolling keeps the preset.
        var positionH = numberHH.selectedItemPosition
        var positionM = number_picker_m.selectedItemPosition
        numberHH.setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                positionH = position
            }
        })
        number_picker_m.setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                positionM = position
            }
        })

        // Positions equal values because both lists start at 0: hour 2 and minute 15 give
        // tempValue 135. Each branch writes to the slot chosen by the current seasonPosition and
        // index, then saves.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            tempValue = positionH * 60 + positionM
            when (type) {
                //设置 周期设置时间
                1 -> {
                    // The hour and minute go through the local-to-UTC conversion together.
                    val utcTime = TimesUtils.localToUtcHm(positionH, positionM)

                    // The stored values are UTC, the reverse of the conversion used to preset the
                    // wheels.
                    model.per[seasonPosition].per[index].h = utcTime[0]
                    model.per[seasonPosition].per[index].m = utcTime[1]
                    saveConfig()
                }
                //设置 周期喷雾总时间（分）
                0 -> {
                    model.per[seasonPosition].per[index].d = tempValue
                    saveConfig()
                }
                //喷雾后开风扇 分
                4 -> {
                    // For type 4 the hour wheel is hidden, so only the minute position is stored.
                    model.per[seasonPosition].per[index].f = positionM
                    saveConfig()
                }
            }
        }
        // Cancel leaves the model unchanged and sends nothing.
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    //设置 喷雾间隔、喷雾时长
    private fun showSecondAlert(type: Int, select: Int, seconds: List<String>) {
        // Uses the same layout as showAlert with only the minute wheel left visible, for the
        // interval and duration halves of td.
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(context, R.layout.dialog_plantwall_waterperiod_set, null)

        val number = view.findViewById<WheelPicker>(R.id.number_picker_h)!!
        val number_picker_m = view.findViewById<WheelPicker>(R.id.number_picker_m)!!
        val number_picker_s = view.findViewById<WheelPicker>(R.id.number_picker_s)!!
        val tv_h = view.findViewById<TextView>(R.id.tv_h)!!
        val tv_m = view.findViewById<TextView>(R.id.tv_m)!!
        val tv_s = view.findViewById<TextView>(R.id.tv_s)!!
        number.visibility = View.GONE
        number_picker_s.visibility = View.GONE
        tv_h.visibility = View.GONE
        tv_s.visibility = View.GONE

        number_picker_m.data = seconds
        number_picker_m.setSelectedItemPosition(if (seconds.indexOf(select.toString()) == -1) 0 else seconds.indexOf(select.toString()))
        // Here a position is not the value, because the list starts at 5, so the OK handler reads
        // the label at positionS.
        var positionS = number_picker_m.selectedItemPosition
        number_picker_m.setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                positionS = position
            }
        })
        builder.setPositiveButton(R.string.ok) { _, _ ->
            val mPerBean = model.per[seasonPosition].per[index]
            // The chosen value is encoded as two characters and put in place of one half of td,
            // the other half is kept from the current td, and the joined string is decoded back to
            // an Int. If the halves are base-16 digits, td 2590 is "0A1E" (interval 10, duration
            // 30), and choosing interval 20 gives "141E", which is 5150.
            val str = NumberConversionUtil.c10to16(mPerBean.td, 4)
            val str0to16 = NumberConversionUtil.c10to16(seconds[positionS].toInt(), 2)
            when (type) {
                //设置 喷雾间隔
                2 -> {
                    mPerBean.td = "${NumberConversionUtil.c16to10(
                        str0to16 + str.substring(
                            2,
                            4
                        )
                    )}".toInt()
                }
                //设置 喷雾时长
                3 -> {
                    mPerBean.td = "${NumberConversionUtil.c16to10(
                        str.substring(0, 2) + str0to16
                    )}".toInt()
                }
            }
            // Saves after either branch; any other type would resend td unchanged.
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    //季节开始日期设置
    private fun showAlert(selectM: Int, selectD: Int, dataM: List<String>) {
        // Month and day dialog for a season's start date; the day wheel is filled for the month
        // shown, in the current year.
        val builder = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(context, R.layout.dialog_md_set, null)
        val picker = view.findViewById<WheelPicker>(R.id.number_picker_m)!!
        val pickerD = view.findViewById<WheelPicker>(R.id.number_picker_d)!!
        picker.data = dataM
        picker.setSelectedItemPosition(if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(selectM.toString()))
        var positionM = picker.selectedItemPosition
        //获取所选月有多少天
        val year = Calendar.getInstance()[Calendar.YEAR]
        val nowCalendar = Calendar.getInstance()
        val nowMonth = dataM[positionM].toInt()
        val monthCount = DateUtil.getDayCountOfMonth(year, nowMonth)
        val dataD = mutableListOf<String>()
        for (i in 1..monthCount) dataD.add("$i")
        pickerD.data = dataD
        pickerD.setSelectedItemPosition(if (dataD.indexOf(selectD.toString()) == -1) 0 else dataD.indexOf(selectD.toString()))

        var positionD = pickerD.selectedItemPosition
        picker.setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                // Changing the month rebuilds the day list in place and reselects the original day
                // selectD, or day 1 if that day is missing, so a shorter month never keeps an
                // out-of-range day position.
                dataD.clear()
                val year = Calendar.getInstance()[Calendar.YEAR]
                val nowCalendar = Calendar.getInstance()
                val nowMonth = dataM[position].toInt()
                val monthCount = DateUtil.getDayCountOfMonth(year, nowMonth)
                for (i in 1..monthCount) dataD.add("$i")
                pickerD.data = dataD
                pickerD.setSelectedItemPosition(if (dataD.indexOf(selectD.toString()) == -1) 0 else dataD.indexOf(selectD.toString()))
                positionD = pickerD.selectedItemPosition
                positionM = position
            }
        })
        pickerD.setOnItemSelectedListener(object :
            WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                positionD = position
            }
        })
        picker.isCyclic = false
        pickerD.isCyclic = false
        // Month and day are read back from the wheels' data at the chosen positions, so the stored
        // numbers are the labels shown.
        builder.setPositiveButton(R.string.ok) { _, _ ->
            model.per[seasonPosition].mon = picker.data[positionM].toString().toInt()
            model.per[seasonPosition].day = pickerD.data[positionD].toString().toInt()
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Every edit ends here, and the whole model is serialized, not only the changed field.
     */
    private fun saveConfig() {
        val toJson = gson.toJson(model)
        // Removes every space from the JSON, including any inside string values; the result is
        // kept in str.
        str = Regex(" ").replace(toJson, "")
        // Redraws the screen from the edited model at once, before any reply comes back.
        setData(model)
        // customType 1 sends the JSON as sk_ctrl4, and any other value sends it as sk_ctrl5.
        when (customType) {
            1 -> sendCommand(sk_ctrl4 = str, tag = TIME_SET_SUCCESS)
            else -> sendCommand(sk_ctrl5 = str, tag = TIME_SET_SUCCESS)
        }
    }

    /**
     * Last JSON built by saveConfig.
     */
    var str: String = ""
    /**
     * Receives presenter results; handlerError turns arg into an entity whose code, msg and
     * eventType are read here.
     */
    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        // Any non-zero code is shown as an alert, whatever the event.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else {
            when (entity.eventType) {
                TIME_SET_SUCCESS -> {
                    // After a successful save, requests partial info for the device's did with 6;
                    // the branch below does nothing with the result.
                    userPresenter.By_DalnovexFgy08_partialInfo(
                        App.getInstance().rainforestUI.did,
                        6
                    )
                }
                UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {

                }
                else -> {
                    // Other successful events still show their message.
                    MAlert.alert(entity.msg)
                }
            }
        }
    }

    /**
     * Each parameter defaults to -1 or an empty string, so callers name only what they set; tag
     * marks the request for update.
     */
    private fun sendCommand(
        devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1,
        sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1, sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1,
        sk_ctrl0: String = "", sk_ctrl1: String = "", sk_ctrl2: String = "", sk_ctrl3: String = "",
        sk_ctrl4: String = "", sk_ctrl5: String = "",
        tag: String
    ) {
        // Only sk_ctrl4 or sk_ctrl5 is forwarded, matching customType; the other sk_ctrl arguments
        // are sent empty.
        if (customType == 1) {
            // When sw of devicePenLinModel is 0, an extra 1 is passed right after t and ahead of
            // the sk_set values, so this call uses a different deviceSet_rainForest parameter list
            // than the else branch.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", sk_ctrl4, "", tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", sk_ctrl4, "", tag
                )
            }
        } else {
            // The same choice on sw for the sk_ctrl5 path; only the position of the JSON among the
            // sk_ctrl strings differs from the branch above.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", "", sk_ctrl5, tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5,
                    "", "", "", "", "", sk_ctrl5, tag
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the app-wide rainForestPenWuSetActivity reference, so App stops holding it after
        // this fragment is destroyed.
        App.getInstance().rainForestPenWuSetActivity = null
    }
}
