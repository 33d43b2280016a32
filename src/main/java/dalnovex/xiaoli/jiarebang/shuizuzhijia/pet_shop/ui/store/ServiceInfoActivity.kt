/*
 * Lets the user pick a pet or a tank, one of the next seven days and an hour range, then returns
 * the choice to the caller as Intent extras. initViews creates the four lists and their adapters,
 * and initData fills the days and hour slots. onResume asks UserPresenter for the pet and tank
 * lists, and the results come back through update because the activity is an Observer. The
 * selection lives in each bean's isCheck, isFirstCheck, isSecondCheck and isSelect flags. btnSure
 * reads those flags to build the result. initData and update fill lists that only exist after
 * initViews has run, so the base class must call initViews first.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.CustomerToast2
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Calendar
import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_service_info.*

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ServiceInfoPetHourMinuteBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ServiceInfoPetWeekDayBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.WaterInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.PetShopServiceUserAgreementTipPop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.petinfo.AddPetInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ServiceInfoPetAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ServiceInfoPetHourMinuteAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ServiceInfoPetWeekDayAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ServiceInfoWaterAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.waterinfo.AddWaterInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetTypeDes

/**
 * 水族之家 -- 服务信息页面
 */
class ServiceInfoActivity : BaseActivity(), Observer {
	//model
	private val userPresenter: UserPresenter = UserPresenter(this)

	//宠物列表
	private lateinit var mPetList: ArrayList<PetBean>

	//鱼缸列表
	private lateinit var mWaterList: ArrayList<WaterInfoBean>

	//周日期
	private lateinit var mServiceInfoPetWeekDaList: ArrayList<ServiceInfoPetWeekDayBean>

	//小时分钟
	private lateinit var mServiceInfoPetHourMinuteList: ArrayList<ServiceInfoPetHourMinuteBean>

	/**
	 * Read only in initViews to set curDay and curHour; it is not refreshed while the screen stays
	 * open.
	 */
	var calendar: Calendar = Calendar.getInstance()

	//宠物列表
	private lateinit var mPetAdapter: ServiceInfoPetAdapter

	//鱼缸列表
	private lateinit var mWaterAdapter: ServiceInfoWaterAdapter

	//周日期
	private lateinit var mServiceInfoPetWeekDayAdapter: ServiceInfoPetWeekDayAdapter

	//小时分钟
	private lateinit var mServiceInfoPetHourMinuteAdapter: ServiceInfoPetHourMinuteAdapter

	/** 当前日期 */
	var curDay = 0

	/** 当前小时 */
	var curHour = 0

	/** 选择的日期 */
	private var selectDay = 1

	/** 是否第一次点击 */
	var firstClickTag = true

	/**
	 * Indices into the hour list for the start and end of the chosen range; after each click the
	 * code keeps firstCurPosition at or below secondCurPosition.
	 */
	var firstCurPosition = 0

	var secondCurPosition = 0

	/**
	 * Holds an index only during the start/end swap in the hour click handler.
	 */
	var tempPosition = 0

	override fun setView(): Int {
		return R.layout.activity_service_info
	}

	override fun initViews(savedInstanceState: Bundle?) {
		initCustomToolbar("服务信息")
        // curDay is only the day of the month. Comparing it with selectDay still finds today,
        // because the seven listed days are consecutive and no other day among them has the same
        // number.
        curDay = calendar.get(Calendar.DATE)
        curHour = calendar.get(Calendar.HOUR_OF_DAY)

		//初始化宠物相关属性
		initServiceInfoPetRV()

		//初始化鱼缸相关属性
		initServiceInfoWaterRV()

		//初始化周日期相关属性
		initServiceInfoPetWeekDayRV()

		//初始化 小时分钟 相关属性
		initServiceInfoPetHourMinuteRV()

		//点击左侧返回事件
		customtoolbar.setLeftViewOnClickListener {
			onBackPressed()
		}

		llAddPet.setOnClickListener {
			// The request codes are 201 for adding a pet and 301 for adding a tank. The lists
			// reload from onResume whenever this screen becomes visible again.
			AddPetInfoActivity.startActivity(this, null, 201)
		}

		llAddWater.setOnClickListener {
			AddWaterInfoActivity.startActivity(this, null, 301)
		}
		btnSure.setOnClickListener {
			// The agreement check comes before any extras are built, so nothing is returned until
			// the box is ticked.
			if (!ivChoose.isSelected) {
				CustomerToast2.makeCustomText(mBaseActivity, "您必须同意并遵守《服务用户协议》", Toast.LENGTH_SHORT).show()
				return@setOnClickListener
			}
			val intent = Intent()
			var selPet = false
			// The adapter click handler keeps at most one pet checked. If several were checked,
			// putExtra would overwrite the earlier values and the last checked pet would win.
			mPetList.mapIndexed { index, petBean ->
				if (petBean.isCheck) {
					intent.putExtra("pet_name_type", petBean.name + "(" + getPetTypeDes(petBean.pet_type) + ")")
					intent.putExtra("pet_reminder", petBean.note)
					intent.putExtra("pet_id", petBean.id)
					selPet = true
				}
			}
			var selWater = false
			mWaterList.mapIndexed { index, waterInfoBean ->
				if (waterInfoBean.isCheck) {
					intent.putExtra("bowl_id", waterInfoBean.id)
					intent.putExtra("bowl_name", waterInfoBean.bowl_name)
					intent.putExtra("bowl_type", waterInfoBean.bowl_type)
					intent.putExtra("bowl_info", waterInfoBean.bowl_info)
					selWater = true
				}
			}

			var selDay = false
			mServiceInfoPetWeekDaList.map {
				if (it.isCheck) {

					var dayStr = it.day.toString()
					var year = tvYear.text.toString().toInt()
					var monthNum = tvMonth.text.toString().replace("月", "").toInt()
					// A day smaller than the first listed day means the week has crossed into the
					// next month. For example, label 12月 of 2024 with a list starting at 30 turns
					// day 3 into 2025-01-03.
					if (it.day < mServiceInfoPetWeekDaList[0].day) {
						monthNum += 1
						if (monthNum > 12) {
							monthNum = 1
							year += 1
						}
					}
					var month = monthNum.toString()
					if (month.length < 2) {
						month = "0$month"
					}
					if (dayStr.length < 2) {
						dayStr = "0$dayStr"
					}
					// Builds yyyy-MM-dd from the labels shown, moving to the next month when the day
					// wraps, zero-padding the month and day, e.g. 2024, "3月", day 7 gives 2024-03-07.
					intent.putExtra("pet_ymd", year.toString() + "-" + month + "-" + dayStr)
					selDay = true
				}
			}
			// Both ends are read from the slot flags. After a single tap the start and end sit on
			// the same slot, so the result can be a range such as "10:00-10:00".
			var timeHourStart = ""
			var timeHourEnd = ""
			mServiceInfoPetHourMinuteList.map {
				if (it.isFirstCheck) {
					timeHourStart = it.time
				}
				if (it.isSecondCheck) {
					timeHourEnd = it.time
				}
			}
			// This extra is written before validation, but it is only delivered if both checks
			// below pass and setResult runs.
			intent.putExtra("pet_Hms", "$timeHourStart-$timeHourEnd")
			// A pet or a tank is enough. The day and both time ends are checked after that.
			if (!selPet && !selWater) {
				ToastUtils.showShort("请选择宠物或者水族信息")
				return@setOnClickListener
			}
			if (!selDay || timeHourStart.isEmpty() || timeHourEnd.isEmpty()) {
				ToastUtils.showShort("请选择服务时间")
				return@setOnClickListener
			}
			setResult(Activity.RESULT_OK, intent)
			finish()
		}

		// The agreement choice is stored under CHOOSE_TAG, so it is restored the next time the
		// screen opens.
		ivChoose.isSelected = SPPetShopUtil.getBoolean("CHOOSE_TAG")
		ivChoose.setImageResource(if (ivChoose.isSelected) R.mipmap.icon_pet_shop_checked_tag else R.mipmap.icon_pet_shop_unchecked_tag)

		ivChoose.setOnClickListener {
			ivChoose.isSelected = !ivChoose.isSelected
			ivChoose.setImageResource(if (ivChoose.isSelected) R.mipmap.icon_pet_shop_checked_tag else R.mipmap.icon_pet_shop_unchecked_tag)
			SPPetShopUtil.saveBoolean("CHOOSE_TAG", ivChoose.isSelected)
		}
		tvUserPrivacy.setOnClickListener {
			PetShopServiceUserAgreementTipPop(this@ServiceInfoActivity).show()
		}
	}

	override fun onResume() {
		super.onResume()
		// Reloading on every resume shows pets or tanks added or edited in the other screens. It
		// also resets the selection to the first item, because update checks item 0.
		getPetList()
	}

	/** 获取宠物与鱼缸列表  */
	private fun getPetList() {
		// Both requests run through the presenter, and their results arrive in update under the
		// event types matched there.
		userPresenter.By_PsPetInfo_my(EmptyUtil.getSp("id"), "1", "50")
		userPresenter.By_PsBowl_my(EmptyUtil.getSp("id"), "1", "50")
	}

	override fun initData() {
		val gc = Calendar.getInstance()
		// Calendar.MONTH starts at 0, hence the +1. btnSure parses this label back into a number
		// by stripping 月.
		tvMonth.text = (gc.get(Calendar.MONTH) + 1).toString() + "月"
		tvYear.text = gc.get(Calendar.YEAR).toString()
		// Builds seven consecutive days starting today. For example, a Friday the 30th gives 30,
		// 31, 1, 2, 3, 4, 5. Only the first day starts checked, and it becomes selectDay.
		for (i in 0..6) {
			if (i != 0) {
				gc.add(Calendar.DATE, 1)
			}
			val week = gc.get(Calendar.DAY_OF_WEEK)
			val day = gc.get(Calendar.DATE)
			if (i == 0) {
				selectDay = day
			}
			Log.i("MTJ", week.toString())
			mServiceInfoPetWeekDaList.add(ServiceInfoPetWeekDayBean(day, week, i == 0))
		}
		mServiceInfoPetWeekDayAdapter.notifyDataSetChanged()
		// The hour slots are built after selectDay is set to today, so slots for past hours start
		// disabled.
		setHourMinuteData()
	}

	/** 初始化宠物相关属性  */
	private fun initServiceInfoPetRV() {
		mPetList = ArrayList()
		mPetAdapter = ServiceInfoPetAdapter(mPetList)
		mPetAdapter.setOnItemChildClickListener { adapter, view, position ->
			when (view.id) {
				R.id.ivCheck -> {
					// Unchecks every other item, then flips the tapped one, so tapping the checked
					// item leaves no pet selected.
					mPetList.mapIndexed { index, petBean ->
						if (position != index) {
							petBean.isCheck = false
						}
					}
					mPetList[position].isCheck = !mPetList[position].isCheck
					mPetAdapter.notifyDataSetChanged()
				}
				// Opens the tapped pet for editing with request code 202.
				R.id.llEditPetInfo -> AddPetInfoActivity.startActivity(this@ServiceInfoActivity, mPetList[position], 202)
			}
		}
		rvPet.adapter = mPetAdapter
		rvPet.layoutManager = LinearLayoutManager(this)
		rvPet.isNestedScrollingEnabled = false
	}

	/** 初始化鱼缸相关属性  */
	private fun initServiceInfoWaterRV() {
		mWaterList = ArrayList()
		mWaterAdapter = ServiceInfoWaterAdapter(mWaterList)
		mWaterAdapter.setOnItemChildClickListener { adapter, view, position ->
			when (view.id) {
				R.id.ivCheck -> {
					mWaterList.mapIndexed { index, waterInfoBean ->
						if (position != index) {
							waterInfoBean.isCheck = false
						}
					}
					// Same toggle as for pets: at most one tank checked, and tapping the checked
					// tank clears the choice.
					mWaterList[position].isCheck = !mWaterList[position].isCheck
					mWaterAdapter.notifyDataSetChanged()
				}
				R.id.llEditWaterInfo -> AddWaterInfoActivity.startActivity(this@ServiceInfoActivity, mWaterList[position], 302)
			}
		}
		rvWater.adapter = mWaterAdapter
		rvWater.layoutManager = LinearLayoutManager(this)
		rvWater.isNestedScrollingEnabled = false
	}


	/** 初始化周日期相关属性  */
	private fun initServiceInfoPetWeekDayRV() {
		mServiceInfoPetWeekDaList = ArrayList()
		mServiceInfoPetWeekDayAdapter = ServiceInfoPetWeekDayAdapter(mServiceInfoPetWeekDaList)
		// Exactly one day stays checked and a tap cannot clear it. Changing the day rebuilds the
		// hour slots, which drops any chosen range.
		mServiceInfoPetWeekDayAdapter.setOnItemClickListener { adapter, view, position ->
			for (i in mServiceInfoPetWeekDaList.indices) {
				mServiceInfoPetWeekDaList[i].isCheck = i == position
			}
			mServiceInfoPetWeekDayAdapter.notifyDataSetChanged()
			selectDay = mServiceInfoPetWeekDaList[position].day
			setHourMinuteData()
		}
		rvWeekDay.adapter = mServiceInfoPetWeekDayAdapter
		rvWeekDay.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)
		rvWeekDay.isNestedScrollingEnabled = false
	}

	/** 赋值 小时分钟  */
	private fun setHourMinuteData() {
		// Clearing the list and resetting firstClickTag means the next tap starts a new range.
		mServiceInfoPetHourMinuteList.clear()
		firstClickTag = true
		// Slots run over i from 8 to 23 and are labelled i+1, giving 16 slots from 09:00 to 24:00.
		for (i in 8..23) {
			val time = if ((i + 1) > 9) (i + 1).toString() else "0" + (i + 1).toString()
			var canCheck = false
			// On today a slot is enabled only if its label hour is past the current hour. At 14:30
			// curHour is 14, so 15:00 is the first enabled slot. Every slot is enabled on the
			// other days.
			canCheck = if (selectDay == curDay) {
				(i + 1) > curHour
			} else {
				true
			}
			mServiceInfoPetHourMinuteList.add(ServiceInfoPetHourMinuteBean("$time:00", i == 5, i == 5, canCheck, false, i == 2 || i == 3 || i == 4))
		}
		mServiceInfoPetHourMinuteAdapter.notifyDataSetChanged()
	}

	/** 初始化 小时分钟 相关属性  */
	private fun initServiceInfoPetHourMinuteRV() {
		mServiceInfoPetHourMinuteList = ArrayList()
		mServiceInfoPetHourMinuteAdapter = ServiceInfoPetHourMinuteAdapter(mServiceInfoPetHourMinuteList)
		mServiceInfoPetHourMinuteAdapter.setOnItemChildClickListener { adapter, view, position ->
			val bean = mServiceInfoPetHourMinuteList[position]
			// A disabled slot only shows the alert and changes no flags.
			if (!bean.canCheck) {
				MAlert.alert("选择时间不在范围内,请选择可服务时间段")
				return@setOnItemChildClickListener
			} else {
				//判断时间是否大于2小时
				for (b in mServiceInfoPetHourMinuteList) {
					if (b.isFirstCheck) {
						if (!firstClickTag) {
							if (Math.abs(b.time.split(":")[0].toInt() - bean.time.split(":")[0].toInt()) > 2) {
								MAlert.alert("选择时间范围不能超过3小时")
								return@setOnItemChildClickListener
							}
						}
					}
				}
			}
			// The first tap clears any previous range and marks the tapped slot as both start and
			// end.
			if (firstClickTag) {
				for (b in mServiceInfoPetHourMinuteList) {
					b.isFirstCheck = false
					b.isSecondCheck = false
					b.isSelect = false
				}
				bean.isFirstCheck = true
				bean.isSecondCheck = true
				firstCurPosition = position
				secondCurPosition = position
				firstClickTag = false
			} else {
				// The second tap moves the end marker from the old end, which is the start slot,
				// to the tapped slot. It then arms the next tap to begin a new range.
				mServiceInfoPetHourMinuteList[secondCurPosition].isSecondCheck = false
				bean.isSecondCheck = true
				firstClickTag = true
			}

			//记录开始与结束的位置
			for (i in mServiceInfoPetHourMinuteList.indices) {
				if (mServiceInfoPetHourMinuteList[i].isFirstCheck) {
					mServiceInfoPetHourMinuteList[i].isSelect = true
					firstCurPosition = i
				}
				if (mServiceInfoPetHourMinuteList[i].isSecondCheck) {
					mServiceInfoPetHourMinuteList[i].isSelect = true
					secondCurPosition = i
				}
			}
			// If the second tap lands before the start, the flags and indices are swapped. For
			// example, a start at index 5 and a tap at index 3 gives start 3 and end 5.
			if (firstCurPosition > secondCurPosition) {
				mServiceInfoPetHourMinuteList[firstCurPosition].isFirstCheck = false
				mServiceInfoPetHourMinuteList[firstCurPosition].isSecondCheck = true

				mServiceInfoPetHourMinuteList[secondCurPosition].isFirstCheck = true
				mServiceInfoPetHourMinuteList[secondCurPosition].isSecondCheck = false
				tempPosition = secondCurPosition
				secondCurPosition = firstCurPosition
				firstCurPosition = tempPosition
			}
			for (i in mServiceInfoPetHourMinuteList.indices) {
				// Marks every slot from start to end, both included, as part of the range.
				mServiceInfoPetHourMinuteList[i].isSelect = firstCurPosition <= i && secondCurPosition >= i
			}
			mServiceInfoPetHourMinuteAdapter.notifyDataSetChanged()
		}
		rvMinuteSecond.adapter = mServiceInfoPetHourMinuteAdapter
		rvMinuteSecond.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
		rvMinuteSecond.isNestedScrollingEnabled = false
	}

	override fun update(o: Observable?, arg: Any?) {
		// Stops when handlerError yields null for this notification.
		val entity = handlerError(arg) ?: return
		// A nonzero code shows the server message and skips all list handling.
		if (entity.code != 0) {
			MAlert.alert(entity.msg)
			return
		}
		when (entity.eventType) {
			"BY_PSPETINFO_MY_SUCCESS" -> {
				val petListType = object : TypeToken<ArrayList<PetBean>>() {

				}
				// The pet data is an object whose "list" array holds the pets, while the tank data
				// below is parsed directly as an array.
				var petList: ArrayList<PetBean> = SingleGson.getGson().fromJson(JSONObject(entity.data.toString()).getJSONArray("list").toString(), petListType.type)
				mPetList.clear()
				mPetList.addAll(petList)
				if (mPetList.isNotEmpty()) {
					// The first pet is preselected, so each reload replaces any earlier pet
					// choice.
					mPetList[0].isCheck = true
				}
				mPetAdapter.notifyDataSetChanged()
			}
			"BY_PSPETINFO_MY_FAIL" -> {
				MAlert.alert(entity.msg)
			}
			"By_PsBowl_my_SUCCESS" -> {
				val waterListType = object : TypeToken<ArrayList<WaterInfoBean>>() {

				}
				val waterList: ArrayList<WaterInfoBean> = SingleGson.getGson().fromJson(entity.data.toString(), waterListType.type)
				mWaterList.clear()
				mWaterList.addAll(waterList)
				if (mWaterList.isNotEmpty()) {
					// The first tank is preselected in the same way as the first pet.
					mWaterList[0].isCheck = true
					}
				mWaterAdapter.notifyDataSetChanged()
				return
			}
			"By_PsBowl_my_FAIL" -> {
				MAlert.alert(entity.msg)
			}
		}
	}
}
