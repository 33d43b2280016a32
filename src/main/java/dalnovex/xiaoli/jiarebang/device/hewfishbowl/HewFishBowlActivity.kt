/*
 * Shows and controls one fish-bowl device: it polls the device detail from the server, displays
 * temperature, light mode, light switch and temperature-alert state, and sends changes back
 * through a UserPresenter. While alive, the activity registers itself on the App object and runs a
 * Handler/Runnable loop that calls getDeviceDetailInfo over and over. Every presenter result comes
 * back through the Observer update callback, which branches on the event type. The fields m, sw,
 * pushCfg, th and tl cache device values: each get... method copies one from deviceDetailModel or
 * its extra JSON, and the matching set... method redraws views from that field. After a light
 * command succeeds, requestTime is stamped so that a detail response arriving too soon does not
 * overwrite the locally flipped state.
 */
package dalnovex.xiaoli.jiarebang.device.hewfishbowl

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.uniplugin.VideoValueStatus
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.DeviceStatusShow
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.MyTimeUtil
import com.dalmenix.pondteam.utils.StatisticalDataType
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.io.Serializable
import java.util.Observable
import java.util.Observer

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView
import dalnovex.xiaoli.jiarebang.device.ActivityTemperature
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.utils.ConfigStatusHelper
import dalnovex.xiaoli.jiarebang.utils.RequestUtil
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

/**
 * 和小碗界面
 */
class HewFishBowlActivity : BaseTwoActivity(), Observer {
    /**
     * Recomputed on every detail response; true only when the is_disconnect string equals "0".
     */
    var isConnect: Boolean = false
    /**
     * Starts as the model passed in the intent and is replaced by each successful detail response;
     * the get... methods read m, sw, t and the extra JSON from it.
     */
    var deviceDetailModel: DeviceDetailModel = DeviceDetailModel()
    var device_status: TextView? = null
    var ptr: PtrFrameLayout? = null
    var li_title: LinearLayout? = null
    private var img_right: ImageView? = null
    var txt_title: TextView? = null
    var txt_wendu: TextView? = null
    var img_light_switch: ImageView? = null
    var img_open: TextView? = null
    var img_close: TextView? = null
    var txt_moshistatus: TextView? = null
    var wendu_baojing: ImageView? = null
    var li: LinearLayout? = null
    var loading: ImageView? = null
    /**
     * Holds whole degrees. It is seeded from th or tl when the picker opens and sent multiplied by
     * ten, so picking 28 sends 280.
     */
    internal var temp:Float=0.toFloat()//设置中的温度，需满足 tl<temp<th
    var img_back: ImageView? = null
    /**
     * Flipped between 0 and 1 locally after a mode command succeeds; the value 2 only arrives from
     * the device and lights both mode buttons.
     */
    private var m: Int = 0//0,1,2  1才是auto
    /**
     * Light switch: 0 is drawn as off and any other value as on. It is flipped locally after a
     * successful switch command.
     */
    private var sw: Int = 0


    var line_wendu_ph: View? = null
    var other_view: LinearLayout? = null
    var re_shipinguankan: RelativeLayout? = null
    var re_wendu_history: RelativeLayout? = null
    var re_gaowen_sheding: RelativeLayout? = null
    var re_diwen_sheding: RelativeLayout? = null
    var re_shiduan: RelativeLayout? = null
    /**
     * Header view hosting the camera video; queryChildCamera hands it the activity before each
     * camera query.
     */
    internal var head_params_video: ParamsAndVideoHeaderCommonView? = null

    var txt_shipin_status: TextView? = null

    /**
     * Held in degrees, while the extra JSON stores tenths, so getTemTh and getTemTl divide by 10.
     */
    private var th: Double = 0.0
    private var tl: Double = 0.0
    /**
     * Copied from temp_on in the extra JSON; the alert icon shows on only when this equals 1.
     */
    private var pushCfg: Int = 0
    private var tempOn: Int = 0

    private var arrayList: ArrayList<DeviceListBean>? = null
    /**
     * Stamped when a light mode or light switch command succeeds. It starts at 0, so the first
     * detail response always passes the update-interval check.
     */
    private var requestTime: Long = 0
    private var responseDataTime: Long = 0
    /**
     * Set in setIsOpen; true only when m is 1.
     */
    private var mode_status: Boolean = false
    private var mApp: App? = null

    internal var popupWindow: CameraConsolePopupWindow? = null
    /**
     * The order matters: initIntentData must set did and id_2 before initData sends the time-zone
     * command and starts polling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hew_fish_bowl)
        mApp = getApplication() as App
        // Lets other code reach this screen through App; onDestroy clears it again.
        mApp!!.hewFishBowlUI = this
        initIntentData()
        initView()
        initData()
    }

    /**
     * 下发时区并开始定时请求
     */
    private fun initData() {
        // Every control slot carries -1 and only the time-zone slot has a value, the offset times
        // 100, so a zone value of 8 is sent as 800. The empty last argument means no success event
        // tag is set.
        userPresenter.deviceSet_hew_fishbowl(did, -1, -1, -1, -1, -1, -1, null, (MyTimeUtil.getTimeZone() * 100).toInt(), "")
        threadStart()
    }

    fun threadStart() {
        RequestUtil.threadStart(handler, runnable)
    }

    /**
     * Each message triggers a detail request and reposts runnable after
     * Const.getOnlinStateIntervalTime ms, so polling continues until onDestroy removes the
     * callback.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            beginRequest()
            postDelayed(runnable, Const.getOnlinStateIntervalTime.toLong())
        }
    }

    /**
     * Only posts an empty message, so the actual request always runs inside handleMessage.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            handler.sendMessage(Message())
        }
    }

    /**
     * Uses the user id stored under key "id". The answer arrives in update as getdeviceinfosuccess
     * or getdeviceinfofail.
     */
    fun beginRequest() {
        userPresenter.getDeviceDetailInfo(did, EmptyUtil.getSp("id"))
    }

    /**
     * The view fields used here are dereferenced with !!, so they must already be bound when this
     * runs or it throws.
     */
    private fun initView() {
        popupWindow= CameraConsolePopupWindow(this,this)
        // Animated spinner; update hides it as soon as any presenter result arrives.
        Glide.with(applicationContext).load(R.drawable.smartconfig_loading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loading)

        img_right!!.setBackgroundResource(R.drawable.menu)
        img_right!!.visibility = View.VISIBLE

        line_wendu_ph!!.visibility = View.GONE
        BasePtr.setRefreshOnlyStyle(ptr)
        // Pull-to-refresh fires an immediate detail request outside the polling schedule; update
        // calls refreshComplete when the answer comes.
        ptr!!.setPtrHandler(object : PtrDefaultHandler() {
            public override fun onRefreshBegin(frame: PtrFrameLayout) {
                beginRequest()
            }
        })
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Shows, hides or resizes the title, list and video header views to suit the new
        // orientation.
        ConfigStatusHelper(ptr, head_params_video, li_title, other_view, li).viewStatusStet(newConfig.orientation)
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        }
    }

    /**
     * Device id taken from the intent's model and passed to every device command and camera query.
     */
    private var did: String = ""
    private var chirdDid: String? = ""
    private var pass: String? = ""
    /**
     * The intent's "id" extra. Extra settings, renaming and deleting use it instead of did.
     */
    private var id_2: String = ""
    private val userPresenter=UserPresenter(this)

    private fun initIntentData() {
        // The intent must carry a "detailModel" extra; a missing one makes this cast throw.
        deviceDetailModel = getIntent().getSerializableExtra("detailModel") as DeviceDetailModel
        did = deviceDetailModel.did
        id_2 = getIntent().getStringExtra("id")
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.camera_cancel -> if (popupWindow != null) {
                popupWindow!!.dismiss()
            }
            R.id.pick_Delete -> {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                // Type 4 opens the delete confirmation; its OK button deletes the device
                // identified by id_2.
                showAlertDialog(getString(R.string.tips), null, 4, null)
            }
            R.id.pick_share -> {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
            }
            // Opens the update screen with the current firmware version and the fixed device type
            // "S03".
            R.id.pick_upgrade -> {
                if (deviceDetailModel == null) {
                    return
                }
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                val intent = Intent(this, VersionUpdateActivity::class.java)
                intent.putExtra("version", deviceDetailModel.ver)
                intent.putExtra("did", did)
                intent.putExtra("deviceType", "S03")
                startActivity(intent)
            }
            R.id.pick_feedback -> {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                val intent2 = Intent(this, FeedbackActivity::class.java)
                intent2.putExtra("device_type", 3)
                startActivity(intent2)
            }
            R.id.tvUpdate -> {
                if (deviceDetailModel == null) {
                    return
                }
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                val view = LayoutInflater.from(this).inflate(R.layout.edit_view, null)
                val text = view.findViewById(R.id.editIntPart) as EditText
                // Type 3 opens the rename dialog; the inflated EditText receives the title as its
                // hint.
                showAlertDialog(getString(R.string.nickname), view, 3, text)
            }
            R.id.img_back -> finish()
            R.id.re_shipinguankan ->
                //视频管理
                startActivity(Intent(this, CameraDeviceListActivity::class.java).putExtra("title", getString(R.string.shipinguankan)).putExtra("did",did))
            R.id.re_shiduan ->
                //定时
                startActivity(Intent(this, HewFishBowlPeriodActivity::class.java).putExtra("title", getStringValue(R.string.lightshiduan)).putExtra("did",did))
            // Passes the current bounds back in tenths as strings, so a th of 30.0 is sent as
            // "300.0".
            R.id.re_wendu_history -> startActivity(Intent(this, ActivityTemperature::class.java).
                    putExtra("title", getStringValue(R.string.lishishuiwen)).putExtra("isPh",false).putExtra("topValue",(th * 10).toString()).putExtra("bottomValue",(tl * 10).toString()).putExtra("dataType",StatisticalDataType.STATISTICAL_DATA_TYPE_TEMPERATURE as Serializable).putExtra("did", did))

            //设置温度
            R.id.re_gaowen_sheding -> setWenDu("", findViewById(R.id.txt_wendu_sheding_high) as TextView, th)
            // Opens the picker on the current bound; the TextView id tells setWenDu which limit it
            // is editing.
            R.id.re_diwen_sheding -> setWenDu("", findViewById(R.id.txt_wendu_sheding_low) as TextView, tl)
            //模式改变
            R.id.img_open, R.id.img_close -> userPresenter.deviceSet_hew_fishbowl(did, -1, -1, -1, if (m == 0) 1 else 0, -1, -1, null, -1, DEVICESET_LIGHT_MODE)
            //灯光开关
            R.id.img_light_switch -> userPresenter.deviceSet_hew_fishbowl(did, -1, -1, -1, -1, if (sw == 0) 1 else 0, -1, null, -1, DEVICESET_LIGHT_SWITCH)
            //温度报警
            R.id.wendu_baojing -> userPresenter.setHewFishbowlExtra(id_2, -1.0, -1.0, if (pushCfg == 1) 0 else 1)
            // Opens the menu popup at the bottom centre of the screen; its buttons come back
            // through onClick.
            R.id.img_right -> popupWindow!!.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }
    }

    /**
     * The picker allows whole degrees from 0 to 35, and its start value is the truncated bound, so
     * 27.5 opens at 27. The positive button listener is replaced after show(), which keeps the
     * dialog open when a value is rejected; only the explicit dismiss closes it.
     */
    private fun setWenDu(title: String, textView: TextView, mNewTempValue: Double) {

        temp = mNewTempValue.toFloat()
        val bulider = AlertDialog.Builder(this)
        val np = NumberPicker(this)
        np.setMinValue(0)
        //设置最大值
        np.setMaxValue(35)
        //设置默认值
        np.setValue(mNewTempValue.toInt())
        // Records every scroll in temp, because the OK handler reads temp rather than the picker
        // itself.
        np.setOnValueChangedListener { picker, oldVal, newVal ->
            //当列表数值改变时触发，记录滚动后的值
            temp = newVal.toFloat()
        }

        bulider.setTitle(title)
        bulider.setView(np)
        bulider.setPositiveButton(getString(R.string.ok), null)
        bulider.setNegativeButton(getString(R.string.cancel), null)
        val myOkDialog = bulider.create()
        myOkDialog.show()
        // getButton returns the button only once the dialog has been shown, so this must follow
        // show().
        val positive = myOkDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positive.setOnClickListener {
            when (textView.id) {
                // The high limit must be above tl. With tl at 24.0, picking 24 is rejected and
                // picking 25 sends 250.
                R.id.re_gaowen_sheding, R.id.txt_wendu_sheding_high -> if (temp <= tl) {
                    MAlert.alert(getString(R.string.high_tem_error))
                    return@setOnClickListener
                } else {
                    setHighOrLow(true, temp * 10)
                }
                // The low limit must be below th. With th at 30.0, picking 30 is rejected and
                // picking 29 sends 290.
                R.id.re_diwen_sheding, R.id.txt_wendu_sheding_low -> if (temp >= th) {
                    MAlert.alert(getString(R.string.low_tem_error))
                    return@setOnClickListener
                } else {
                    setHighOrLow(false, temp * 10)
                }
            }
            myOkDialog.dismiss()
        }
    }

    /**
     * The value arrives already in tenths. A high limit goes in the third slot and a low limit in
     * the second, with -1.0 in the other slot and -1 for the alert flag.
     */
    private fun setHighOrLow(isHigh: Boolean, temp: Float) {

        if (isHigh) {
            userPresenter.setHewFishbowlExtra(id_2, -1.0, temp.toDouble(), -1)
        } else {
            userPresenter.setHewFishbowlExtra(id_2, temp.toDouble(), -1.0, -1)
        }
    }

    /**
     * Types 1, 2 and 3 need a non-null edit or the !! throws; types 5 and 6 only set the view. The
     * OK handler acts only for type 3 (rename) and type 4 (delete).
     */
    fun showAlertDialog(title: String, view: View?, type: Int, edit: EditText?) {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)

        when (type) {
            1,2,3-> {
                edit!!.hint = title
                builder.setView(view)
            }
            4 -> builder.setMessage(getString(R.string.make_sure_delete))
            5, 6 -> builder.setView(view)
        }

        builder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            when (type) {
                3 -> {
                    // An empty name only shows an alert and skips the request; the standard dialog
                    // still closes after the click.
                    if (edit!!.text.toString() == "") {
                        MAlert.alert(getString(R.string.device_name_empty))
                        return@setPositiveButton
                    }
                    userPresenter.updateDeviceName(id_2, edit.text.toString(), "", "", "", "", -1, -1)
                }
                4 -> userPresenter.deleteDevice(id_2, EmptyUtil.getSp("id"))
            }
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }
        builder.create()
        builder.show()
    }



    /**
     * The camera is queried again on every resume, so the video header reflects a camera that was
     * added or removed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        queryChildCamera()
    }

    private fun queryChildCamera() {
        // The header needs the activity and status text before the query result arrives in update,
        // where it may connect.
        head_params_video!!.setActivity(this, txt_shipin_status)
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), did,null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable ends the polling loop; App then drops its reference to
        // this screen.
        handler.removeCallbacks(runnable)
        mApp!!.hewFishBowlUI = null
    }

    /**
     * In landscape, Back returns the video header to portrait instead of leaving. Both Back paths
     * return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                head_params_video!!.setPortrat()
            } else {
                finish()
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    //observer
    override fun update(observable: Observable?, data: Any?) {
        // Every result first stops the pull-to-refresh indicator and hides the spinner, even when
        // it carries no usable entity.
        val entity = handlerError(data)
        ptr!!.refreshComplete()
        setLoadingIsVisible(false)
        if (isEmpty(entity)) {
            return
        }
        // A non-zero code only shows the server message; no event handling runs for it.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else {
            val eventType = entity.getEventType()
            if (eventType == UserPresenter.getdeviceinfosuccess) {
                deviceDetailModel = entity.data as DeviceDetailModel
                // Status and nickname refresh on every response, before the interval check below.
                isConnect = deviceDetailModel.getIs_disconnect() == "0"
                DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)
                setDeviceNickName()
                responseDataTime = System.currentTimeMillis()
                val diffTime = responseDataTime - requestTime
                LogUtils.w("response", "get Data time" + diffTime)
                // For example, with an interval of 3000 ms, a response 1000 ms after a switch
                // command returns here and keeps the local flip, while one arriving 4000 ms later
                // applies the device values.
                if (diffTime < Const.updateUITimeInternal) {
                    LogUtils.w("response", "get Data time:$diffTime" + "_dont need update")
                    return
                }
                // Each get must run before its matching set, because the set methods draw only
                // from the cached fields. The temperature getters parse the extra string as JSON,
                // which throws if the string is not valid JSON.
                getLightMode()
                setIsOpen()
                getLightSwitch()
                setLightSwitch()
                getTemperaturePushStatus()
                setTemperaturePushStatus()
                getTemTh()
                setTemTh()
                getTemTl()
                setTemTl()

                setData()
            } else if (eventType == UserPresenter.getdeviceinfofail) {

            } else if (eventType == DEVICESET_LIGHT_MODE) {
                // The mode command succeeded, so m is flipped locally and requestTime blocks the
                // next early detail response from reverting it.
                MAlert.alert(entity.data)
                requestTime = System.currentTimeMillis()
                m = if (m == 0) 1 else 0
                setIsOpen()
            } else if (eventType == UserPresenter.cameraQuery_success) {
                // Only the first camera entry is used. A null slave_did means no camera, and an
                // empty one marks the connection as failed.
                arrayList = entity.data as ArrayList<DeviceListBean>
                if (arrayList!!.size > 0) {
                    chirdDid = arrayList!![0].slave_did
                    pass = arrayList!![0].slave_pwd
                    if (chirdDid != null) {
                        if (chirdDid != "") {
                            head_params_video!!.setCamerDidAndPassword(chirdDid, pass)
                            head_params_video!!.setDisConnect(VideoValueStatus.VIDEO_CONNECT_ING)
                            head_params_video!!.connectCamera()
                        } else {
                            head_params_video!!.setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL)
                        }
                    } else {
                        head_params_video!!.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
                    }

                } else {
                    head_params_video!!.closeVideo()
                    head_params_video!!.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
                }
            } else if (eventType == UserPresenter.cameraQuery_fail) {
                head_params_video!!.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
                MAlert.alert(entity.msg)
            } else if (eventType == UserPresenter.deleteDevice_success) {
                MAlert.alert(entity.data)
                // The list screens reload before this screen closes, so the deleted device
                // disappears from them.
                refreshDeviceList()
                finish()
            } else if (eventType == UserPresenter.update_devicename_success) {
                MAlert.alert(entity.data)
                refreshDeviceList()
                beginRequest()
            } else if (eventType == DEVICESET_LIGHT_SWITCH) {
                MAlert.alert(entity.data)
                requestTime = System.currentTimeMillis()
                sw = if (sw == 0) 1 else 0
                setLightSwitch()
            } else if (eventType == DEVICESET_TEMPERATURE_WARN) {
                // a is 2 (2 to the power 1), so the xor toggles bit 1 of pushCfg: 0 becomes 2 and
                // 2 becomes 0.
                val a = Math.pow(2.0, 1.0).toInt()
                pushCfg = pushCfg xor a
                setTemperaturePushStatus()
            } else if (eventType == userPresenter.setHewFishbowlExtra_SUCEESS) {
                MAlert.alert(entity.data)
                beginRequest()
            } else if (eventType == userPresenter.setHewFishbowlExtra_FAIL) {
                MAlert.alert(entity.msg)
            }
        }
    }

    /**
     * Copies the device's light mode into m so that setIsOpen can draw it.
     */
    private fun getLightMode() {
        m = deviceDetailModel.m
    }

    /**
     * The local val shadows the field, so this.tl is the number; 25.0 is shown as "25.0°C".
     */
    private fun setTemTl() {
        val tl = findViewById(R.id.txt_wendu_sheding_low) as TextView
        tl.text = this.tl.toString() + "\u00b0C"
    }

    private fun setTemTh() {
        val th = findViewById(R.id.txt_wendu_sheding_high) as TextView
        th.text = this.th.toString() + "\u00b0C"
    }

    /**
     * The device stores tenths, so a temp_l of 255 becomes 25.5. If the key is missing, the
     * previous tl is kept.
     */
    private fun getTemTl() {
        val jsonObject = JSONObject(deviceDetailModel.getExtra())
        if (jsonObject.has("temp_l")) {
            tl = (jsonObject.getDouble("temp_l") / 10)
        }
    }

    /**
     * Same scaling as the low limit: a temp_h of 300 becomes 30.0. If the key is missing, th is
     * unchanged.
     */
    private fun getTemTh() {
        val jsonObject = JSONObject(deviceDetailModel.getExtra())
        if (jsonObject.has("temp_h")) {
            this.th = jsonObject.getDouble("temp_h") / 10
        }
    }

    /**
     * Only the exact value 1 draws the on icon; every other value draws off.
     */
    private fun setTemperaturePushStatus() {
        if (pushCfg == 1) {
            wendu_baojing!!.setBackgroundResource(R.drawable.kai)
        } else {
            wendu_baojing!!.setBackgroundResource(R.drawable.guan)
        }
    }

    /**
     * Without a temp_on key, pushCfg keeps its last value, which may be a local change made after
     * a successful alert command.
     */
    private fun getTemperaturePushStatus() {
        val jsonObject = JSONObject(deviceDetailModel.getExtra())
        if (jsonObject.has("temp_on")) {
            pushCfg = jsonObject.getInt("temp_on")
        }
    }

    /**
     * Any sw other than 0 counts as on, for both the icon and the status text.
     */
    private fun setLightSwitch() {
        if (sw == 0) {
            img_light_switch!!.setBackgroundResource(R.drawable.guan)
            val tl = findViewById(R.id.txt_light_switch_status) as TextView
            tl.text = getStringValue(R.string.fish_bowl_light_off)
        } else {
            img_light_switch!!.setBackgroundResource(R.drawable.kai)
            val th = findViewById(R.id.txt_light_switch_status) as TextView
            th.text = getStringValue(R.string.fish_bowl_light_open)
        }
    }

    private fun getLightSwitch() {
        sw = deviceDetailModel.sw
    }

    /**
     * Asks the other list screens registered on App to reload, if they are currently alive.
     */
    private fun refreshDeviceList() {
        if (mApp!!.mXiaoLiUi != null) {
            mApp!!.mXiaoLiUi.getDeviceList()
        }
        if (mApp!!.mDeviceUi != null) {
            mApp!!.mDeviceUi.getDeviceList()
        }

    }

    /**
     * The device temperature t is in tenths, so 265 is shown as "26.5℃".
     */
    fun setData() {
        isConnect = deviceDetailModel.getIs_disconnect() == "0"
        DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)
        txt_wendu!!.text = "" + (deviceDetailModel.t.toDouble() / 10).toString() + "℃"
    }

    /**
     * img_open is the manual button and img_close the auto button. Their tags record which one is
     * active: m 1 tags auto, m 0 tags manual, and m 2 lights both icons but tags neither. Any
     * other m resets the labels and tags but leaves the icons unchanged.
     */
    private fun setIsOpen() {

        mode_status = m == 1
        img_open!!.tag = false
        img_close!!.tag = false
        img_open!!.text = getString(R.string.mode_shoudong)
        img_close!!.text = getString(R.string.mode_zidong)
        if (m == 1) {
            val drawableMode_zidong_kai = resources.getDrawable(R.drawable.mode_zidong_kai)
            val drawableMode_shoudong_guan = resources.getDrawable(R.drawable.mode_shoudong_guan)

            // setCompoundDrawables draws nothing without bounds, so each drawable is given its
            // minimum size.
            drawableMode_zidong_kai.setBounds(0, 0, drawableMode_zidong_kai.minimumWidth, drawableMode_zidong_kai.minimumHeight)
            drawableMode_shoudong_guan.setBounds(0, 0, drawableMode_shoudong_guan.minimumWidth, drawableMode_shoudong_guan.minimumHeight)
            img_open!!.setCompoundDrawables(null, drawableMode_shoudong_guan, null, null)
            img_close!!.setCompoundDrawables(null, drawableMode_zidong_kai, null, null)
            img_close!!.tag = true
            txt_moshistatus!!.text = getString(R.string.current_mode) + getString(R.string.auto)
        } else if (m == 0) {
            img_open!!.tag = true
            val drawableMode_zidong_kai = resources.getDrawable(R.drawable.mode_zidong_guan)
            val drawableMode_shoudong_guan = resources.getDrawable(R.drawable.mode_shoudong_kai)
            drawableMode_zidong_kai.setBounds(0, 0, drawableMode_zidong_kai.minimumWidth, drawableMode_zidong_kai.minimumHeight)
            drawableMode_shoudong_guan.setBounds(0, 0, drawableMode_shoudong_guan.minimumWidth, drawableMode_shoudong_guan.minimumHeight)
            img_open!!.setCompoundDrawables(null, drawableMode_shoudong_guan, null, null)
            img_close!!.setCompoundDrawables(null, drawableMode_zidong_kai, null, null)
            txt_moshistatus!!.text = getString(R.string.current_mode) + getString(R.string.manual)
        } else if (m == 2) {
            val drawableMode_zidong_kai = resources.getDrawable(R.drawable.mode_zidong_kai)
            val drawableMode_shoudong_kai = resources.getDrawable(R.drawable.mode_shoudong_kai)
            drawableMode_zidong_kai.setBounds(0, 0, drawableMode_zidong_kai.minimumWidth, drawableMode_zidong_kai.minimumHeight)
            drawableMode_shoudong_kai.setBounds(0, 0, drawableMode_shoudong_kai.minimumWidth, drawableMode_shoudong_kai.minimumHeight)
            img_open!!.setCompoundDrawables(null, drawableMode_shoudong_kai, null, null)
            img_close!!.setCompoundDrawables(null, drawableMode_zidong_kai, null, null)
            txt_moshistatus!!.text = getString(R.string.current_mode) + getString(R.string.manual_and_auto)
        }
    }

    /**
     * Runs on every detail response, so a rename done elsewhere appears after the next poll.
     */
    private fun setDeviceNickName() {
        txt_title!!.text = deviceDetailModel.device_nickname
    }

    /**
     * Called with false at the start of every update, so the spinner hides once any result
     * arrives.
     */
    fun setLoadingIsVisible(visible: Boolean) {
        if (visible) {
            loading!!.visibility = View.VISIBLE
        } else {
            loading!!.visibility = View.GONE
        }
    }

    companion object {

        internal var intent: Intent? = null

        /**
         * Builds the Intent once and returns that same instance on every later call, whatever
         * context is passed.
         */
        fun createIntent(context: Context): Intent {
            if (intent == null)
                intent = Intent(context, HewFishBowlActivity::class.java)
            return intent as Intent
        }
    }
    /**
     * These strings are the event tags that update compares against to recognise a successful
     * device-set command.
     */
    private var DEVICESET_LIGHT_SWITCH = "deviceSet_light_switch_success"
    private var DEVICESET_TEMPERATURE_WARN = "deviceSet_temperature_warn_success"
    private var DEVICESET_LIGHT_MODE = "deviceSet_light_mode_success"


}
