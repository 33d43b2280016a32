/*
 * Edits a four-season schedule held in a PenLinModel: per season a start date, a start time, a
 * count, a duration in seconds, a level, and a minute value with its own switch, plus two
 * model-wide switches. setData takes the model, draws it and selects a season. onClick sends
 * clicks to showChooseSet, which builds wheel lists and opens one of three showAlert dialogs.
 * Confirming a dialog or flipping a switch edits the model in place and calls saveConfig, which
 * redraws and sends the whole model as JSON through UserPresenter. update receives the result and,
 * after a successful set, asks for fresh partial device info.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest.custom

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.bean.PenLinModel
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
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * 喷淋设置
 */
class RainForestPenLinSetFragment : BaseFragment(), Observer, View.OnClickListener {
    /**
     * Season title views in the order spring, summer, autumn, winter. A view's index here is the
     * same index used for model.per and seasonPosition, so the add order in initView must match
     * the model's season order.
     */
    val ssawTitleList = ArrayList<TextView>()
    /**
     * Season date views, added in the same spring-to-winter order as ssawTitleList, so index i of
     * both lists and model.per[i] refer to one season.
     */
    val ssawTimeList = ArrayList<TextView>()

    /**
     * Set only by setData. onClick returns early until it is initialized. setSsawTitleState,
     * setCurrentItem and saveConfig all read it, so they must not run before the first setData.
     */
    private lateinit var model: PenLinModel
    /**
     * Read from the activity intent extra "type". A value of 1 sends the JSON in the sk_ctrl4
     * slot; any other value, including the default 0, uses sk_ctrl5.
     */
    private var customType = 0

    override fun initView(view: View?) {
        customType = activity!!.intent.getIntExtra("type", 0)
        ssawTitleList.add(requireView().findViewById(R.id.tv_spring_title))
        ssawTitleList.add(requireView().findViewById(R.id.tv_summer_title))
        ssawTitleList.add(requireView().findViewById(R.id.tv_autumn_title))
        ssawTitleList.add(requireView().findViewById(R.id.tv_winter_title))

        ssawTimeList.add(requireView().findViewById(R.id.tv_spring_time))
        ssawTimeList.add(requireView().findViewById(R.id.tv_summer_time))
        ssawTimeList.add(requireView().findViewById(R.id.tv_autumn_time))
        ssawTimeList.add(requireView().findViewById(R.id.tv_winter_time))

        // All three switch images start with the off drawable. setData and setCurrentItem replace
        // them with the model's values once data arrives.
        requireView().findViewById<ImageView>(R.id.iv_pen_lin_and_feng_shan_switch)
            .setBackgroundResource(R.drawable.guan)

        requireView().findViewById<ImageView>(R.id.switch_dongtaitishi)
            .setBackgroundResource(R.drawable.guan)

        requireView().findViewById<ImageView>(R.id.switch_yichangbaojing)
            .setBackgroundResource(R.drawable.guan)

        // Every row, season title, season date and switch routes to this fragment's onClick, which
        // dispatches by view id.
        requireView().findViewById<RelativeLayout>(R.id.re_pen_lin_start).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_pen_lin_count).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_every_use_time).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_dang_wei).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.re_pen_lin_and_feng_shan)
            .setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_spring_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_summer_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_autumn_title).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_winter_title).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_spring_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_summer_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_autumn_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_winter_time).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.iv_pen_lin_and_feng_shan_switch)
            .setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.switch_dongtaitishi).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.switch_yichangbaojing).setOnClickListener(this)
    }

    override fun initData() {}
    var tempValue = 0
    /**
     * Tag attached to each set request in sendCommand and matched again in update to recognise its
     * reply.
     */
    private var TIME_SET_SUCCESS = "time_set_success"
    /**
     * Created with this fragment, which implements Observer, so the presenter's results come back
     * through update.
     */
    private var userPresenter = UserPresenter(this)

    /**
     * Called from outside and from saveConfig. It draws the four season dates as month月day日 from
     * model.per[0] to per[3]; for example, mon 3 and day 21 give 3月21日. The cast fails for
     * anything that is not a PenLinModel, and model.per must hold at least four entries.
     */
    fun setData(data: Any) {
        model = data as PenLinModel
        requireView().findViewById<TextView>(R.id.tv_spring_time)
            .text = "${model.per[0].mon}月${model.per[0].day}日"

        requireView().findViewById<TextView>(R.id.tv_summer_time)
            .text = "${model.per[1].mon}月${model.per[1].day}日"

        requireView().findViewById<TextView>(R.id.tv_autumn_time)
            .text = "${model.per[2].mon}月${model.per[2].day}日"

        requireView().findViewById<TextView>(R.id.tv_winter_time)
            .text = "${model.per[3].mon}月${model.per[3].day}日"

        // dp and aa are single flags for the whole model. A value of 1 shows the on drawable; any
        // other value shows the off one.
        requireView().findViewById<ImageView>(R.id.switch_dongtaitishi)
            .setBackgroundResource(if (model.dp == 1) R.drawable.kai else R.drawable.guan)
        requireView().findViewById<ImageView>(R.id.switch_yichangbaojing)
            .setBackgroundResource(if (model.aa == 1) R.drawable.kai else R.drawable.guan)
        //更新状态
        if (isFirst) {
            // Only the first call picks the season from today's date. Calendar.MONTH counts from
            // zero, so +1 gives 1 to 12 before getSeason, whose result indexes the title list and
            // model.per. Later calls, such as the one from saveConfig, keep the season the user
            // had chosen.
            val calendar = Calendar.getInstance()
            val month = calendar[Calendar.MONTH] + 1
            val day = calendar[Calendar.DATE]
            val state = getSeason(month, day)
            setSsawTitleState(state)
            isFirst = false
        } else {
            setSsawTitleState(seasonPosition)
        }
    }

    /**
     * Does nothing until setData has supplied a model. Rows open pickers with type codes 0 to 4
     * for the selected season. Title views only switch the season. Date views switch the season
     * and then open the date picker with codes 11 to 14.
     */
    override fun onClick(v: View?) {
        if (!::model.isInitialized) return
        when (v?.id) {
            R.id.re_pen_lin_start -> {
                showChooseSet(0)
            }
            R.id.re_pen_lin_count -> {
                showChooseSet(1)
            }
            R.id.re_every_use_time -> {
                showChooseSet(2)
            }
            R.id.re_dang_wei -> {
                showChooseSet(3)
            }
            R.id.re_pen_lin_and_feng_shan -> {
                showChooseSet(4)
            }
            R.id.tv_spring_title -> {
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
            R.id.tv_spring_time -> {
                // setSsawTitleState must run first, because it updates seasonPosition, which
                // showChooseSet and the dialog's OK handler use to choose the model.per entry.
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
            R.id.iv_pen_lin_and_feng_shan_switch -> {
                // This switch flips fen of the selected season only, while dp and aa below are
                // single flags for the whole model. Each toggle is saved at once.
                model.per[seasonPosition].fen =
                    if (model.per[seasonPosition].fen == 1) 0 else 1
                saveConfig()
            }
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
     * Index 0 to 3 of the selected season. It is set only by setSsawTitleState and used by every
     * edit to choose model.per[seasonPosition].
     */
    private var seasonPosition = 0

    /**
     * 切换选中的季节
     */
    private fun setSsawTitleState(poisition: Int) {
        // Sets en = 1 on all four season entries on every call, whichever season is chosen, so the
        // next saveConfig sends every season with en = 1. The chosen title turns green, and its
        // text is copied into the row tags.
        ssawTitleList.forEachIndexed { index, textView ->
            model.per[index].en = 1
            if (index == poisition) {
                textView.setTextColor(resources.getColor(R.color.main_green))
                textView.setBackgroundResource(R.drawable.shape_rect_8_green)
                setSeasonStr(textView.text.toString())
            } else {
                textView.setTextColor(resources.getColor(R.color.color_747474))
                textView.setBackgroundResource(R.drawable.shape_rect_8_gray)
            }
        }

        // Only the text colour of the date views changes; their background is left unchanged.
        ssawTimeList.forEachIndexed { index, textView ->
            if (index == poisition) {
                textView.setTextColor(resources.getColor(R.color.main_green))
            } else {
                textView.setTextColor(resources.getColor(R.color.color_747474))
            }
        }
        // seasonPosition must be set before setCurrentItem, which reads the row values from
        // model.per[seasonPosition].
        this.seasonPosition = poisition
        setCurrentItem()
    }

    /**
     * Puts the selected season's title text on the start, count, duration and level rows; the
     * minute row gets no tag.
     */
    private fun setSeasonStr(senseon: String) {
        requireView().findViewById<TextView>(R.id.tv_pen_lin_start_tag).text = senseon
        requireView().findViewById<TextView>(R.id.tv_pen_lin_count_tag).text = senseon
        requireView().findViewById<TextView>(R.id.tv_every_use_time_tag).text = senseon
        requireView().findViewById<TextView>(R.id.tv_dang_wei_tag).text = senseon
    }

    /**
     * Fills the five value rows and the minute switch from the selected season's entry.
     */
    private fun setCurrentItem() {
        val bean = model.per[seasonPosition]
        // h and m are stored in UTC. Each goes through NumberUtils.getHHmmddStr with width 2, is
        // joined as HH:mm, and is converted with TimesUtils.utc2Local for display.
        requireView().findViewById<TextView>(R.id.tv_pen_lin_start_value).text =
            TimesUtils.utc2Local(
                NumberUtils.getHHmmddStr(bean.h.toString(), 2) + ":" +
                        NumberUtils.getHHmmddStr(bean.m.toString(), 2), "HH:mm", "HH:mm"
            )

        requireView().findViewById<TextView>(R.id.tv_pen_lin_count_value).text =
            "${bean.c}${getStringValue(R.string.count)}"

        requireView().findViewById<TextView>(R.id.tv_every_use_time_value).text =
            "${bean.d}${getStringValue(R.string.second)}"

        // g is stored counting from zero, so the row shows g + 1; g = 0 shows level 1, matching
        // the 1 to 10 picker list.
        requireView().findViewById<TextView>(R.id.tv_dang_wei_value).text =
            "${bean.g + 1}${getStringValue(R.string.dang_wei)}"

        // Shows f modulo 60; for example, f = 30 shows 30 and f = 75 shows 15.
        requireView().findViewById<TextView>(R.id.tv_pen_lin_and_feng_shan_value).text =
            "${bean.f % 60}${getStringValue(R.string.minute)}"

        requireView().findViewById<ImageView>(R.id.iv_pen_lin_and_feng_shan_switch)
            .setBackgroundResource(if (bean.fen == 1) R.drawable.kai else R.drawable.guan)
    }

    /**
     * Builds the wheel lists for a type code and picks a showAlert overload. Codes 0 (hour 0 to 23
     * and minute 0 to 59), 2 (duration 3 to 240) and 4 (minutes 1 to 59) use the three-wheel form.
     * Codes 1 (count 1 to 60) and 3 (level 1 to 10) use the single-wheel form. Codes 11 to 14 open
     * a month-and-day picker limited to one quarter. Other codes do nothing.
     */
    private fun showChooseSet(type: Int) {
        if (type == 0) {
            val hDate = ArrayList<String>()
            for (i in 0..23) {
                hDate.add("$i")
            }
            val mDate = ArrayList<String>()
            for (i in 0..59) {
                mDate.add("$i")
            }
            // The stored time is UTC, so it is converted to local time before it preselects the
            // hour and minute wheels.
            val select = TimesUtils.utc2LocalHm(model.per[seasonPosition].h, model.per[seasonPosition].m)

            showAlert(
                select[0],
                select[1],
                hDate,
                mDate,
                type
            )
        } else if (type == 2) {
            // The duration goes through the three-wheel dialog with an empty hour list. For type 2
            // only the third wheel, which receives this list, stays visible.
            val mData = ArrayList<String>()
            for (i in 3..240) {
                mData.add("$i")
            }
            showAlert(
                0,
                model.per[seasonPosition].d,
                ArrayList(),
                mData,
                type
            )
        } else if (type == 1) {
            val cData = ArrayList<String>()
            for (i in 1..60) {
                cData.add("$i")
            }
            showAlert(
                model.per[seasonPosition].c,
                cData,
                type
            )
        } else if (type == 3) {
            val gData = ArrayList<String>()
            for (i in 1..10) {
                gData.add("$i")
            }
            // The level passes g + 1 because this list starts at 1. The dialog stores the wheel
            // position, which turns the shown number back into g.
            showAlert(
                model.per[seasonPosition].g + 1,
                gData,
                type
            )
        } else if (type == 4) {
            // For type 4 the minute value appears on the middle wheel, preselected from f.
            val fData = ArrayList<String>()
            for (i in 1..59) {
                fData.add("$i")
            }
            showAlert(
                0, model.per[seasonPosition].f,
                ArrayList(),
                fData, type
            )
        } else if (type == 11 || type == 12 || type == 13 || type == 14) {
            val mData = ArrayList<String>()
            // Each date view offers one quarter: 11 gives months 1 to 3, 12 gives 4 to 6, 13 gives
            // 7 to 9, and 14 gives 10 to 12.
            val data: IntRange = when (type) {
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
            for (i in data) {
                mData.add("$i")
            }
            showAlert(model.per[seasonPosition].mon, model.per[seasonPosition].day, mData)
        }
    }

    private fun setTimePicker(tv: TextView, selectPosition: Int, isMonth: Boolean) {

    }

    /**
     * Serves types 0, 2 and 4 with one layout of three wheels and labels, hiding the parts a type
     * does not use. Type 2 keeps only the third wheel, type 4 only the middle wheel, and type 0
     * the hour and minute wheels without their labels.
     */
    private fun showAlert(
        selectH: Int, selectM: Int,
        dataH: List<String>, dataM: List<String>, type: Int
    ) {
        val builder = AlertDialog.Builder(requireContext(), AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(requireContext(), R.layout.dialog_plantwall_waterperiod_set, null)
        val pickerH = view.findViewById<WheelPicker>(R.id.number_picker_h)
        val pickerM = view.findViewById<WheelPicker>(R.id.number_picker_m)
        val pickerS = view.findViewById<WheelPicker>(R.id.number_picker_s)

        val tvH = view.findViewById<TextView>(R.id.tv_h)
        val tvM = view.findViewById<TextView>(R.id.tv_m)
        val tvS = view.findViewById<TextView>(R.id.tv_s)
        when (type) {
            2 -> {
                pickerH.visibility = View.GONE
                tvH.visibility = View.GONE
                pickerM.visibility = View.GONE
                tvM.visibility = View.GONE
            }
            4 -> {
                pickerH.visibility = View.GONE
                tvH.visibility = View.GONE
                pickerS.visibility = View.GONE
                tvS.visibility = View.GONE
            }
            0 -> {
                tvH.visibility = View.GONE
                tvM.visibility = View.GONE
                pickerS.visibility = View.GONE
                tvS.visibility = View.GONE
            }
        }
        // A preselect value that is not in its list falls back to position 0; for example, a
        // stored d of 1 with the 3 to 240 list opens on 3.
        pickerH.setData(dataH)
        pickerH.setSelectedItemPosition(
            if (dataH.indexOf(selectH.toString()) == -1) 0 else dataH.indexOf(
                selectH.toString()
            )
        )

        pickerM.setData(dataM)
        pickerM.setSelectedItemPosition(
            if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(
                selectM.toString()
            )
        )


        // The third wheel reuses dataM and selectM, so it preselects the same value as the middle
        // wheel. For types 2 and 4 only one of the two is visible.
        pickerS.setData(dataM)
        pickerS.setSelectedItemPosition(
            if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(
                selectM.toString()
            )
        )

        // Positions start at the preselected items, so pressing OK without scrolling saves the
        // shown value. Each listener updates only its own captured variable.
        var positionH = pickerH.selectedItemPosition
        var positionM = pickerM.selectedItemPosition
        var positionS = pickerS.selectedItemPosition
        pickerH.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionH = position
            }
        })
        pickerM.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionM = position
            }
        })
        pickerS.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionS = position
            }
        })
        builder.setPositiveButton(
            R.string.ok
        ) { _, _ ->
            when (type) {
                0 -> {
                    // The hour list is 0 to 23, so the position equals the local hour. It is
                    // converted back to UTC together with the minute before it is stored.
                    val localToUTC = TimesUtils.localToUtcHm(positionH, pickerM.data[positionM].toString().toInt())
                    model.per[seasonPosition].h = localToUTC[0]
                    model.per[seasonPosition].m = localToUTC[1]
                    saveConfig()
                }
                2 -> {
                    // Values are read back as text from the wheel's own list and parsed, so d and
                    // f get the shown number, not the position.
                    model.per[seasonPosition].d = pickerS.data[positionS].toString().toInt()
                    saveConfig()
                }
                4 -> {
                    model.per[seasonPosition].f = pickerM.data[positionM].toString().toInt()
                    saveConfig()
                }
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Serves types 1 and 3 with one wheel and a unit label. For any other type, OK stores nothing.
     */
    private fun showAlert(select: Int, data: List<String>, type: Int) {
        val builder = AlertDialog.Builder(requireContext(), AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(requireContext(), R.layout.dialog_count_set, null)
        val picker = view.findViewById<WheelPicker>(R.id.number_picker_count)
        val text = view.findViewById<TextView>(R.id.tv_count)
        when (type) {
            1 -> {
                text.text = "次"
            }
            3 -> {
                text.text = "档"
            }
        }
        picker.setData(data)
        picker.setSelectedItemPosition(
            if (data.indexOf(select.toString()) == -1) 0 else data.indexOf(
                select.toString()
            )
        )
        var positionC = picker.selectedItemPosition
        picker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionC = position
            }
        })
        builder.setPositiveButton(
            R.string.ok
        ) { _, _ ->
            when (type) {
                1 -> {
                    // The count list starts at 1, so position 0 stores c = 1. The level stores the
                    // raw position, so a shown 1 becomes g = 0.
                    model.per[seasonPosition].c = positionC + 1
                    saveConfig()
                }
                3 -> {
                    model.per[seasonPosition].g = positionC
                    saveConfig()
                }
            }
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Picks a month within one quarter and a day limited to that month's length in the current
     * calendar year.
     */
    private fun showAlert(selectM: Int, selectD: Int, dataM: List<String>) {
        val builder = AlertDialog.Builder(requireContext(), AlertDialog.THEME_HOLO_LIGHT)
        val view = View.inflate(requireContext(), R.layout.dialog_md_set, null)

        val pickerM = view.findViewById<WheelPicker>(R.id.number_picker_m)
        val pickerD = view.findViewById<WheelPicker>(R.id.number_picker_d)
        pickerM.setData(dataM)
        // A stored month outside this quarter falls back to the quarter's first month; for
        // example, mon 5 opened from the spring date preselects 1.
        pickerM.setSelectedItemPosition(
            if (dataM.indexOf(selectM.toString()) == -1) 0 else dataM.indexOf(
                selectM.toString()
            )
        )

        var positionM = pickerM.selectedItemPosition
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val currentMonth = dataM[positionM].toInt()
        // The day list comes from DateUtil.getDayCountOfMonth with the current year, so February's
        // length follows this year.
        val dayCountOfMonth = DateUtil.getDayCountOfMonth(year, currentMonth)
        val dData = ArrayList<String>()
        for (i in 1..dayCountOfMonth) {
            dData.add("$i")
        }
        pickerD.setData(dData)
        pickerD.setSelectedItemPosition(
            if (dData.indexOf(selectD.toString()) == -1) 0 else dData.indexOf(
                selectD.toString()
            )
        )


        var positionD = pickerD.selectedItemPosition
        pickerM.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                // On a month change the day list is rebuilt, and the stored day selectD is
                // reselected rather than the day currently shown. For example, selectD 31 stays 31
                // when moving to March but falls to position 0, day 1, when moving to February.
                dData.clear()
                val yearItem = Calendar.getInstance().get(Calendar.YEAR)
                val currentMonthItem = dataM[position].toInt()
                val dayItem = DateUtil.getDayCountOfMonth(yearItem, currentMonthItem)
                for (i in 1..dayItem) {
                    dData.add("$i")
                }
                pickerD.setData(dData)
                pickerD.setSelectedItemPosition(
                    if (dData.indexOf(selectD.toString()) == -1) 0 else dData.indexOf(
                        selectD.toString()
                    )
                )
                positionD = pickerD.selectedItemPosition

                positionM = position
            }
        })
        pickerD.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                positionD = position
            }
        })
        // Both wheels stop at their ends instead of wrapping around.
        pickerM.isCyclic = false
        pickerD.isCyclic = false
        // OK stores the numbers shown at the tracked positions as mon and day of the selected
        // season, then saves.
        builder.setPositiveButton(
            R.string.ok
        ) { _, _ ->
            model.per[seasonPosition].mon = pickerM.data[positionM].toString().toInt()
            model.per[seasonPosition].day = pickerD.data[positionD].toString().toInt()
            saveConfig()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * 保存配置
     */
    private var str = ""
    /**
     * Runs after every edit. It serializes the whole model with gson, removes every space
     * character from the JSON (including any inside string values), keeps the result in str,
     * redraws through setData and sends it. The model is already changed in place when the request
     * goes out; update only shows a message if the reply reports an error.
     */
    private fun saveConfig() {
        var json = gson.toJson(model)
        json = json.replace(" ".toRegex(), "")
        str = json
        setData(model)
        if (customType == 1) {
            sendCommand(sk_ctrl4 = str, tag = TIME_SET_SUCCESS)
        } else {
            sendCommand(sk_ctrl5 = str, tag = TIME_SET_SUCCESS)
        }
    }

    internal var gson = Gson()

    /**
     * Observer callback for presenter results; handlerError turns arg into an entity with code,
     * msg and eventType. A non-zero code shows msg. A successful TIME_SET_SUCCESS asks for partial
     * info of the current rainforest device with 6. Its success reply is ignored, and any other
     * event shows msg.
     */
    override fun update(o: Observable, arg: Any?) {
        val entity = this.handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else {
            when (entity.eventType) {
                TIME_SET_SUCCESS -> {
                    userPresenter.By_DalnovexFgy08_partialInfo(
                        App.getInstance().rainforestUI.did,
                        6
                    )
                }
                UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {

                }
                else -> {
                    MAlert.alert(entity.msg)
                }
            }
        }
    }

    /**
     * Every parameter except tag defaults to -1 or an empty string. Only sk_ctrl4 or sk_ctrl5 is
     * passed on, chosen by customType, and the other control slots always get empty strings.
     */
    private fun sendCommand(
        devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1,
        push_cfg: Int = -1, t: Int = -1,
        sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1,
        sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1,
        sk_ctrl0: String = "", sk_ctrl1: String = "", sk_ctrl2: String = "",
        sk_ctrl3: String = "", sk_ctrl4: String = "", sk_ctrl5: String = "",
        tag: String
    ) {

        if (customType == 1) {
            // When devicePenLinModel.sw is 0, the deviceSet_rainForest form that takes one more
            // integer is called, with 1 placed ahead of sk_set0; otherwise the shorter form is
            // called.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz,
                    tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2,
                    sk_set3, sk_set4, sk_set5,
                    "", "", "",
                    "", sk_ctrl4, "", tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz,
                    tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2,
                    sk_set3, sk_set4, sk_set5,
                    "", "", "",
                    "", sk_ctrl4, "", tag
                )
            }
        } else {
            // Same split on sw as above, with the JSON in the last control slot instead of the one
            // before it.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz,
                    tl, push_cfg, t,
                    1, sk_set0, sk_set1, sk_set2,
                    sk_set3, sk_set4, sk_set5,
                    "", "", "",
                    "", "", sk_ctrl5, tag
                )
            } else {
                userPresenter.deviceSet_rainForest(
                    App.getInstance().rainforestUI.did, devLock, th, tz,
                    tl, push_cfg, t,
                    sk_set0, sk_set1, sk_set2,
                    sk_set3, sk_set4, sk_set5,
                    "", "", "",
                    "", "", sk_ctrl5, tag
                )
            }
        }
    }

    //禁止重复初始化
    private var isFirst = true
    /**
     * Clears the activity reference kept in App when this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.getInstance().rainForestPenLinSetActivity = null
    }

    override fun setView(): Int {
        return R.layout.fragment_rain_forest_pen_lin_set
    }
}
