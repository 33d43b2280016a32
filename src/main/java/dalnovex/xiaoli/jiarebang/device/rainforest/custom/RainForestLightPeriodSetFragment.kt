/*
 * Lets a user edit three daily light periods (each an open time, a close time and an enable flag)
 * plus two on/off switches for a device, and sends every change to the server as a JSON string.
 * initView draws defaults and routes every click to onClick. setData must then supply the model,
 * and until it does, clicks do nothing. Each edit changes the model in place, and saveConfig
 * serializes it, redraws the screen through setData and sends it through sendCommand. The server's
 * reply arrives in update. Times in the model are UTC: they are converted to local time for
 * display and for the picker, and back to UTC before they are stored.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest.custom

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.YuLinLightModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.base.BaseFragment
import dalnovex.xiaoli.jiarebang.popwindow.CustomTimePickerDialog
import dalnovex.xiaoli.jiarebang.utils.NumberUtils

/**
 * Implements Observer so that request results can arrive in update, and OnClickListener so that a
 * single onClick handles every switch, button and time label.
 */
class RainForestLightPeriodSetFragment:BaseFragment(),Observer,View.OnClickListener {
    /**
     * Read from the launching intent in initView. A value of 1 sends the JSON in sk_ctrl4; any
     * other value, including the default 0, sends it in sk_ctrl5.
     */
    private var customType=0
    /**
     * Holds the device's light schedule. It is assigned only by setData, and onClick checks
     * isInitialized before touching it.
     */
    private lateinit var model:YuLinLightModel
    private val userPresenter = UserPresenter(this)
    internal  var gson: Gson = Gson()
    /**
     * Mirrors model.dp == 1 and is refreshed on every setData. It is used only to choose the
     * switch drawable.
     */
    private var dongtaitishi=false
    /**
     * Mirrors model.aa == 1 in the same way that dongtaitishi mirrors dp.
     */
    private var yichangbaojing=false
    private var status1=false
    private var status2=false
    private var status3=false
    /**
     * Tag passed with each save request; update matches on it to decide what to do after the
     * server answers.
     */
    private val TIME_SET_SUCCESS = "time_set_success"
    /**
     * Holds the last JSON produced from the model, with all spaces removed.
     */
    private var str:String?=null
    override fun setView(): Int {
        return R.layout.fragment_rain_forest_light_period_set
    }

    override fun initView(v: View?) {
        // Throws at once if the framework passes a null view, so the calls below can treat v as
        // non-null.
        v!!
       // Throws if the fragment is not attached to an activity. A missing "type" extra yields 0.
       customType= activity!!.intent.getIntExtra("type",0)

        //初始化界面

        var ll_top:LinearLayout=v.findViewById<LinearLayout>(R.id.ll_top)
        // The top bar and the second row are hidden for this device type.
        ll_top.visibility=View.GONE
        var line2=v.findViewById<RelativeLayout>(R.id.line2)
        line2.visibility=View.GONE
        // Placeholder look before any data arrives: period 1 shows on, periods 2 and 3 show off.
        // setCurrentItem replaces these once a model with at least three periods is set.
        val period_switch1 = v.findViewById<ImageView>(R.id.period_switch1)
        period_switch1.setBackgroundResource(R.drawable.kai)
        val period_switch2 = v.findViewById<ImageView>(R.id.period_switch2)
        period_switch2.setBackgroundResource(R.drawable.guan)
        val period_switch3 = v.findViewById<ImageView>(R.id.period_switch3)
        period_switch3.setBackgroundResource(R.drawable.guan)
        v.findViewById<ImageView>(R.id.switch_dongtaitishi).setBackgroundResource(R.drawable.guan)
        v.findViewById<ImageView>(R.id.switch_yichangbaojing).setBackgroundResource(R.drawable.guan)
        v.findViewById<TextView>(R.id.btn_reset).setText(getStringValue(R.string.txt_chuchangshezhi))
        v.findViewById<TextView>(R.id.btn_reset).setVisibility(View.VISIBLE)
        // The six period icons alternate between the select and unselect images. Nothing later in
        // this class changes them.
        val imageView1 = v.findViewById<ImageView>(R.id.period_imageView1)
        imageView1.setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        val imageView2 = v.findViewById<ImageView>(R.id.period_imageView2)
        imageView2.setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        val imageView3 =v. findViewById<ImageView>(R.id.period_imageView3)
        imageView3.setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        val imageView4 = v.findViewById<ImageView>(R.id.period_imageView4)
        imageView4.setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        val imageView5 =v. findViewById<ImageView>(R.id.period_imageView5)
        imageView5.setBackgroundResource(R.drawable.ic_plant_wall_light_select)
        val imageView6 = v.findViewById<ImageView>(R.id.period_imageView6)
        imageView6.setBackgroundResource(R.drawable.ic_plant_wall_light_unselect)
        // Every view registered here is handled by onClick.
        v.findViewById<ImageView>(R.id.switch_dongtaitishi).setOnClickListener(this)
        v.findViewById<ImageView>(R.id.switch_yichangbaojing).setOnClickListener(this)
        v.findViewById<ImageView>(R.id.period_switch1).setOnClickListener(this)
        v.findViewById<ImageView>(R.id.period_switch2).setOnClickListener(this)
        v.findViewById<ImageView>(R.id.period_switch3).setOnClickListener(this)

        // Each period edge has both a button and a time label, and onClick opens the same picker
        // for either one.
        v.findViewById<Button>(R.id.period_button1).setOnClickListener(this)
        v.findViewById<Button>(R.id.period_button2).setOnClickListener(this)
        v.findViewById<Button>(R.id.period_button3).setOnClickListener(this)
        v.findViewById<Button>(R.id.period_button4).setOnClickListener(this)
        v.findViewById<Button>(R.id.period_button5).setOnClickListener(this)
        v.findViewById<Button>(R.id.period_button6).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_first_open_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_first_close_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_second_open_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_second_close_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_third_open_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.tv_third_close_time).setOnClickListener(this)
        v.findViewById<TextView>(R.id.btn_reset).setOnClickListener(this)
    }

    /**
     * This must be called after the view exists, because the setters use requireView(). Until it
     * runs, model is unset and clicks are ignored.
     */
    fun setData(yuLinLightModel: YuLinLightModel) {
        // The model is assigned first because every helper called below reads it.
        this.model=yuLinLightModel
        // Only a value of exactly 1 counts as on; 0, 2 or any other value shows the off drawable.
        dongtaitishi=model.dp==1
        setDongTaiTishi()
        yichangbaojing=model.aa==1
        setYiChangBaojing()
        // Redraws all three periods from the model, so calling setData again after an edit
        // refreshes the whole screen.
        setCurrentItem()
    }

    private fun setCurrentItem() {
        // With fewer than three periods nothing is drawn, and the views keep the defaults from
        // initView. Indexes 0 to 2 are read below, so a fourth period, if present, is never shown.
        if (model.per.size>=3){
            // Builds an "HH:mm" string from the stored UTC hour and minute, each passed through
            // getHHmmddStr with width 2, then converts that string to local time with utc2Local.
            var firstOpen_h=    NumberUtils.getHHmmddStr(model.per.get(0).h0.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(0).m0.toString(), 2)
            val firstOpen_local= TimesUtils.utc2Local(firstOpen_h,"HH:mm","HH:mm")
            var firstCloseedge_h=    NumberUtils.getHHmmddStr(model.per.get(0).h1.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(0).m1.toString(), 2)

            val firstClose_local= TimesUtils.utc2Local(firstCloseedge_h,"HH:mm","HH:mm")

            var secondOpen_h=    NumberUtils.getHHmmddStr(model.per.get(1).h0.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(1).m0.toString(), 2)
            val secondOpen_local= TimesUtils.utc2Local(secondOpen_h,"HH:mm","HH:mm")
            var secondCloseedge_h=    NumberUtils.getHHmmddStr(model.per.get(1).h1.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(1).m1.toString(), 2)
            val secondClose_local= TimesUtils.utc2Local(secondCloseedge_h,"HH:mm","HH:mm")

            var thirdOpen_h=    NumberUtils.getHHmmddStr(model.per.get(2).h0.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(2).m0.toString(), 2)
            val thirdOpen_local= TimesUtils.utc2Local(thirdOpen_h,"HH:mm","HH:mm")
            var thirdCloseedge_h=    NumberUtils.getHHmmddStr(model.per.get(2).h1.toString(), 2) + ":" +NumberUtils.getHHmmddStr(model.per.get(2).m1.toString(), 2)
            val thirdClose_local= TimesUtils.utc2Local(thirdCloseedge_h,"HH:mm","HH:mm")
            //第一个开关
            requireView().findViewById<TextView>(R.id.tv_first_open_time).setText(TimesUtils.parseTime(firstOpen_local,"HH:mm","HH:mm"))
            requireView().findViewById<TextView>(R.id.tv_first_close_time).setText(TimesUtils.parseTime(firstClose_local,"HH:mm","HH:mm"))
            //第二个开关
            requireView().findViewById<TextView>(R.id.tv_second_open_time).setText( TimesUtils.parseTime(secondOpen_local,"HH:mm","HH:mm"))
            requireView().findViewById<TextView>(R.id.tv_second_close_time).setText(TimesUtils.parseTime(secondClose_local,"HH:mm","HH:mm"))
            //第三个开关
            requireView().findViewById<TextView>(R.id.tv_third_open_time).setText(TimesUtils.parseTime(thirdOpen_local,"HH:mm","HH:mm"))
            requireView().findViewById<TextView>(R.id.tv_third_close_time).setText( thirdClose_local)
            //第一个开关的状态
            requireView().findViewById<ImageView>(R.id.period_switch1).tag=model.per.get(0).en==1
            //第二个开关的状态
            requireView().findViewById<ImageView>(R.id.period_switch2).tag=model.per.get(1).en==1
            //第三个开关的状态
            requireView().findViewById<ImageView>(R.id.period_switch3).tag=model.per.get(2).en==1
            // The drawable follows the same en == 1 test, so any other value shows the off image.
            requireView().findViewById<ImageView>(R.id.period_switch1).setBackgroundResource(if (model.per.get(0).en ==1) R.drawable.kai else R.drawable.guan)
            requireView().findViewById<ImageView>(R.id.period_switch2).setBackgroundResource(if (model.per.get(1).en ==1) R.drawable.kai else R.drawable.guan)
            requireView().findViewById<ImageView>(R.id.period_switch3).setBackgroundResource(if (model.per.get(2).en ==1) R.drawable.kai else R.drawable.guan)
        }




    }

    override fun onClick(v: View?) {
        // Clicks before setData are dropped, because the picker and the toggles all read model.
        if (!::model.isInitialized) return
        when (v?.getId()) {
            // The index selects the period (0 to 2), and true picks the open edge (h0/m0) rather
            // than the close edge (h1/m1).
            R.id.period_button1 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_first_open_time), 0, true)
            R.id.tv_first_open_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_first_open_time), 0, true)
            R.id.period_button2 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_first_close_time), 0, false)
            R.id.tv_first_close_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_first_close_time), 0, false)
            R.id.period_button3 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_second_open_time), 1, true)
            R.id.tv_second_open_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_second_open_time), 1, true)
            R.id.period_button4 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_second_close_time), 1, false)
            R.id.tv_second_close_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_second_close_time), 1, false)
            R.id.period_button5 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_third_open_time), 2, true)
            R.id.tv_third_open_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_third_open_time), 2, true)
            R.id.period_button6 ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_third_close_time), 2, false)
            R.id.tv_third_close_time ->  setTimePicker(requireView().findViewById<TextView>(R.id.tv_third_close_time), 2, false)
            R.id.period_switch1 -> {
                // Toggles on en == 0: 0 becomes 1, and any other value, such as 1 or 2, becomes 0.
                model.per.get(0).en=if (model.per.get(0).en==0) 1 else 0
                // The whole model is sent, not just the changed field.
                saveConfig()
            }
            R.id.period_switch2 -> {
                model.per.get(1).en=if (model.per.get(1).en==0) 1 else 0
                saveConfig()
            }
            R.id.period_switch3 -> {
                model.per.get(2).en=if (model.per.get(2).en==0) 1 else 0
                saveConfig()
            }
            R.id.switch_dongtaitishi -> {
                // Toggles on dp == 1, the opposite test from the period switches, so an unexpected
                // value such as 2 becomes 1 here but would become 0 for en.
                model.dp=if (model.dp==1)  0  else 1
                saveConfig()

            }
            R.id.switch_yichangbaojing ->{
                model.aa=if (model.aa==1)  0  else 1
                saveConfig()

            }
            // A reset asks for confirmation before it changes anything.
            R.id.btn_reset ->  showSaveDialog(3)
        }
    }

    private fun showSaveDialog(type: Int) {
        AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.tips))
            setMessage(getString(R.string.chuchangshezhi))
            // Only the positive button changes the model. Cancel leaves it untouched and sends
            // nothing.
            setPositiveButton(getString(R.string.ok)) { dialog, which ->
                restoreFactorySettings()
            }
            setNegativeButton(getString(R.string.cancel)){dialog, which ->

            }
        }.create().show()
    }

    /**
     * The factory schedule is 07:00–11:00 enabled, 12:00–17:00 disabled and 18:00–21:00 disabled.
     * These local times are converted to UTC before being written into the model fields, which the
     * rest of this screen treats as UTC. Fewer than three periods makes these writes throw.
     */
    private fun restoreFactorySettings() {
        // The factory values are written first as local time; the loop below overwrites them with
        // UTC.
        model.per.get(0).h0 =7
        model.per.get(0).m0=0
        model.per.get(0).h1=11
        model.per.get(0).m1=0

        model.per.get(0).en=1
        model.per.get(1).h0=12
        model.per.get(1).m0=0
        model.per.get(1).h1=17
        model.per.get(1).m1=0
        model.per.get(1).en=0
        model.per.get(2).h0=18
        model.per.get(2).m0=0
        model.per.get(2).h1=21
        model.per.get(2).m1=0
        model.per.get(2).en=0
        // For each of the three periods, localToUtcHm returns an array holding the hour at index 0
        // and the minute at index 1, for the open edge (o) and the close edge (c). Any period past
        // index 2 keeps its values.
        for (k in 0..2) {
            val o = TimesUtils.localToUtcHm(model.per.get(k).h0, model.per.get(k).m0)
            val c = TimesUtils.localToUtcHm(model.per.get(k).h1, model.per.get(k).m1)
            model.per.get(k).h0=o[0]
            model.per.get(k).m0=o[1]
            model.per.get(k).h1=c[0]
            model.per.get(k).m1=c[1]
        }
        str=gson.toJson(model)
        str=str!!.replace(" ","")
        // saveConfig reserializes the model, redraws the screen and sends the reset schedule.
        saveConfig()
    }

    /**
     * The time stored in model.per is UTC, so it is converted to local time to seed the picker.
     * The hour and minute go through the conversion together.
     */
    private fun setTimePicker(text:TextView,position:Int,isOpen:Boolean) {
        // res holds the local hour at index 0 and the minute at index 1, taken from the edge being
        // edited, and seeds the picker's start time.
        val res = if (isOpen) {
            TimesUtils.utc2LocalHm(model.per.get(position).h0, model.per.get(position).m0)
        }else{
            TimesUtils.utc2LocalHm(model.per.get(position).h1, model.per.get(position).m1)
        }
        // The listener runs only when the user confirms a time. Dismissing the dialog leaves the
        // model unchanged.
        val timePickerDialog = CustomTimePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
            val res=TimesUtils.localToUtcHm(hourOfDay, minute)
            if (isOpen) {
                model.per.get(position).h0=res[0]
                model.per.get(position).m0=res[1]
            }else{
                model.per.get(position).h1=res[0]
                model.per.get(position).m1=res[1]
            }
            // The model is saved and redrawn first. The line below then writes the picked local
            // time into this label, overwriting whatever setData drew there.
            saveConfig()

             text.setText(NumberUtils.getHHmmddStr(hourOfDay.toString(), 2) + ":" +NumberUtils.getHHmmddStr(minute.toString(), 2))
        },res[0], res[1],true,"",1)
        timePickerDialog.setTitle(null)
        // Copies every period into new TimePeriod beans holding the stored UTC values. The list is
        // passed to the dialog together with the edited index and the edge flag.
        val modelList=ArrayList<DeviceDetailModel.TimePeriod>()
        model.per.forEach {
            var bean=DeviceDetailModel.TimePeriod()
            bean.h0=it.h0
            bean.m0=it.m0
            bean.h1=it.h1
            bean.m1=it.m1
            bean.en =it.en
            modelList.add(bean)
        }

        timePickerDialog.setTimerOtherTwo(modelList,position,isOpen)
        // The picker cannot be dismissed by tapping outside it.
        timePickerDialog.setCanceledOnTouchOutside(false)
        timePickerDialog.show()
    }
    private fun saveConfig() {
        // Serializes the model with Gson, then strips every space, including any inside string
        // values.
        str=gson.toJson(model)
        str=str?.replace(" ","")
        // Redraws from the model before the server answers, so the screen shows the edit even if
        // the request later fails.
        setData(model)
        // Both branches send the same JSON; only the control slot differs, chosen by customType.
        if(customType==1) sendCommand(sk_ctrl4 = str,tag = TIME_SET_SUCCESS) else  sendCommand(sk_ctrl5 = str,tag = TIME_SET_SUCCESS)
    }


    override fun update(p0: Observable?, p1: Any?) {
        // handlerError turns the raw notification into an entity with code, msg and eventType.
        val entity = handlerError(p1)
        // A non-zero code shows the server message and skips the refresh below.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        when (entity.eventType) {
            TIME_SET_SUCCESS -> {
                // Once a save is acknowledged, partial info for the current device id is requested
                // with the argument 6.
                userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did,6)
            }
            // A successful partial-info reply needs no action here. Any other event type shows its
            // message.
            UserPresenter.By_DalnovexFgy08_partialInfoSuccess -> {

            }else -> MAlert.alert(entity.msg)
        }
    }
    /**
     * A false flag shows the off drawable and a true flag shows the on drawable; setYiChangBaojing
     * below follows the same pattern.
     */
    private fun setDongTaiTishi() {
        if (!dongtaitishi) {
            requireView().findViewById<ImageView>(R.id.switch_dongtaitishi).setBackgroundResource(R.drawable.guan)

        }else{
            requireView().findViewById<ImageView>(R.id.switch_dongtaitishi).setBackgroundResource(R.drawable.kai)
        }
    }

    private fun setYiChangBaojing() {
        if (!yichangbaojing) {
            requireView().findViewById<ImageView>(R.id.switch_yichangbaojing).setBackgroundResource(R.drawable.guan)

        }else{
            requireView().findViewById<ImageView>(R.id.switch_yichangbaojing).setBackgroundResource(R.drawable.kai)
        }
    }
    /**
     * 下发设备配置：customType 为 1 时规则放在 sk_ctrl4，否则放在 sk_ctrl5
     */
    private fun sendCommand(devLock: Int = -1,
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
                            sk_ctrl0: String? = "",
                            sk_ctrl1: String? = "",
                            sk_ctrl2: String? = "",
                            sk_ctrl3: String? = "",
                            sk_ctrl4: String? = "",
                            sk_ctrl5: String? = "",
                            tag: String) {
        if (customType==1){
            // When the device's sw is 0, an extra literal 1 is passed after t, which selects the
            // deviceSet_rainForest overload with one more Int argument. Otherwise the shorter
            // overload is called.
            if (App.getInstance().rainforestUI.devicePenLinModel.sw==0) {
                // The sk_ctrl0 to sk_ctrl3 slots are always sent as empty strings, whatever values
                // the caller passes.
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", sk_ctrl4, "", tag)
            }else{
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,   sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", sk_ctrl4, "", tag)
            }
        }else{
            if (App.getInstance().rainforestUI.devicePenLinModel.sw==0) {
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", "", sk_ctrl5, tag)
            }else{
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t,  sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", "", sk_ctrl5, tag)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the app-wide reference stored under this name when the fragment is destroyed.
        App.getInstance().rainForestLightPeriodSetActivity = null
    }





    /**
     * Left empty; the model arrives through setData instead.
     */
    override fun initData() {

    }
}
