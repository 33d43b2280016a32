/*
 * Runs the detail screen for a pond feeder device. It loads the device's state through
 * UserPresenter and shows the next-feed countdown, manual-feed progress, mode, per-feed duration
 * and a notification switch, along with a live camera view driven by CHD_Client and VideoHelper.
 * Replies come back through update(), which branches on the event-type tag; a routine detail
 * refresh redraws the feeder controls only when enough time has passed since the last confirmed
 * local change. Three loops share ws, fi and feedTime: a Handler chain that polls device details,
 * a one-second Timer that counts down to the next feed, and a one-second Timer that advances
 * manual-feed progress. Both timers report back through timerHandler, and onDestroy stops all the
 * loops and disconnects the client.
 */
package dalnovex.xiaoli.jiarebang.device.pondfeeder

import ChirdSdk.Apis.st_DateInfo
import ChirdSdk.CHD_Client
import ChirdSdk.StreamView

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.DeviceStatusShow
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.MyTimeUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_pond_feeder_detail.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.beans.FeederWeiShiModel
import dalnovex.xiaoli.jiarebang.custom.FeederProgress
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.device.jinligang.VideoHelper
import dalnovex.xiaoli.jiarebang.device.jinligang.VideoInterface
import dalnovex.xiaoli.jiarebang.device.weishiqi.FeederCustomTime
import dalnovex.xiaoli.jiarebang.utils.DeviceType
import com.dalmenix.uniplugin.FileOperateUtil
import dalnovex.xiaoli.jiarebang.utils.RequestUtil
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

class PondFeederDetailActivity : BaseTwoActivity(), VideoInterface, Observer, View.OnTouchListener {
    /**
     * Drives timerTask, the next-feed countdown; it is created in initData and cancelled in
     * onDestroy.
     */
    internal var mTimer: Timer? = null
    /**
     * Set when the device confirms a local change (mode, duration, notification bit, manual feed).
     * update() compares it with the next detail reply's arrival, so a reply that may predate the
     * change cannot overwrite the values just set.
     */
    private var requestTime: Long = 0
    /**
     * Arrival time of the latest detail reply; a type 3 message in timerHandler also stamps it.
     */
    private var responseDataTime: Long = 0

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Push-to-talk: DOWN starts talking only when the client supports it, and UP or a CANCEL
        // always stops. Returning true consumes DOWN so that UP or CANCEL reaches this listener.
        val action = event!!.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                img_audio!!.setBackgroundResource(R.drawable.voice_press_s)
                if (mClient!!.isSupport()) {
                    mClient!!.startAudioTalk()
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                img_audio!!.setBackgroundResource(R.drawable.img_audio)
                mClient!!.stopAudioTalk()
            }
        }
        return true
    }

    /**
     * Every reply ends any pull-to-refresh animation and hides the loading icon first. Empty
     * results stop here. Any non-zero code is shown as an alert, whatever the event type.
     */
    override fun update(p0: Observable?, obserable: Any?) {
        val httpEntity = handlerError(obserable)
        ptr.refreshComplete()
        setLoadingIsVisible(false)
        if (isEmpty(httpEntity)) return
        if (httpEntity!!.code != 0) {
            MAlert.alert(httpEntity.msg)
        } else {
            val eventType = httpEntity.eventType
            if (eventType == UserPresenter.getdeviceinfosuccess) {
                val model = httpEntity.data as DeviceDetailModel
                deviceDetailModel = model
                // The device counts as connected only when is_disconnect is exactly "0".
                // getIsConnect() and timerTask both read this flag.
                isConnect = if ("0".equals(deviceDetailModel.is_disconnect)) true else false
                DeviceStatusShow.setDeviceStatus(this, device_status, deviceDetailModel.is_disconnect)
                setDeviceNickName()
                // Connection status and nickname are refreshed before the time gate, so they stay
                // current even when the rest of the redraw is skipped.
                responseDataTime = System.currentTimeMillis()
                val elTime = responseDataTime - requestTime
                LogUtils.w("response", "get Data time" + elTime)
                // Example: if manual feed was confirmed at t and this reply arrives at t plus 500
                // ms, with updateUITimeInternal larger than 500, the reply is dropped and the
                // local ws, fc and fi stay as they are.
                if (elTime < Const.updateUITimeInternal) {
                    LogUtils.w("response", "get Data time:" + elTime + "_dont need update")
                    return
                }
                // Order matters here. The getters copy fcd, fp, ws, fc and push_cfg out of the
                // model first; the setters then draw from those copies.
                getNextFeedTime()
                getSelfPeriodData()
                setMode()
                getFeedStatus()
                setSinglePiece()
                getDynamicTips()
                setDynamicTips()
                setFeedStatus()
            } else if (eventType == UserPresenter.getdeviceinfofail) {
                MAlert.alert(httpEntity.msg)
            } else if (eventType == UserPresenter.deviceSet_pond_feeder_success) {
                MAlert.alert(httpEntity.data)

            } else if (eventType == UserPresenter.deviceSet_pond_feeder_fail) {
                MAlert.alert(httpEntity.msg)

            } else if (eventType == FEEDER_MODE_REQUEST) {
                MAlert.alert(httpEntity.data)
                // The confirmed mode is recorded locally and the time gate is restarted so that a
                // stale detail poll cannot revert it.
                requestTime = System.currentTimeMillis()
                m = delayHours
                setMode()
            } else if (eventType == FEEDER_PART_REQUEST) {
                requestTime = System.currentTimeMillis()
                // Takes the duration from the picker that showAlert built. numberPicker is
                // lateinit, so this branch relies on that dialog having run first.
                fc = numberPicker.value
                MAlert.alert(httpEntity.data)
                setSinglePiece()
            } else if (eventType == FEEDER_DONGTAI_TIPS) {
                MAlert.alert(httpEntity.data)
                requestTime = System.currentTimeMillis()
                // push_cfgTemp was already flipped in onClick before the request went out, so this
                // branch only redraws the switch.
                setDynamicTips()
            } else if (eventType == UserPresenter.update_devicename_success) {
                beginRequest()
            } else if (eventType == UserPresenter.deleteDevice_success) {
                finish()
            } else if (eventType == UserPresenter.cameraQuery_success) {
                // When at least one camera is bound and the client is not yet connected, the first
                // entry's did and password are stored and a connection is started. An empty list
                // disconnects the client and shows the camera as closed.
                arrayList = httpEntity.data as ArrayList<DeviceListBean>
                if (arrayList!!.size > 0) {
                    if (!mVideoHelper!!.mClient!!.isConnect()) {
                        chirdDid = arrayList!![0].slave_did
                        chirdPsw = arrayList!![0].slave_pwd
                        connectChirdCamera()
                    }
                    return
                }
                mVideoHelper!!.mClient!!.disconnectDevice()
                setCameraOpen(false)
                setVideoCurrentTextStatus(getString(R.string.video_disconnect))
            } else if (eventType == UserPresenter.cameraQuery_fail) {
                MAlert.alert(httpEntity.data)
            } else if (eventType == FEEDER_MANUAL_FEED) {
                requestTime = System.currentTimeMillis()
                MAlert.alert(httpEntity.data)
                // The manual-feed state is flipped locally to match what was requested, and
                // startTimerTask then drives the progress bar from the new state.
                ws = if (ws == 0) 1 else 0
                startTimerTask()
            }
        }

    }


    /***
     * 获取进度展示
     */
    private fun getFeedStatus() {
        // ws and fc are copied from the model, and fc becomes the maximum of both progress views.
        // fi is not touched here, so any progress already underway continues from its current
        // value.
        ws = deviceDetailModel.ws
        fc = deviceDetailModel.fc
        mProgressView!!.max = fc
        mProgressView2!!.max = fc
    }

    /***
     * 获取状态展示
     */
    private fun setFeedStatus() {
        // ws 0 resets both progress views to zero. ws 1 shows the manual-feeding status and the
        // current fi with state type 2. Any other ws value leaves the views unchanged.
        when (ws) {
            0 -> setProgressStatus(0f, 0)
            1 -> {
                txt_feeder_status.text = Html.fromHtml(getString(R.string.current_status) + "<font color='" + resources.getColor(R.color.main_green) + "'>" + getString(R.string.toushi_manual_ing) + "</font>")
                setProgressStatus(fi, 2)
            }
        }
    }

    private fun setProgressStatus(progress: Float, stateType: Int) {
        // Progress is applied only while it does not exceed the view's max. Example: with fc 3,
        // the value 4 that startTimerTask can briefly produce is not drawn.
        if (mProgressView!!.max >= progress) {
            mProgressView!!.progress = progress
            mProgressView!!.stateType = stateType

        }
        if (mProgressView2!!.max >= progress) {
            mProgressView2!!.progress = progress
            mProgressView2!!.stateType = stateType

        }
    }

    private fun getNextFeedTime() {
        // fcd is the countdown value that timerTask decrements once per second while ws is 0.
        feedTime = deviceDetailModel.fcd
    }

    /**
     * Per-feed duration reported by the device. It is also used as the max of both progress views
     * and as the preselected picker index.
     */
    private var fc: Int = 0
    private fun getDynamicTips() {
        push_cfgTemp = deviceDetailModel.push_cfg
    }

    private fun getSelfPeriodData() {
        // fp holds the custom feeding periods as a JSON list. Parse errors are swallowed, so
        // arTemp keeps its previous value, or stays uninitialised if nothing has parsed yet.
        if (deviceDetailModel.fp != null && "" != deviceDetailModel.fp) {
            val type = object : TypeToken<ArrayList<FeederWeiShiModel>>() {

            }.type
            try {
                arTemp = Gson().fromJson(deviceDetailModel.fp, type)
            } catch (e: Exception) {


            }

        }
    }

    private fun setVideoCurrentTextStatus(status: String) {
        // May be called from VideoHelper callbacks, so the text is set on the UI thread. If the
        // status already contains the current_status prefix, that prefix is not added a second
        // time.
        runOnUiThread {
            if (status.contains(getString(R.string.current_status))) {
                txt_shipin.text = Html.fromHtml(getString(R.string.shipinguankan) + "<br/>" + "<font color='#F49636'>" + status + "</font>")
            } else {
                txt_shipin.text = Html.fromHtml(getString(R.string.shipinguankan) + "<br/>" + "<font color='#F49636'>" + getString(R.string.current_status) + status + "</font>")
            }
        }
    }


    private fun setDeviceNickName() {
        txt_title!!.text = deviceDetailModel.device_nickname
    }

    /**
     * Parsed custom periods. onClick sets it to an empty list before opening the custom-time
     * screen if nothing has been parsed yet.
     */
    lateinit var arTemp: ArrayList<FeederWeiShiModel>


    /***
     * 动态喂食提醒的属性
     *
     */
    private fun setDynamicTips() {
        // Math.pow(2.0, 0.0) is 1, so this tests bit 0 of push_cfgTemp. Example: 5 (binary 101)
        // and 1 gives 1, so the switch shows as on; 4 gives 0, so it shows as off.
        if ((push_cfgTemp and Math.pow(2.0, 0.0).toInt()).toDouble() == Math.pow(2.0, 0.0)) {
            img_dongtaitishi!!.setBackgroundResource(R.drawable.kai)
        } else {
            img_dongtaitishi!!.setBackgroundResource(R.drawable.guan)
        }
    }

    /**
     * 设置喂食器模式
     */
    private fun setMode() {
        txt_weishimode_choose_value!!.text = getString(R.string.feeder_custom)
        txt_zidingyisetting.setTextColor(resources.getColor(R.color.gray_6c7bb))
        re_zidingyisetting!!.isEnabled = true
        txt_zidingyisetting!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weishiqizidingyi_green, 0, 0, 0)
        re_weishi_single!!.isEnabled = true
        txt_weishi_single!!.setTextColor(resources.getColor(R.color.gray_6c7bb))
        txt_weishi_single.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weishicount_single, 0, 0, 0)
    }

    private fun setSinglePiece() {
        // The duration is shown with the feeder_duration format, and both progress maxima are kept
        // equal to fc.
        txt_weishi_single_value!!.text = String.format(getString(R.string.feeder_duration), fc)
        mProgressView!!.max = fc
        mProgressView2!!.max = fc
    }


    /***
     * response params
     */
    private var m: Int = 0
    /**
     * Manual-feed progress counter in the same units as fc. It is advanced by timerTaskBtnPro and
     * drawn by setFeedStatus.
     */
    internal var fi: Float = 0.toFloat()
    /**
     * Feeding state: 0 means idle and drives the countdown; 1 means manual feeding and drives the
     * progress bar.
     */
    private var ws: Int = 0


    var img_back: ImageView? = null
    var img_right: ImageView? = null
    var img_quanping: ImageView? = null
    var loading: ImageView? = null
    var img_dongtaitishi: ImageView? = null
    var txt_title: TextView? = null
    var re_feeder_shipinguankan: RelativeLayout? = null
    var re_weishi_single: RelativeLayout? = null
    var re_zidingyisetting: RelativeLayout? = null
    var re_weishimode_choose: RelativeLayout? = null
    var re_toushi_distance: RelativeLayout? = null
    var device_status: TextView? = null
    var mStreamView: StreamView? = null
    var txt_weishimode_choose_value: TextView? = null
    var txt_weishi_single_value: TextView? = null
    var mProgressView: FeederProgress? = null
    var mProgressView2: FeederProgress? = null
    private var feedTime: Int = 0
    private var arrayList: ArrayList<DeviceListBean>? = null
    var video_progress: ProgressBar? = null


    /**
     * Registers this screen in the App so it can be reached elsewhere; onDestroy clears the
     * reference. initIntentData must run before initData, because initData reads
     * deviceDetailModel.fcd and the camera query uses did.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pond_feeder_detail)
        this.mApp = this.application as App
        mApp.pondFeederUI = this
        initIntentData()
        initView()
        initData()
    }

    private fun initView() {
        //导航条
        img_right!!.setBackgroundResource(R.drawable.menu)
        img_right!!.visibility = View.VISIBLE
        mStreamView = StreamView(this, null)
        mStreamView!!.setShowMode(8)
        mVideoLayout.addView(mStreamView)
        BasePtr.setRefreshOnlyStyle(ptr)
        // The talk button gets this activity as its touch listener, so push-to-talk is handled in
        // onTouch.
        img_audio!!.setOnTouchListener(this)
    }

    private fun connectChirdCamera() {
        mVideoHelper!!.connectDevice(chirdDid, chirdPsw)
    }

    var mClient: CHD_Client? = null
    var mVideoHelper: VideoHelper? = null

    /**
     * Builds the CHD_Client before VideoHelper, which receives it. It then starts the camera
     * query, the one-second countdown after a one-second delay, and the detail-polling chain.
     */
    private fun initData() {
        initScreen()
        mProgressView!!.setDeviceType(DeviceType.DEVICE_POND_FEEDER)
        mProgressView2!!.setDeviceType(DeviceType.DEVICE_POND_FEEDER)
        popupWindow = CameraConsolePopupWindow(this, this)
        mClient = CHD_Client()
        mVideoHelper = VideoHelper(this, mClient!!, this)
        queryChildCamera()
        mTimer = Timer(true)
        feedTime = deviceDetailModel.fcd//取得下次喂食倒计时
        mTimer!!.schedule(timerTask, 1000, period)
        threadStart()
        ptr.setPtrHandler(ptrHandler)
    }


    /**
     * Cancels any previous progress timer before starting a new one, so that two tickers never
     * advance fi at once. The task body runs on the UI thread through runOnUiThread.
     */
    private fun startTimerTask() {
        if (::timerBtnProgress.isInitialized) timerBtnProgress.cancel()
        timerBtnProgress = Timer(true)
        timerTaskBtnPro = object : TimerTask() {
            override fun run() = runOnUiThread {
                val message = Message()
                // Trace with max 3, ws 1 and fi 0: the ticks give fi 1, 2, 3, then 4 because 3 <=
                // 3 is still true. The next tick sees 4 >= 3 and resets ws and fi to 0. From then
                // on every tick takes the ws == 0 branch and sends arg1 3 until the timer is
                // cancelled.
                if (fi <= mProgressView!!.max && ws == 1) {
                    fi++
                    message.arg1 = 2
                    message.obj = fi
                } else if (fi >= mProgressView!!.max) {
                    ws = 0
                    fi = 0f
                    message.arg1 = 2
                    message.obj = fi
                } else if (ws == 0) {
                    fi = 0f
                    message.arg1 = 3
                } else {
                    fi = mProgressView!!.max.toFloat()
                    message.arg1 = 2
                    message.obj = fi
                }
                timerHandler.sendMessage(message)
                LogUtils.w("request_params", "fi:" + fi + " ws:" + ws)
            }
        }
        timerBtnProgress.schedule(timerTaskBtnPro, 100, 1000)
    }

    /***
     * 查询摄像头
     */
    private fun queryChildCamera() {
        // Asks for the cameras bound to this device for the logged-in user. The reply is handled
        // under cameraQuery_success in update().
        userPresenter.cameraQuery(EmptyUtil.getSp("id"), did, null)
    }

    fun setLoadingIsVisible(visible: Boolean) {
        if (visible) {
            loading!!.visibility = View.VISIBLE
        } else {
            loading!!.visibility = View.GONE
        }
    }

    /*获取状态间隔时间*/
    fun threadStart() {
        // Starts the polling chain. Each handler message requests device details and re-posts
        // runnable after getOnlinStateIntervalTime.
        RequestUtil.threadStart(handler,runnable)
    }
    
    private lateinit var mApp: App

    companion object {
        internal var intent: Intent? = null

        /**
         * After the first call, the same Intent instance is returned every time, built with the
         * first caller's context. Extras put on it therefore carry over between calls.
         */
        fun createIntent(context: Context): Intent? {
            if (intent == null) {
                intent = Intent(context, PondFeederDetailActivity::class.java)
            }
            return intent
        }
    }

    /***
     * 上一个界面传递过来的参数为
     */
    var deviceDetailModel: DeviceDetailModel = DeviceDetailModel()
    var isConnect: Boolean = false
    private fun initIntentData() {
        // The previous screen must pass a DeviceDetailModel under "detailModel"; the cast fails if
        // the extra is missing.
        deviceDetailModel = getIntent().getSerializableExtra("detailModel") as DeviceDetailModel
        did = deviceDetailModel.did
    }



    internal var width: Float = 0.toFloat()
    internal var height: Float = 0.toFloat()
    internal var ratioW2H = 1.5f


    internal var delayHours: Int = 0
    internal var li_title: LinearLayout? = null


    /**
     * Multiplying both sides by density leaves the ratio unchanged. Example: 1080 by 1920 at
     * density 3 gives 3240 by 5760, and ratioW2H is about 1.78.
     */
    private fun initScreen() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        width = dm.widthPixels * dm.density
        height = dm.heightPixels * dm.density
        ratioW2H = height / width
    }

    private var period: Long = 1000 //1秒

    override fun onClick(v: View?) {
        val intent = Intent()
        when (v!!.id) {
            // Tapping either progress view asks the device to flip manual feeding (ws 0 sends 1,
            // ws 1 sends 0). Local state changes only when FEEDER_MANUAL_FEED is confirmed in
            // update().
            R.id.mProgressView, R.id.mProgressView2 -> {
                if (!getIsConnect()) {
                    return
                }
                userPresenter.deviceSet_pondFeeder(did, -1, -1, -1, -1, if (ws == 0) 1 else 0, -1, null, -1, FEEDER_MANUAL_FEED)
            }
            R.id.re_feeder_shipinguankan -> {
                intent.setClass(this, CameraDeviceListActivity::class.java)
                intent.putExtra("title", getString(R.string.shipinguankan))
                intent.putExtra("did", did)
                startActivity(intent)
            }
            R.id.re_weishi_single -> {
                if (!getIsConnect()) {
                    return
                }

                // Offers the durations "0" to "20". Each entry's index equals its value, so
                // passing fc preselects the current duration.
                val ss = Array(21,{""+it})
                showAlert(ss, 2, fc)
            }

            R.id.re_zidingyisetting -> {
                if (!getIsConnect()) {
                    return
                }
                if (!::arTemp.isInitialized){
                    arTemp = ArrayList(0)
                }
                intent.setClass(this, FeederCustomTime::class.java)
                intent.putExtra("title", txt_zidingyisetting.text.toString())
                intent.putExtra("deviceType", DeviceType.DEVICE_POND_FEEDER)
                startActivity(intent)
            }

            R.id.re_toushi_distance -> {
                if (!getIsConnect()) {
                    return
                }
                intent.setClass(this, ToushiDistanceActivity::class.java)
                intent.putExtra("title", txt_toushi_distance!!.text.toString())
                        .putExtra("did", did)
                        .putExtra("deviceDetail", deviceDetailModel)
                startActivity(intent)
            }

            R.id.img_back -> finish()
            R.id.img_right ->
                popupWindow!!.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)


            R.id.img_voice -> {
                var rn = -1
                // rn stays -1 when the camera does not support audio. Otherwise the stream is
                // toggled according to isOpenAudio() and the icon is switched to match.
                if (mClient!!.isSupportAudio(chirdDid)) {
                    if (mClient!!.isOpenAudio()) {
                        rn = mClient!!.closeAudioStream()
                        img_voice!!.setBackgroundResource(R.drawable.img_jingyin)

                    } else {
                        rn = mClient!!.openAudioStream()
                        img_voice!!.setBackgroundResource(R.drawable.ic_voice_open_s)
                    }
                }
                LogUtils.w("test", "open audio stream rn = $rn")
            }
            R.id.img_video -> {
                var rn = -1
                var urlRecord = ""
                // Toggles recording. A new recording goes to the record directory under a
                // time-stamped name. The record icon itself is redrawn in setCameraOpen from
                // isRecord().
                if (mClient!!.isRecord()) {
                    rn = mClient!!.stopRecord()
                } else {
                    urlRecord = FileOperateUtil.getRecordFileSavePath() + FileOperateUtil.getTimesString()
                    if (mClient!!.isSupport()) {
                        rn = mClient!!.startRecord(urlRecord)
                        if (rn < 0) {
                            MAlert.alert(getString(R.string.camera_unsupport))
                            return
                        }
                    }
                }
            }

            R.id.img_camera -> {
                // imagePath is kept in a field so that snapBitmapCallBack can report where the
                // snapshot was saved.
                imagePath = FileOperateUtil.getFileSavePath() + FileOperateUtil.getTimesString() + ".jpg"
                mClient!!.snapShot(imagePath)
            }
            R.id.img_dongtaitishi -> {
                if (!getIsConnect()) {
                    return
                }
                // Flips bit 0 of the notification setting locally, then sends the whole value. For
                // example, 5 becomes 4.
                push_cfgTemp = push_cfgTemp xor Math.pow(2.0, 0.0).toInt()
                userPresenter.deviceSet_pondFeeder(did, -1, push_cfgTemp, -1, -1, -1, -1, "", -1, FEEDER_DONGTAI_TIPS)

            }
            R.id.tvUpdate -> {
                if (popupWindow != null)
                    popupWindow!!.dismiss()
                val view = LayoutInflater.from(this@PondFeederDetailActivity).inflate(R.layout.edit_view, null)
                val editText = view.findViewById(R.id.editIntPart) as EditText
                showAlertDialog(getString(R.string.nickname), view, 3, editText)
            }
            R.id.img_quanping -> {
                // setDisplayMode reads isLan before it is flipped on the next line, so a portrait
                // screen switches to landscape fullscreen and the reverse.
                setDisplayMode()
                isLan = !isLan
            }

            R.id.pick_feedback -> {
                if (popupWindow != null)
                    popupWindow!!.dismiss()
                val intent = Intent(this, FeedbackActivity::class.java)
                intent.putExtra("device_type", 3)
                startActivity(intent)
            }
            R.id.pick_upgrade -> {
                if (!getIsConnect()) {
                    return
                }
                if (popupWindow != null)
                    popupWindow!!.dismiss()
                val intentUpgrade = Intent(this, VersionUpdateActivity::class.java)
                intentUpgrade.putExtra("version", deviceDetailModel.ver)
                        .putExtra("did", did)
                        .putExtra("deviceType", "S11")
                startActivity(intentUpgrade)
            }
            R.id.pick_share -> {
                if (popupWindow != null)
                    popupWindow!!.dismiss()
            }
            R.id.camera_cancel -> {
                if (popupWindow != null)
                    popupWindow!!.dismiss()
            }
            R.id.pick_Delete -> {
                if (popupWindow != null)
                    popupWindow!!.dismiss()
                showAlertDialog(getString(R.string.tips), null, 4, null)
            }
        }
    }

    /**
     * Shows the offline alert as a side effect, so callers can simply return on false.
     */
    private fun getIsConnect(): Boolean {
        var result = true
        if (!isConnect) {
            MAlert.alert(getString(R.string.connect_device_offline))
            result = false
        }
        return result
    }

    internal var ptrHandler: PtrDefaultHandler = object : PtrDefaultHandler() {

        // A pull-to-refresh shows the loading icon and requests fresh details. update() hides the
        // icon and ends the refresh when the reply arrives.
        override fun onRefreshBegin(frame: PtrFrameLayout) {
            if (deviceDetailModel != null) {
                setLoadingIsVisible(true)
                beginRequest()
            }

        }
    }


    private var push_cfg: Int = 0
    private var push_cfgTemp: Int = 0

    fun beginRequest() {
        userPresenter!!.getDeviceDetailInfo(did, EmptyUtil.getSp("id"))
    }


    /**
     * Types 1 to 3 show an edit view whose hint is the title, type 4 is a delete confirmation, and
     * types 5 and 6 show a plain view. Only types 3 (rename) and 4 (delete) do anything on OK.
     */
    fun showAlertDialog(title: String, view: View?, type: Int, edit: EditText?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        when (type) {
            4 -> builder.setMessage(getString(R.string.make_sure_delete))
            5, 6 -> builder.setView(view)
            1, 2, 3 -> {
                edit!!.hint = title
                builder.setView(view)
            }
        }

        builder.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                when (type) {
                    3 -> {
                        val username = edit!!.text.toString()
                        // Empty names are rejected before any request is sent; the dialog still
                        // closes.
                        if (username == "") {
                            MAlert.alert(getString(R.string.device_name_empty))
                            return
                        }
                        userPresenter.updateDeviceName(deviceDetailModel.id, edit.text.toString(), "", "", "", "", -1, -1)
                    }
                    4 -> userPresenter.deleteDevice(deviceDetailModel.id, EmptyUtil.getSp("id"))
                }

            }
        })
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.create()
        builder.show()
    }

    /**
     * selectIndex -1 leaves the picker at its default. Blocking descendant focus stops the
     * keyboard from opening over the wheel.
     */
    private fun showAlert(values: Array<String>, mode: Int, selectIndex: Int) {
        val builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        numberPicker = NumberPicker(this)
        numberPicker.displayedValues = values//设置数字
        numberPicker.minValue = 0//设置最小值
        numberPicker.maxValue = values.size - 1//设置最大值
        if (selectIndex != -1) {
            numberPicker.value = selectIndex//设置当前值
        }

        numberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        builder.setView(numberPicker)
        builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                when (mode) {
                    1//模式
                    -> {
                        // Maps picker index to hours: 0 to 0, 1 to 8, 2 to 12, 3 to 24. Any other
                        // index sends the previous delayHours again.
                        when (numberPicker.value) {
                            0 -> delayHours = 0
                            1 -> delayHours = 8
                            2 -> delayHours = 12
                            3 -> delayHours = 24
                        }
                        userPresenter.deviceSet_pondFeeder(did, -1, -1, delayHours, -1, -1, -1, null, -1, FEEDER_MODE_REQUEST)
                    }
                    2//持续时间
                    ->
                        userPresenter.deviceSet_pondFeeder(did, -1, -1, -1, -1, -1, numberPicker.value.toInt(), null, -1, FEEDER_PART_REQUEST)
                }
            }
        })
        builder.setNegativeButton(getString(R.string.cancel), DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.show()
    }

    private fun setDisplayMode() {
        if (!isLan) {//横屏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun paramChangeCallBack(p0: Int) {
    }

    override fun videoConnectInit() {
        this.add.visibility = View.GONE
        video_progress!!.visibility = View.VISIBLE
        setVideoCurrentTextStatus(getString(R.string.video_connecting))
    }

    /**
     * Status 0 means connected. Any other status closes the camera view and, unless the status
     * text still says connecting, offers a retry message.
     */
    override fun videoConnectStatus(p0: Int) {
        val videoStatus = mVideoHelper!!.getVideoStatus(p0)
        setVideoCurrentTextStatus(videoStatus)
        if (p0 == 0) {
            setCameraOpen(true)
        } else {
            setCameraOpen(false)
            val msg = getString(R.string.video) + videoStatus
            runOnUiThread {
                if (!videoStatus.contains(getString(R.string.video_connecting))) {
                    mVideoHelper!!.showVideoMessage(this@PondFeederDetailActivity, msg + "," + getString(R.string.makesure_retry))
                }
            }

        }
    }

    override fun videoConnecting() {

    }

    override fun videoStreamBitmapCallBack(p0: Bitmap) {
        // Each frame is drawn and the camera is marked open, which also refreshes the bitrate text
        // once per frame.
        mStreamView!!.showBitmap(p0)
        setCameraOpen(true)
    }

    override fun playbackStreamBitmapCallBack(p0: st_DateInfo?, p1: Bitmap?) {

    }

    private var imagePath: String = ""

    override fun snapBitmapCallBack(p0: Bitmap) {
        MAlert.alert(getString(R.string.caturesuccess) + imagePath)
    }

    override fun disConnectCallBack() {
    }

    /***
     * 设置摄像头的相关状态
     */
    private fun setCameraOpen(isOpen: Boolean) {
        runOnUiThread {
            video_progress!!.visibility = View.GONE
            if (isOpen) {
                mVideoLayout.visibility = View.VISIBLE
                txt_wangsu.visibility = View.VISIBLE
                txt_wangsu.text = mClient!!.getVideoFrameBps()
                img_camera!!.visibility = View.VISIBLE
                add.visibility = View.GONE
                img_quanping!!.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
            } else {
                mVideoLayout.setBackgroundColor(Color.parseColor("#000000"))
                txt_wangsu.visibility = View.GONE
                add.visibility = View.VISIBLE
                mVideoLayout.visibility = View.GONE
                img_camera!!.visibility = View.GONE
                img_quanping!!.visibility = View.GONE
                ll_bottom.visibility = View.GONE
                rl_horizontal_title.visibility = View.GONE
            }

            if (mClient!!.isRecord()) {
                iv_video_white.setBackgroundResource(R.drawable.ic_video_open_b)
                img_video!!.setBackgroundResource(R.drawable.ic_video_open_s)
            } else {
                iv_video_white.setBackgroundResource(R.drawable.video_bg_white)
                img_video!!.setBackgroundResource(R.drawable.img_video)
            }
            img_voice!!.setBackgroundResource(if (mClient!!.isOpenAudio()) R.drawable.ic_voice_open_s else R.drawable.img_jingyin)
        }
    }

    override fun onConfigurationChanged(res: Configuration?) {
        super.onConfigurationChanged(res)
        // Landscape recomputes the ratio from the width and height captured in initScreen and
        // fixes the stream surface at half the display size. For example, a 1920 by 1080 display
        // gives 960 by 540. It also disables pull-to-refresh and shows the second progress view.
        if (res!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BasePtr.setNone(ptr)
            ratioW2H = height / width
            li_shipin.setmRatio(ratioW2H, height.toInt(), width.toInt())

            val w = windowManager.defaultDisplay.width / 2
            val h = windowManager.defaultDisplay.height / 2
            if (mStreamView != null) {
                mStreamView!!.holder.setFixedSize(w, h)
            }
            other_view.visibility = View.GONE
            img_quanping!!.visibility = View.VISIBLE
            img_quanping!!.setBackgroundResource(R.drawable.xiaoping)
            val params = android.widget.RelativeLayout.LayoutParams(img_camera!!.width, img_camera!!.height)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.setMargins(5, 5, 5, 5)
            img_camera!!.layoutParams = params
            isLan = true
            li_title!!.visibility = View.GONE
            re_status.visibility = View.GONE
            mProgressView2!!.visibility = View.VISIBLE
            rl_progress.visibility = View.VISIBLE

        } else if (res.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores VideoHelper.ratio, re-enables pull-to-refresh, and hides the
            // landscape progress bar.
            li_shipin.setmRatio(VideoHelper.ratio, this.height.toInt(), this.width.toInt())
            rl_progress.visibility = View.GONE
            BasePtr.setRefreshOnlyStyle(ptr)
            isLan = false
            li_title!!.visibility = View.VISIBLE
            other_view.visibility = View.VISIBLE
            img_quanping!!.visibility = View.VISIBLE
            val params = android.widget.RelativeLayout.LayoutParams(img_camera!!.width, img_camera!!.height)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.setMargins(5, 5, 5, 5)
            img_camera!!.layoutParams = params
            li.systemUiVisibility = View.VISIBLE
            img_quanping!!.setBackgroundResource(R.drawable.quanping)
            re_status.visibility = View.VISIBLE
            mProgressView2!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and on every return to this screen, so a camera bound in the
        // meantime gets connected.
        queryChildCamera()
    }

    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            println("" + Const.intervalTime.toString() + "间隔时间")
            handler.sendMessage(Message())

        }


    }
    /**
     * Created as the activity is constructed, so its messages are handled on that thread's looper.
     * onDestroy removes pending runnable posts to end the loop.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            beginRequest()
            postDelayed(runnable, Const.getOnlinStateIntervalTime)
        }
    }

    //定时器派发数据刷新  定时显示时间
    internal var timerTask: TimerTask = object : TimerTask() {
        // Runs on the Timer thread and only posts a message; the text itself changes in
        // timerHandler. While offline, it sends -1 and leaves feedTime alone.
        override fun run() {
            val message = Message()
            if (isConnect) {
                message.arg1 = ws
                when (ws) {
                    0 -> {
                        // Trace with fcd -1: feedTime -1 becomes -2, is reset to -1, and
                        // timerHandler shows the set-period prompt because -1 <= -1.
                        feedTime--
                        if (feedTime <= 0) {
                            feedTime = deviceDetailModel.fcd
                        }
                    }
                    // During manual feeding the countdown is held at fcd. arg1 is then 1, which no
                    // timerHandler branch handles, so the status text is left to setFeedStatus.
                    1 -> feedTime = deviceDetailModel.fcd//手动喂食状态,派发,仍然不停止
                }
            } else {
                message.arg1 = -1
            }
            timerHandler.sendMessage(message)
        }
    }

    private lateinit var timerTaskBtnPro: TimerTask
    private lateinit var timerBtnProgress: Timer
    internal var timerHandler: Handler = object : Handler() {
        // arg1 values: -1 offline, 0 countdown, 2 progress tick, 3 idle tick from startTimerTask.
        // Type 3 also stamps responseDataTime before redrawing.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.arg1) {
                -1//未连接
                -> txt_feeder_status!!.text = Html.fromHtml(getString(R.string.current_status) + "<font color='" + resources.getColor(R.color.main_green) + "'>" + getString(R.string.connect_device_offline) + "</font>")
                0//喂食器在线
                ->
                    if (feedTime <= -1) {
                        txt_feeder_status!!.text = getString(R.string.set_feed_timeperiod_at_first)
                    } else {
                        txt_feeder_status!!.text = Html.fromHtml(String.format(getString(R.string.feeder_will_), MyTimeUtil.caculcateSeconds(feedTime)))
                    }

                2//手动状态播放
                -> setFeedStatus()
                3//映射状态
                -> {
                    responseDataTime = System.currentTimeMillis()
                    setFeedStatus()
                }
            }

        }
    }

    /**
     * Stops the polling chain, both timers and the camera connection, and clears the App's
     * reference to this screen, so that no callback reaches it afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable)
        mTimer?.cancel()
        if (::timerBtnProgress.isInitialized) timerBtnProgress.cancel()
        mApp.pondFeederUI = null
        mClient?.disconnectDevice()
    }
    var userPresenter: UserPresenter = UserPresenter(this)

    internal var popupWindow: CameraConsolePopupWindow? = null

    var did: String = ""
    var chirdPsw: String = ""
    var chirdDid: String = ""
    /**
     * These four tags are passed as the last argument of deviceSet_pondFeeder and come back as
     * eventType, which is how update() tells the replies apart.
     */
    private val FEEDER_PART_REQUEST = "feeder_part_request"
    private val FEEDER_MODE_REQUEST = "feeder_mode_request"
    private val FEEDER_DONGTAI_TIPS = "feeder_dongtaitishi_request"
    private val FEEDER_MANUAL_FEED = "feeder_manaual_feed"
    internal var img_video: ImageView? = null
    internal var img_audio: ImageView? = null
    internal var img_camera: ImageView? = null
    internal var img_voice: ImageView? = null
    private lateinit var numberPicker: NumberPicker
    /**
     * True while the screen is in landscape. It is set by onConfigurationChanged and flipped by
     * the fullscreen button.
     */
    private var isLan: Boolean = false
}
