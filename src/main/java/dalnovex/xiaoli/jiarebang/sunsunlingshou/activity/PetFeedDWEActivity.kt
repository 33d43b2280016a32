/*
 * Shows and controls one pet feeder device, taking its ids and initial DeviceDetailModel from the
 * launching intent. Requests go out through UserPresenter, and every result comes back to update,
 * which branches on its eventType. The feed periods in detailModel.fp are parsed into a list that
 * always shows five rows, and each edit is serialized back with formatFp and sent through
 * optionDevice. Two loops run side by side: a Timer ticks each second to count down to the next
 * feed, and a main-thread Handler polls device detail every Const.intervalTime. A camera query on
 * each resume drives the video header.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SwitchCompat
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.base.BaseTwoActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.bean.DeviceListBean
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.uniplugin.VideoValueStatus
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.MyTimeUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler2

import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_pet_feed_dwe.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.PetFeedPeriodModel
import dalnovex.xiaoli.jiarebang.custom.ParamsAndVideoHeaderCommonView
import dalnovex.xiaoli.jiarebang.custom.XScrollView
import dalnovex.xiaoli.jiarebang.device.FeedbackActivity
import dalnovex.xiaoli.jiarebang.device.VersionUpdateActivity
import dalnovex.xiaoli.jiarebang.device.camera.CameraDeviceListActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.IntervalTimePicker
import dalnovex.xiaoli.jiarebang.utils.ConfigStatusHelper
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.loadingutil.CameraConsolePopupWindow

/**
 * Acts as the Observer for userPresenter, so every request made here ends in update.
 */
class PetFeedDWEActivity : BaseTwoActivity(), Observer {

	/**
	 * Replaced on each getdeviceinfosuccess result and read from the Timer thread, so the
	 * countdown picks up new ws and fcd values on its next tick.
	 */
	private lateinit var detailModel: DeviceDetailModel
	private val userPresenter = UserPresenter(this)
	private lateinit var did: String
	private lateinit var id: String
	private lateinit var adapter: BaseQuickAdapter<PetFeedPeriodModel, BaseViewHolder>
	/**
	 * Runs its task on its own background thread, which is why initTimer posts every view change
	 * through runOnUiThread.
	 */
	private val timer = Timer()
	private lateinit var timerTask: TimerTask
	/**
	 * Gson needs this reflected type to build a typed List<PetFeedPeriodModel> from the fp JSON.
	 */
	private val typeToken = object : TypeToken<List<PetFeedPeriodModel>>() {}.type

	/**
	 * 最大用户设置的喂食周期个数
	 */
	private val MAX_TIME_COUNT = 5

	/**
	 * 当前是否在头部
	 */
	private var isAtTop = true
	/**
	 * Read only by getIsConnect, which gates rename and firmware upgrade.
	 */
	var isConnect = true
	var popupWindow: CameraConsolePopupWindow? = null


	/**
	 * getIntentData must run before initTimer, because the timer task reads the lateinit
	 * detailModel. delayRequest starts the polling loop.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_pet_feed_dwe)
		initView()
		getIntentData()
		initTimer()
		delayRequest()

	}

	/**
	 * 定时器，用来处理下次喂料时间
	 */
	private var feedTime = 0
	/**
	 * Worked example with ws 0, fcd 3600 and feedTime 0: the first tick gives -1, which is at or
	 * below 0, so feedTime resets to 3600 and counts down from there. If fcd is -1, feedTime stays
	 * at -1 and the text asks the user to set a period. When ws is 1, feedTime is held at fcd and
	 * the text shows feeding in progress. Any other ws value leaves the text unchanged.
	 */
	private fun initTimer() {
		timerTask = object : TimerTask() {
			override fun run() {
				if (detailModel.ws == 0) {
					feedTime -= 1
					if (feedTime <= 0) {
						feedTime = detailModel.fcd
					}
					runOnUiThread {
						tvInfo.text = if (feedTime <= -1) getString(R.string.set_feed_timeperiod_at_first) else String.format("${MyTimeUtil.caculcateSeconds(feedTime)}后，开始下一次喂食")
					}
				} else if (detailModel.ws == 1) {
					feedTime = detailModel.fcd
					runOnUiThread { tvInfo.text = "正在喂食" }
				}
			}

		}
		// The first run comes 1 s after scheduling, then one run every second until onDestroy
		// cancels it.
		timer.schedule(timerTask, 1000, 1000)
	}

	override fun onResume() {
		super.onResume()
		// Runs on every return to the screen, on top of the Handler's periodic polling.
		getDetailModel()
		queryCamera()
	}

	private fun queryCamera() {
		userPresenter.cameraQuery(EmptyUtil.getSp("id"), did, null)
	}

	private fun getIntentData() {
		findViewById<TextView>(R.id.txt_title).text = intent.getStringExtra("title")
		// The intent must carry did, id and detailModel. A missing string extra assigned to these
		// non-null lateinit properties throws at runtime.
		did = intent.getStringExtra("did")
		id = intent.getStringExtra("id")
		detailModel = intent.getSerializableExtra("detailModel") as DeviceDetailModel
	}


	private fun initView() {
		val window = window
		//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

		// statusBarColor exists only from API 21 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //5.0
			window.statusBarColor = 0xFFDCDDDD.toInt()
		}

		headParamsVideo.setActivity(this, tvVideoStatus)
		adapter = object : BaseQuickAdapter<PetFeedPeriodModel, BaseViewHolder>(R.layout.item_pet_feed_time_setting) {
			override fun convert(helper: BaseViewHolder, item: PetFeedPeriodModel?) {
				item ?: return
				val nick = item.nickname ?: ""
				// A row with no nickname is named by its position, so position 0 shows "第1次喂食".
				val name = if (nick.isNullOrEmpty()) "第${helper.adapterPosition + 1}次喂食" else item.nickname
				// t is kept in UTC "HHmm" form and shown converted to local "HH:mm".
				helper.setText(R.id.tvName, name).setText(R.id.tvTime, TimesUtils.utc2Local(item.t, "HHmm", "HH:mm"))
						.setChecked(R.id.switchCompat, item.en == 1).addOnClickListener(R.id.switchCompat)
			}

		}

		// Flipping a row's switch stores en as 1 or 0 on that row, then sends the whole list,
		// filler rows included, as the new fp.
		adapter.setOnItemChildClickListener { adapter, view, position ->
			val m = adapter.getItem(position) as PetFeedPeriodModel? ?: return@setOnItemChildClickListener
			if (view.id == R.id.switchCompat) {
				val mSwitchCompat = view as SwitchCompat
				//将item 的状态保存
				m.en = if (mSwitchCompat.isChecked) 1 else 0
				optionDevice(fp = formatFp(adapter.data as MutableList<PetFeedPeriodModel>?), tag = OPT_SUCCESS)
			}
		}

		adapter.setOnItemClickListener { adapter, view, position ->
			val model = adapter.getItem(position) as PetFeedPeriodModel? ?: return@setOnItemClickListener
			val mIntervalTimePicker = IntervalTimePicker()
			mIntervalTimePicker.interval = 1
			// Worked example: a pick of 9:05 local becomes "0905", which is converted to UTC
			// "HHmm" and then checked against every stored t. The row being edited is in that
			// check too, so picking its current time is also rejected.
			mIntervalTimePicker.setOnTimeResultListener { hour, minute ->
				val curTimer = TimesUtils.localToUTC("${if (hour < 10) "0${hour}" else hour.toString()}${if (minute < 10) "0$minute" else minute.toString()}", "HHmm", "HHmm")
				for (m in adapter.data as MutableList<PetFeedPeriodModel>) {
					if (curTimer == m.t) {
						MAlert.alert("设置的时间不能与已经设置过的重复")
						return@setOnTimeResultListener
					}
				}
				// The row is changed in place, so the list sent next already holds the new time.
				model.t = curTimer
				adapter.notifyItemChanged(position)
				optionDevice(fp = formatFp(adapter.data as MutableList<PetFeedPeriodModel>?), tag = OPT_SUCCESS)
			}
			mIntervalTimePicker.show(supportFragmentManager, "timePicker")
		}
		val rv = rvTimeSetting
		rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
		rvTimeSetting.adapter = adapter
		// Vertical scrolling is switched off for this list, so its rows move with the enclosing
		// XScrollView.
		rvTimeSetting.layoutManager = object : LinearLayoutManager(this) {
			override fun canScrollVertically(): Boolean {
				return false
			}
		}

		reVideoSetting.setOnClickListener {
			val intent = Intent(this@PetFeedDWEActivity, CameraDeviceListActivity::class.java)
			intent.putExtra("title", getString(R.string.shipinguankan))
			intent.putExtra("did", did)
			startActivity(intent)
		}

		// Because the ws == 1 case returns early, the else branch always sends ws 1. The button
		// stays disabled until update sees a FEEDER_MANUAL_FEED result, whether it succeeded or
		// failed.
		btnNextMeal.setOnClickListener {
			if (detailModel.ws == 1) {
				MAlert.alert("当前正在喂食中")
				return@setOnClickListener
			} else {
				optionDevice(ws = if (detailModel.ws == 1) 0 else 1, tag = FEEDER_MANUAL_FEED)
				btnNextMeal.isEnabled = false
			}
		}

		BasePtr.setRefreshOnlyStyle(ptr)
		// Pull-to-refresh starts only while the scroll view is at its top, and load-more is always
		// refused. update calls refreshComplete for any result.
		ptr!!.setPtrHandler(object : PtrHandler2 {
			override fun onRefreshBegin(frame: PtrFrameLayout) {
				getDetailModel()
			}

			override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
				return isAtTop
			}

			override fun checkCanDoLoadMore(frame: PtrFrameLayout, content: View, footer: View): Boolean {
				return false
			}

			override fun onLoadMoreBegin(frame: PtrFrameLayout) {
			}
		})
		sc.setOnScrollListener(object : XScrollView.ScrollListener {
			override fun OnScrollViewScrolled(dis: Int) {
				// A scroll distance of 0 or less counts as being at the top.
				if (dis <= 0) {
					isAtTop = true
				} else {
					isAtTop = false
				}
			}
		})
		findViewById<View>(R.id.img_back).setOnClickListener { finish() }
		val imgRight = img_right
		imgRight.setBackgroundResource(R.drawable.menu)
		imgRight.visibility = View.VISIBLE
		popupWindow = CameraConsolePopupWindow(this, this);
		// The menu icon and the popup's items all lead to this activity's onClick.
		imgRight.setOnClickListener(this)
	}


	/**
	 * Builds filler periods with (index + count) as two digits + "00". For example, count 2 gives
	 * "0300" and "0400".
	 */
	private fun getTimeList(count: Int): List<PetFeedPeriodModel> {
		val mTemp = arrayListOf<PetFeedPeriodModel>()
		// Worked example with count 5: indexes 1 to 5 give hours 6 to 10, that is "0600" to
		// "1000". These are stored as t, so convert treats them as UTC times.
		for (index in 1..count) {
			val tempStr = String.format("%02d00", index + count)
			mTemp.add(PetFeedPeriodModel(0, tempStr, null))
		}
		return mTemp
	}


	/**
	 * handlerError turns the raw observer payload into a result entity. A non-zero code only shows
	 * its message, and re-enables the manual-feed button when that request is what failed.
	 */
	override fun update(observable: Observable?, o: Any?) {
		val resultEntity = handlerError(o)
		ptr?.refreshComplete()
		if (resultEntity.code != 0) {
			MAlert.alert(resultEntity.msg)
			if (resultEntity.eventType == FEEDER_MANUAL_FEED) btnNextMeal.isEnabled = true
			return
		}
		val eventType = resultEntity.eventType
		val isManualFeed = eventType == FEEDER_MANUAL_FEED
		if (isManualFeed) {
			btnNextMeal.isEnabled = true
			// Reloads detail so that ws, and with it the countdown text, follow the device after a
			// manual feed.
			getDetailModel()
			MAlert.alert("喂食成功")
		} else if (eventType == OPT_SUCCESS) {
			MAlert.alert("操作成功")
		} else if (eventType == UserPresenter.getdeviceinfosuccess) {
			detailModel = resultEntity.data as DeviceDetailModel
			setTime()
		} else if (eventType == UserPresenter.cameraQuery_success) {
			val deviceDetailBeans = resultEntity.data as ArrayList<DeviceListBean>
			// Only the first camera entry is used. An empty list closes the video and shows no
			// camera, a null slave_did shows no camera, and an empty one shows connect failure.
			if (deviceDetailBeans.size > 0) {
				val slave_did = deviceDetailBeans[0].slave_did
				val slave_pwd = deviceDetailBeans[0].slave_pwd

				if (slave_did != null) {
					if (slave_did.isNotEmpty()) {
						headParamsVideo.setCamerDidAndPassword(slave_did, slave_pwd)
						headParamsVideo.setDisConnect(VideoValueStatus.VIDEO_CONNECT_ING)
						headParamsVideo.connectCamera()
					} else {
						headParamsVideo.setDisConnect(VideoValueStatus.VIDEO_CONNECT_FAIL)
					}
				} else {
					headParamsVideo.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
				}
			} else {
				headParamsVideo.closeVideo()
				headParamsVideo.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
			}
		} else if (eventType == UserPresenter.cameraQuery_fail) {
			headParamsVideo.setDisConnect(VideoValueStatus.VIDEO_NO_CAMERA)
			MAlert.alert(resultEntity.data)
		}else if(eventType == UserPresenter.update_devicename_success){
			getDetailModel()
			MAlert.alert(resultEntity.data)
		}else if(eventType == UserPresenter.update_devicename_fail){
			MAlert.alert(resultEntity.data)
		}else if(eventType == UserPresenter.deleteDevice_success){
			// Closes the screen once the device is deleted.
			finish()
			MAlert.alert(resultEntity.data)
		}else if(eventType == UserPresenter.deleteDevice_fail){
			MAlert.alert(resultEntity.data)
		}

	}

	private fun getDetailModel() {
		System.out.println("getDetailModel")
		userPresenter.getDeviceDetailInfo(did, EmptyUtil.getSp("id"))
	}

	/**
	 * 设置喂料时间
	 */
	private fun setTime() {
		// An empty fp counts as no periods, so all rows are filler defaults.
		val fp = detailModel.fp
		val list: List<PetFeedPeriodModel> = if (fp.isNullOrEmpty()) emptyList() else Gson().fromJson(fp, typeToken)
		// Worked example: with 2 stored periods, getTimeList(3) appends "0400", "0500" and "0600".
		// With 7 stored periods, only the first 5 are shown, so sending from a row edit drops the
		// other 2 from fp.
		if (list.size > MAX_TIME_COUNT) {
			adapter.setNewData(list.subList(0, MAX_TIME_COUNT))
		} else if (list.size < MAX_TIME_COUNT) {
			// 不足的周期用默认时间补齐
			val fullList = list.toMutableList()
			fullList.addAll(getTimeList(MAX_TIME_COUNT - list.size))
			adapter.setNewData(fullList)
		} else {
			adapter.setNewData(list)
		}
	}

	fun formatFp(list: List<PetFeedPeriodModel>?): String {
		// Produces the fp string that optionDevice sends, in the same JSON list shape that setTime
		// parses back with typeToken.
		val gsonBuilder = GsonUtil.getSkipIdAndGroupIdGson("nickname")
		return gsonBuilder.toJson(list)
	}

	/**
	 * 操作设备属性
	 * @param ws
	 * @param clr feeder_foodb_clr 清粮桶报警--1	feeder_day_feed_cnt 设置当日喂食频率:2	feeder_foodb_today_add_qnt 当日喂食量:3
	 * @param fp
	 * @param tag
	 */
	private fun optionDevice(ws: Int = -1,
	                         clr: Int = 0,
	                         fp: String? = null,
	                         tag: String) {
		// Every other device field is passed as null or -1. The tag comes back as eventType in
		// update, which is how update tells OPT_SUCCESS and FEEDER_MANUAL_FEED results apart.
		userPresenter.deviceSet_pet_feeder(did, null, null, -1, -1, ws, fp, null, -1, -1, clr, tag)
	}


	override fun onConfigurationChanged(newConfig: Configuration?) {
		super.onConfigurationChanged(newConfig)
		newConfig ?: return
		// Only a change to landscape is passed to ConfigStatusHelper here.
		if (newConfig!!.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ConfigStatusHelper(ptr, headParamsVideo, li_title, otherView, li).viewStatusStet(newConfig.orientation)
		}
	}

	/**
	 * In landscape, Back returns to portrait instead of closing. Every other key goes on to the
	 * system.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// super is skipped for Back, so the base class never handles that key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				headParamsVideo.setPortrat()
			} else {
				finish()
			}
			return false
		}
		return super.onKeyDown(keyCode, event)
	}


	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.img_right -> {
				// popupWindow is always assigned in initView before this listener is set.
				popupWindow!!.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
			}
			R.id.tvUpdate -> {
				if (!getIsConnect()) {
					return
				}
				// 修改昵称
				popupWindow?.dismiss()
				val inflater = LayoutInflater.from(this)
				val edit = inflater.inflate(R.layout.edit_view, null)
				var et_get = edit.findViewById<View>(R.id.editIntPart) as EditText
				// Type 3 makes showAlertDialog show this edit field and send a rename on OK.
				showAlertDialog(getString(R.string.nickname), edit, 3, et_get)
			}

			R.id.pick_upgrade -> {
				if (!getIsConnect()) {
					return
				}
				popupWindow?.dismiss()
				startUpdateFirmAc()
			}
			R.id.pick_Delete -> {
				popupWindow?.dismiss()
				// Type 4 asks to confirm deletion and calls deleteDevice on OK.
				showAlertDialog(getString(R.string.tips), null, 4, null)
			}
			R.id.pick_share -> {
				popupWindow?.dismiss()
			}
			R.id.pick_feedback -> {
				popupWindow?.dismiss()
				// setIntent replaces the activity's own intent, so the following intent lookups
				// refer to this new Intent.
				setIntent(Intent(this, FeedbackActivity::class.java))
				intent.putExtra("did", did)
				startActivity(intent)
			}
			R.id.camera_cancel -> popupWindow?.dismiss()
		}
	}

	private fun startUpdateFirmAc() {
		setIntent(Intent(this, VersionUpdateActivity::class.java))
		intent.putExtra("version", detailModel.ver)
		intent.putExtra("did", did)
		startActivity(intent)
	}

	/**
	 * type picks the dialog setup. Types 1 to 3 use the title as hint, types 1, 2, 3, 5 and 6 show
	 * the given view, type 4 shows the delete warning and type 7 the update tips. On OK only types
	 * 3, 4 and 7 act.
	 */
	fun showAlertDialog(title: String, view: View?, type: Int, edit: EditText?) {
		val dialog_bulider = AlertDialog.Builder(this)
		dialog_bulider.setTitle(title)
		when (type) {
			1, 2, 3 -> edit?.setHint(title)
		}
		when (type) {
			1, 2, 3, 5, 6 -> dialog_bulider.setView(view)
			4 -> dialog_bulider.setMessage(getString(R.string.make_sure_delete))
			7 -> dialog_bulider.setMessage(getStringValue(R.string.pet_feeder_update_tips))
		}

		dialog_bulider.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
			override fun onClick(dialog: DialogInterface?, which: Int) {
				kotlin.run {
					when (type) {
						3 -> {
							// An empty name only shows an alert and sends no rename request.
							if ((edit?.text).toString().equals("")) {
								MAlert.alert(getString(R.string.device_name_empty))
								return
							}
							userPresenter.updateDeviceName(id, (edit?.text).toString(), "", "", "", "", -1, -1)
						}
						4 ->
							userPresenter.deleteDevice(id, EmptyUtil.getSp("id"))
						7 -> startUpdateFirmAc()
					}
				}

			}
		})
		dialog_bulider.setNegativeButton(getString(R.string.cancel), null)
		dialog_bulider.create()
		dialog_bulider.show()

	}

	/**
	 * Shows the offline alert and returns false when isConnect is false.
	 */
	private fun getIsConnect(): Boolean {
		if (!isConnect) {
			MAlert.alert(getString(R.string.connect_device_offline))
			return false
		}
		return true
	}

	override fun onDestroy() {
		// Stops both loops, so no countdown tick or detail poll runs after destruction. closeVideo
		// failures are swallowed so teardown still finishes.
		super.onDestroy()
		timerTask.cancel()
		timer.cancel()
		handler.removeCallbacks(runnable)
		try {
			headParamsVideo.closeVideo()
		} catch (e: Exception) {
		}
	}

	/**
	 * 获取设备状态的定时器
	 */
	val runnable = object : Runnable {
		// Its only job is to post message 1. handler then does the fetch and schedules this
		// runnable again.
		override fun run() {
			handler.sendEmptyMessage(1)
		}
	}

	/**
	 * Each message fetches detail and reposts runnable, giving one request every
	 * Const.intervalTime until onDestroy removes the pending callback.
	 */
	val handler = object : Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message?) {
			super.handleMessage(msg)
			getDetailModel()
			delayRequest()
		}
	}

	fun delayRequest() {
		handler.postDelayed(runnable, Const.intervalTime)
	}

	companion object {
		/**
		 * Passed as optionDevice tags and matched against eventType in update.
		 */
		const val FEEDER_MANUAL_FEED = "feeder_manaual_feed"
		const val OPT_SUCCESS = "option_success"
	}
}
