/*
 * Screen that shows and controls one device: its working mode, lock, socket switch, temperature
 * reading and an attached camera video header. On creation it reads the device ids and details
 * from the launching intent and sends an initial time-zone setting. It then starts a loop in which
 * a Handler requests device details every six seconds. Each setting change goes through
 * UserPresenter.deviceSet_aq610 with an event tag, and results come back through the Observer
 * update method, which dispatches on that tag, updates the shared fields m, sw and lockStatus, and
 * redraws. After a local change, requestTime is stamped so that polled details arriving too soon
 * are stored but not drawn.
 */
package dalnovex.xiaoli.jiarebang.device.aq610

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.uniplugin.VideoValueStatus
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.DeviceStatusShow
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.MyTimeUtil
import com.dalmenix.pondteam.utils.ScreenUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.utils.ConfigStatusHelper
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

/**
 * Implements Observer so the UserPresenter created in initData can deliver its results to update;
 * onClick serves both the screen's own views and the items of the camera console popup.
 */
class AQ610Activity : BaseTwoActivity(), Observer {

    private var img_back: ImageView? = null
    var li_title: LinearLayout? = null
    private lateinit var img_shebeisuoding: ImageView
    private lateinit var txt_moshi: TextView
    private lateinit var txt_wendu: TextView
    private lateinit var img_right:ImageView
    private lateinit var loading: ImageView
    private lateinit var device_status: TextView
    private lateinit var popupWindow: CameraConsolePopupWindow
    private lateinit var txt_title: TextView
    private var re_mode_dingshi: RelativeLayout? = null
    private var re_mode_jiange: RelativeLayout? = null
    private var re_mode_wenkong: RelativeLayout? = null
    private var re_mode_shoudong: RelativeLayout? = null
    private var re_mode_detail_set: RelativeLayout? = null
    private lateinit var userPresenter: UserPresenter
    /**
     * Height-to-width ratio of the screen, computed once in initData.
     */
    private var ratioW2H: Float = 0.toFloat()
    private var width: Float = 0.toFloat()
    private var height: Float = 0.toFloat()
    /**
     * Mode code currently drawn: 0 manual, 1 dingshi, 3 jiange, 4 wenkong, matching the branches
     * of onClick and setModeSelectStatus.
     */
    var m: Int = 0
    /**
     * Event tags passed as the last argument of deviceSet_aq610 and matched again in update to
     * tell which change succeeded.
     */
    private var MODESET_DINGSHI_SUCCESS: String = "mode_dingshi_success"
    private var MODESET_JIANGE_SUCCESS: String = "mode_jiange_success"
    private var MODESET_WENKONG_SUCCESS: String = "mode_wenkong_success"
    private var MODESET_SHOUDONG_SUCCESS: String = "mode_shoudong_success"
    private var re_shipinguankan: RelativeLayout? = null
    private lateinit var txt_shipin_status: TextView
    private lateinit var tv_socket_status: TextView
    private var DEVICE_LOCK_SUCCESS = "device_lock_success"
    /**
     * Filled from the launching intent, then replaced by each device-info response, including
     * responses that are not drawn.
     */
    lateinit var deviceDetailModel: DeviceDetailModel
    var id: String = ""
    var did: String = ""
    var lockStatus: Boolean = false
    /**
     * True only when the last drawn details had is_disconnect equal to "0"; rename and upgrade are
     * refused while it is false.
     */
    var isConnect: Boolean = true

    /**
     * requestTime is stamped on each successful setting change, and update compares the arrival
     * time of polled details against it to decide whether to redraw.
     */
    internal var requestTime: Long = 0
    internal var responseDataTime: Long = 0
    /**
     * Camera entries from the last cameraQuery_success; only the first entry's slave_did and
     * slave_pwd are used.
     */
    private var arrayList = ArrayList<DeviceListBean>()
    private var chirdDid: String = ""
    private var pass: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here before initData matters, because initData reads the model back through
        // App.getInstance().aq610UI, and the mode-setting screens reach this activity the same
        // way.
        App.getInstance().aq610UI = this
        setContentView(R.layout.activity_aq610)
        initData()
    }

    private fun initData() {
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(-2302499)
        }

        // The launching intent must carry "did", "id" and a serializable "detailModel";
        // createIntent adds none of them, so callers put them in.
        did = intent.getStringExtra("did")
        id = intent.getStringExtra("id")

        deviceDetailModel = intent.getSerializableExtra("detailModel") as DeviceDetailModel
        userPresenter = UserPresenter(this)
        // The first setting request fills only the time-zone slot, with the offset times 100 (an
        // offset of 8 becomes 800), and passes -1 or null everywhere else.
        userPresenter.deviceSet_aq610(did, -1, -1, null, -1, -1, -1, -1, -1, -1, -1, -1, -1, MyTimeUtil.getTimeZone() * 100, -1, "")
        // When the model has no per value, this sends a default schedule of three entries, each
        // with two hour/minute pairs and an en flag; only the first entry has en set to 1.
        if (null == App.getInstance().aq610UI.deviceDetailModel.per || App.getInstance().aq610UI.deviceDetailModel.per.length == 0) {
            val sp = "[{\"h0\":7,\"m0\":0,\"h1\":11,\"m1\":0,\"en\":1},{\"h0\":12,\"m0\":0,\"h1\":17,\"m1\":0,\"en\":0},{\"h0\":18,\"m0\":0,\"h1\":21,\"m1\":0,\"en\":0}]"
            userPresenter.deviceSet_aq610(App.getInstance().aq610UI.did, -1, -1, sp, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, null)
        }

        val dm = DisplayMetrics()
        val wm = windowManager
        wm.defaultDisplay.getMetrics(dm)
        // Both sides are scaled by density, so density cancels out in ratioW2H. For example,
        // 1080×1920 at density 3 gives 3240 and 5760, a ratio of about 1.78.
        width = dm.widthPixels * dm.density
        height = dm.heightPixels * dm.density

        ratioW2H = height / width
        setLoadingIsVisible(true)
        // Starts the polling. The runnable only posts message 1 to handler, whose handleMessage
        // issues the request and reposts the runnable.
        Thread(runnable).start()
        popupWindow = CameraConsolePopupWindow(this, this)
        img_right.setBackgroundResource(R.drawable.menu)

    }

    fun setLoadingIsVisible(isVisible: Boolean) {
        run { if (isVisible) loading.visibility = View.VISIBLE else loading.visibility = View.GONE }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.img_right->showPopupwindow(v)
            // Sends the opposite of the current lock state in the second slot: 0 when locked, 1
            // when unlocked. lockStatus itself flips only when DEVICE_LOCK_SUCCESS comes back.
            R.id.img_shebeisuoding
            -> if (lockStatus) {
                userPresenter.deviceSet_aq610(did, 0, -1, null, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, DEVICE_LOCK_SUCCESS)
            } else {
                userPresenter.deviceSet_aq610(did, 1, -1, null, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, DEVICE_LOCK_SUCCESS)
            }
            // Choosing the mode that is already active does nothing. Otherwise temp holds the
            // target code until the success event copies it into m, so temp must not change while
            // a request is pending.
            R.id.re_mode_dingshi, R.id.txt_mode_dingshi, R.id.img_mode_dingshi -> {
                if (m == 1) {
                } else {
                    temp = 1
                    confirmChange("定时模式", MODESET_DINGSHI_SUCCESS)
                }
            }
            R.id.re_mode_jiange, R.id.txt_mode_jiange, R.id.img_mode_jiange -> {
                if (m == 3) {
                } else {
                    temp = 3
                    confirmChange("间隔模式", MODESET_JIANGE_SUCCESS)
                }

            }
            R.id.re_mode_wenkong, R.id.txt_mode_wenkong, R.id.img_mode_wenkong -> {
                if (m == 4) {
                } else {
                    temp = 4
                    confirmChange("温控模式", MODESET_WENKONG_SUCCESS)
                }

            }
            // The manual entry always asks for confirmation, even when already in manual mode,
            // because confirming in manual mode toggles the socket switch instead of changing the
            // mode.
            R.id.re_mode_shoudong, R.id.tv_mode_shoudong, R.id.iv_mode_shoudong -> {
                AlertDialog.Builder(this).setTitle("警告").setMessage("确定要切换成手动模式吗？").setNegativeButton("确定") { di, i -> switchToManual() }.setNeutralButton("取消", null).show()
            }
            // Opens the setting screen for the current mode. Manual (0) and any other code have no
            // screen, which matches the grayed detail label drawn for manual mode.
            R.id.re_mode_detail_set ->
                when (m) {
                    1 -> {
                        val intent = ActivityDingShiModeSet.createIntent(this)
                        startActivity(intent)
                    }
                    3 -> {
                        val intent = ActivityJianGeModeSet.createIntent(this)
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = ActivityWenKongModeSet.createIntent(this)
                        startActivity(intent)
                    }
                }
            // Renaming needs a live connection; the popup closes and a type-3 dialog with the
            // inflated edit field asks for the new name.
            R.id.tvUpdate -> {
                if (!isConnect) {
                    MAlert.alert(getString(R.string.disconnect))
                    return
                }
                popupWindow.dismiss()
                val inflater = LayoutInflater.from(this)
                val editViewEdt = inflater.inflate(R.layout.edit_view, null)
                val text = editViewEdt.findViewById(R.id.editIntPart) as EditText
                showAlertDialog(getString(R.string.nickname), editViewEdt, 3, text)
            }
            R.id.pick_upgrade -> {

                if (!isConnect) {
                    MAlert.alert(getString(R.string.disconnect))
                    return
                }
                popupWindow.dismiss()
                // Assigning intent replaces the activity's own intent, so later reads of intent or
                // getIntent() return this new one.
                intent = Intent(this, VersionUpdateActivity::class.java)
                intent.putExtra("version", deviceDetailModel.ver)
                intent.putExtra("did", did)
                intent.putExtra("deviceType", "S03")
                startActivity(intent)
            }
            R.id.pick_Delete -> {
                popupWindow.dismiss()
                showAlertDialog(getString(R.string.tips), null, 4, null)
            }
            R.id.pick_share -> popupWindow.dismiss()
            R.id.pick_feedback -> {
                popupWindow.dismiss()
                intent = Intent(this, FeedbackActivity::class.java)
                // getIntent() returns the FeedbackActivity intent assigned just above, so the did
                // extra is placed on the intent that gets started.
                getIntent().putExtra("did", did)
                startActivity(getIntent())
            }
            R.id.camera_cancel -> popupWindow.dismiss()
            R.id.re_shipinguankan -> {
                // Same pattern: setIntent replaces the activity intent, which then carries the
                // title and did extras to the camera list.
                setIntent(Intent(this, CameraDeviceListActivity::class.java))
                intent.putExtra("title", getString(R.string.shipinguankan))
                intent.putExtra("did", did)
                startActivity(intent)
            }

        }
    }


    /**
     * Sends manual mode (0) together with a switch value. Leaving another mode keeps the current
     * sw, while confirming again in manual mode flips it: m=0 and sw=1 sends 0. m and sw change
     * only when MODESET_SHOUDONG_SUCCESS arrives.
     */
    private fun switchToManual() {
        temp = 0
        temSw = sw
        if (m == 0) {
            temSw = if (temSw == 0) 1 else 0
        }
        userPresenter.deviceSet_aq610(did, -1, temSw, null, temp, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, MODESET_SHOUDONG_SUCCESS)
    }

    /**
     * Pending request state: temp is the mode code being requested and temSw the switch value sent
     * with manual mode, while sw mirrors the switch state the device reported.
     */
    var temp = 0
    var sw = 0
    var temSw = 0
    /**
     * Confirmation sits on the negative button and cancel on the neutral one; only confirming
     * sends temp in the mode slot, with the given event tag.
     */
    private fun confirmChange(mode: String, eventType: String) {
        AlertDialog.Builder(this).setTitle("警告").setMessage("确定要切换成" + mode + "吗？")
                .setNegativeButton("确定") { di, i ->
                    userPresenter.deviceSet_aq610(did, -1, -1, null, temp, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, eventType)
                }.setNeutralButton("取消", null)
                .show()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rearranges the refresh layout, video header, title and other views for the new
        // orientation through ConfigStatusHelper.
        val configStatusHelper = ConfigStatusHelper(findViewById(R.id.ptr) as PtrFrameLayout, findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView, li_title, findViewById(R.id.other_view) as LinearLayout, findViewById(R.id.li) as LinearLayout)
        configStatusHelper.viewStatusStet(newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else {

        }
    }

    private fun showPopupwindow(anchor: View?) {
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Builds the device dialogs by type. Types 1 to 3 show view and use the title as the edit
     * hint, so edit must be non-null; type 4 replaces the message with the delete confirmation;
     * types 5 and 6 show view only. The OK button acts only for type 3 (rename) and type 4
     * (delete).
     */
    fun showAlertDialog(title: String, view: View?, type: Int, edit: EditText?) {

        var msg = title

        val builder = AlertDialog.Builder(this)
        builder.setTitle(msg)

        if (type == 1 || type == 2 || type == 3) {
            builder.setView(view)
            edit!!.hint = msg
        } else if (type == 4) {
            msg = getString(R.string.make_sure_delete)
            builder.setMessage(msg)
        } else if (type == 5 || type == 6) {
            builder.setView(view)
        }
        builder.setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, which ->
            when (type) {
                3 -> {
                    // An empty name shows an alert and returns without sending a request; the
                    // dialog still closes, as standard AlertDialog buttons do.
                    if (edit!!.text.toString() == "") {
                        MAlert.alert(getString(R.string.device_name_empty))
                        return@OnClickListener
                    }
                    userPresenter.updateDeviceName(id, edit.text.toString(), "", "", "", "", -1, -1)
                }
                4 -> {
                    userPresenter.deleteDevice(id, EmptyUtil.getSp("id"))
                }
            }
        })

        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }
        builder.create()
        builder.show()

    }

    /**
     * Receives every presenter result. handlerError turns arg into a result entity or null; a
     * nonzero code is shown as an alert, and otherwise eventType picks the branch.
     */
    override fun update(observable: Observable?, arg: Any?) {
        val resultEntity = handlerError(arg)
        if (resultEntity != null) {
            if (resultEntity.code != 0) {
                MAlert.alert(resultEntity.msg)
            } else {

                val eventType = resultEntity.eventType

                if (eventType == UserPresenter.getdeviceinfosuccess) {
                    // The new model is always kept, but it is drawn only when at least
                    // Const.updateUITimeInternal ms have passed since the last local change. A
                    // response arriving 2000 ms after requestTime is skipped whenever that
                    // threshold exceeds 2000.
                    deviceDetailModel = resultEntity.data as DeviceDetailModel
                    responseDataTime = System.currentTimeMillis()
                    val responseDataLongTime = responseDataTime - requestTime
                    LogUtils.w("response", "get Data time" + responseDataLongTime)

                    if (responseDataLongTime < Const.updateUITimeInternal) {
                        LogUtils.w("response", "get Data time:" + responseDataLongTime + "_dont need update")
                    } else {
                        LogUtils.w("response", "get Data time:" + responseDataLongTime + "_is updating")
                        getModeValue()
                        getDeviceLockStatus()
                        setData()
                    }
                } else if (eventType == UserPresenter.getdeviceinfofail) {
                    MAlert.alert(resultEntity.msg)
                } else if (eventType == UserPresenter.update_devicename_success) {
                    // After a rename, the other list screens reload and details are requested at
                    // once instead of waiting for the next poll.
                    MAlert.alert(resultEntity.data)
                    refreshDeviceList()
                    beginRequest()
                } else if (eventType == UserPresenter.deleteDevice_success) {
                    MAlert.alert(resultEntity.data)
                    refreshDeviceList()
                    finish()
                } else if (eventType == MODESET_DINGSHI_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.data)
                    m = temp
                    setModeSelectStatus(m)
                } else if (eventType == MODESET_JIANGE_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.data)
                    m = temp
                    setModeSelectStatus(m)
                } else if (eventType == MODESET_WENKONG_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.data)
                    m = temp
                    setModeSelectStatus(m)
                } else if (eventType == MODESET_SHOUDONG_SUCCESS) {
                    MAlert.alert(resultEntity.data)
                    requestTime = System.currentTimeMillis()
                    m = temp
                    sw = temSw
                    setModeSelectStatus(m)
                } else if (eventType == DEVICE_LOCK_SUCCESS) {
                    requestTime = System.currentTimeMillis()
                    MAlert.alert(resultEntity.data)
                    lockStatus = !lockStatus
                    setDeviceLockStatus()
                } else if (eventType == UserPresenter.cameraQuery_success) {
                    // A non-empty slave_did in the first entry starts a connection with its
                    // password, and an empty one shows connect failure. An empty list closes the
                    // video and shows the no-camera status.
                    arrayList = resultEntity.data as ArrayList<DeviceListBean>
                    if (arrayList.size > 0) {
                        chirdDid = arrayList[0].slave_did
                        pass = arrayList[0].slave_pwd
                        if (chirdDid != "") {
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setCamerDidAndPassword(chirdDid, pass)
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(VideoValueStatus.VIDEO_CONNECT_ING)
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).connectCamera()
                        } else {
                            (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL)
                        }

                    } else {
                        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).closeVideo()
                        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
                    }

                }
            }
        }
    }

    /**
     * Asks the presenter for device details; the answer returns through update as
     * getdeviceinfosuccess or getdeviceinfofail.
     */
    fun beginRequest() {
        userPresenter.getDeviceDetailInfo(did, EmptyUtil.getSp("id"))
    }

    /**
     * Posts message 1 to handler. It runs once from the background thread started in initData, and
     * after that through handler's postDelayed.
     */
    internal var runnable: Runnable = Runnable { handler.sendEmptyMessage(1) }

    private fun setDeviceLockStatus() {
        if (lockStatus) {
            img_shebeisuoding.setBackgroundResource(R.drawable.kai)
        } else {
            img_shebeisuoding.setBackgroundResource(R.drawable.guan)
        }
    }

    private fun setDeviceName(device_nickname: String) {
        txt_title.text = device_nickname
    }

    /**
     * Resets all four mode icons and the detail label to their unselected look, then marks only
     * mode m; unknown codes leave everything unselected.
     */
    private fun setModeSelectStatus(m: Int) {
        (findViewById(R.id.img_mode_dingshi) as ImageView).setImageResource(R.drawable.dingshi_unselect)
        (findViewById(R.id.img_mode_jiange) as ImageView).setImageResource(R.drawable.jiange_unselect)
        (findViewById(R.id.img_mode_wenkong) as ImageView).setImageResource(R.drawable.wenkong_unselect)
        (findViewById(R.id.iv_mode_shoudong) as ImageView).setImageResource(R.drawable.aq610_shoudong_unselect)
        (findViewById(R.id.icon_open_time) as ImageView).setBackgroundResource(R.drawable.ic_mode_detail_green)
        (findViewById(R.id.tv_mode_detail_set_label) as TextView).setTextColor(ContextCompat.getColor(this@AQ610Activity, R.color.gray_8888))

        when (m.toInt()) {
            // In manual mode the icon variant follows sw, and the detail label is grayed because
            // mode 0 has no detail screen.
            0 -> {
                if (sw == 0){
                    (findViewById(R.id.iv_mode_shoudong) as ImageView).setImageResource(R.drawable.aq610_shoudong_unselect_green)
                }else{
                    (findViewById(R.id.iv_mode_shoudong) as ImageView).setImageResource(R.drawable.aq610_shoudong_select)
                }
                setLightSwitchStatus()
                txt_moshi.text = getStringValue(R.string.current_status) + getStringValue(R.string.mode_shoudong)
                (findViewById(R.id.icon_open_time) as ImageView).setBackgroundResource(R.drawable.ic_mode_detail_gray)
                (findViewById(R.id.tv_mode_detail_set_label) as TextView).setTextColor(ContextCompat.getColor(this@AQ610Activity, R.color.gray_eee));
            }
            1 -> {
                (findViewById(R.id.img_mode_dingshi) as ImageView).setImageResource(R.drawable.dingshi_select)
                txt_moshi.text = getStringValue(R.string.current_status) + getStringValue(R.string.mode_dingshi)
            }
            3 -> {
                (findViewById(R.id.img_mode_jiange) as ImageView).setImageResource(R.drawable.jiange_select)
                txt_moshi.text = getStringValue(R.string.current_status) + getStringValue(R.string.jiange_mode)
            }
            4 -> {
                (findViewById(R.id.img_mode_wenkong) as ImageView).setImageResource(R.drawable.wenkong_select)
                txt_moshi.text = getStringValue(R.string.current_status) + getStringValue(R.string.mode_wenkong)
            }
            else -> {
            }
        }
    }

    /**
     * Binds the video header to this activity and its status text, then queries cameras; the
     * result arrives as cameraQuery_success. It runs on every resume, so the camera is rechecked
     * after returning to this screen.
     */
    fun getDeviceList() {
        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).setActivity(this, txt_shipin_status)
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), did, null)
    }

    override fun onResume() {
        super.onResume()
        getDeviceList()
    }

    private fun getModeValue() {
        m = deviceDetailModel.m
    }

    private fun getDeviceLockStatus() {
        lockStatus = deviceDetailModel.dev_lock == 1
    }

    /**
     * Draws everything from deviceDetailModel; getModeValue and getDeviceLockStatus must run first
     * so that m and lockStatus match it.
     */
    private fun setData() {

        setModeSelectStatus(m)
        val device_nickname = deviceDetailModel.device_nickname
        setDeviceName(device_nickname)
        isConnect = deviceDetailModel.is_disconnect=="0"
        DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)


        // t is in tenths of a degree here: 253 is shown as 25.3℃.
        txt_wendu.text = ((deviceDetailModel.t.toFloat() / 10).toString() + "℃")
        sw = deviceDetailModel.sw
        setLightSwitchStatus()

        setDeviceLockStatus()

        // Mode-setting screens registered in App are redrawn too, so they follow the same polled
        // model.
        if (App.getInstance().aq610TempUI != null) {
            App.getInstance().aq610TempUI.setData()
        }
        if (App.getInstance().aq610JianGeUI != null) {
            App.getInstance().aq610JianGeUI.setData()
        }
        if (App.getInstance().aq610DingShiUI != null) {
            App.getInstance().aq610DingShiUI.setData()
        }
    }

    private fun setLightSwitchStatus() {
        // Fills socket_status with power_close when sw is 0 and with power_open for any other
        // value.
        tv_socket_status.setText(String.format(getStringValue(R.string.socket_status), getStringValue(if (sw == 0) R.string.power_close else R.string.power_open)))
    }


    /**
     * Asks the list screens registered in App, if they are open, to reload their device lists.
     */
    private fun refreshDeviceList() {
        if (App.getInstance().mXiaoLiUi != null) {
            App.getInstance().mXiaoLiUi.getDeviceList()
        }
        if (App.getInstance().mDeviceUi != null) {
            App.getInstance().mDeviceUi.getDeviceList()
        }
    }

    /**
     * Removes the posted poll, closes the video, turns off keep-screen-on and clears the App
     * reference so that other screens stop reaching this one.
     */
    override fun onDestroy() {
        handler.removeCallbacks(runnable)
        (findViewById(R.id.head_params_video) as ParamsAndVideoHeaderCommonView).closeVideo()
        ScreenUtil.keepScreenOn(this, false)
        App.getInstance().aq610UI = null
        super.onDestroy()
    }

    // Requests the device details again every 6 seconds
    internal var handler: Handler = object : Handler() {
        // Handler() binds to the main looper because the activity is constructed on the main
        // thread, so requests and reposts run there. Each message issues one request and schedules
        // the runnable, which sends the next message, until onDestroy removes the runnable.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            beginRequest()
            this.postDelayed(runnable, 6000)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, AQ610Activity::class.java)
        }
    }
}
