/*
 * Drives a map screen for booking an at-home pet service. The screen shows the user's position,
 * nearby stores and pet cars as Baidu map markers, plus cards for the user's details and the
 * service details. After the first usable location fix, a nearby-stores request is sent; its
 * reply, like every other network reply, arrives through update() and is dispatched on its
 * eventType. Tapping a marker swaps its selected and unselected icons and requests that car's or
 * store's detail, which fills a popup card. Form state persists in SPPetShopUtil keys that
 * onResume, onActivityResult and the server replies all read and write, and goStore checks the
 * card visibilities before moving on.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.pobing.uilibs.extend.component.dialog.ImageViewerDialog

import java.util.Observable
import java.util.Observer

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.custom.RatioImageView
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Car
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.MyAddressInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetShopInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ShopDetailBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.StarBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Store
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.dialog.PetShopGuideDialog
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate.EvaluateListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.PetStoreActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.ServiceInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user.UserInfoListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.callPhone
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.formatToDouble1
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ft4
import dalnovex.xiaoli.jiarebang.utils.GlideCircleTransform
import dalnovex.xiaoli.jiarebang.utils.GlideRoundTransform

/**
 * The activity registers itself as a java.util.Observer, and its presenter reports every reply
 * through update(). Views are looked up with findViewById on each use rather than cached.
 */
class PetShopActivity : BaseActivity(), Observer {

    var beforeZoom = 0f
    /**
     * Registered on the map in initMapView.
     */
    var mOnMapStatusChangeListener: BaiduMap.OnMapStatusChangeListener = MapStatusChangeListener(this)
    /**
     * Holds the user-position markers that drawUserAddress adds.
     */
    var userOverlayList = ArrayList<Overlay>()
    /**
     * Store markers. Every draw method inserts at index 0, so the newest marker comes first and
     * lastOrNull finds the oldest match.
     */
    val shopOverlayList = ArrayList<Overlay>()
    /**
     * Car markers, ordered newest first like shopOverlayList. Every entry carries a Car under
     * "data", which the marker-click lookups cast without checking.
     */
    val carOverlayList = ArrayList<Overlay>()
    /**
     * Backs starPetCarAdapter: five entries, rebuilt by setPetCarInfo, one per star with its
     * filled flag.
     */
    private val starPetCarList = ArrayList<StarBean>()
    private val starShopList = ArrayList<StarBean>()//星级展示
    private lateinit var starPetCarAdapter: BaseQuickAdapter<StarBean, BaseViewHolder>
    private lateinit var starShopAdapter: BaseQuickAdapter<StarBean, BaseViewHolder>
    /**
     * Full image URLs for the car card, rebuilt by setPetCarInfo and also handed to the image
     * viewer on tap.
     */
    private val petShopPictureList = ArrayList<String>()
    private lateinit var petPetCarPictureAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * carPhone, storeId and carId hold the current selection: the nearest car after a nearby
     * reply, the tapped car, or the tapped store (which blanks carId and carPhone). The call
     * button, the evaluate links and goStore all read them.
     */
    private var carPhone = ""
    private var storeId = ""
    private var carId = ""
    /**
     * The ids of the marker currently drawn as selected, used by the click listener to find the
     * marker to revert.
     */
    private var chosenCarId = ""
    private var chosenShopId = ""
    private var lat = 0.0
    private var lng = 0.0
    private val userPresenter = UserPresenter(this)
    private lateinit var petShopGuideDialog: PetShopGuideDialog
    /**
     * Replaced from each nearby reply that has stores, and used by drawChoosePetCar to show the
     * name of the tapped car's store.
     */
    private var storeList = mutableListOf<Store>()
    private var carList = mutableListOf<Car>()

    /**
     * Replies with a non-zero code only raise an alert, so no case below runs for them. The
     * _SUCCESS cases for pet info and bowl info act only when the server list is empty, and then
     * they clear the matching saved keys.
     */
    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg) ?: return
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        when (entity.eventType) {
            "BY_PSPETINFO_MY_SUCCESS" -> {
                // The pet reply wraps its items in a "list" array, whereas the bowl reply below is
                // parsed as a bare array. Only the size is used.
                val petInfoList: ArrayList<Any> =
                    SingleGson.getGson().fromJson(
                        JSONObject(entity.data.toString()).getJSONArray("list").toString(),
                        object : TypeToken<ArrayList<Any>>() {}.type
                    )
                if (petInfoList.size == 0) {
                    SPPetShopUtil.save("PET_ID", "")
                    SPPetShopUtil.save("PET_PET_NAME_TYPE", "")
                    val petNameType = SPPetShopUtil.get("PET_PET_NAME_TYPE")
                    if (TextUtils.isEmpty(petNameType)) {
                        val bowlName = SPPetShopUtil.get("BOWL_NAME")
                        if (TextUtils.isEmpty(bowlName)) {
                            //宠物和水族信息都为空时隐藏服务信息
                            setPetWaterInfoVisible(false)
                            return
                        }
                    }
                    setPetWaterInfo("", SPPetShopUtil.get("BOWL_NAME") + SPPetShopUtil.get("BOWL_TYPE"))
                }
            }
            "BY_PSPETINFO_MY_FAIL" -> {
                MAlert.alert(entity.msg)
            }
            "By_PsBowl_my_SUCCESS" -> {
                val bowlInfoList: ArrayList<Any> =
                    SingleGson.getGson().fromJson(entity.data.toString(), object : TypeToken<ArrayList<Any>>() {}.type)
                if (bowlInfoList.size == 0) {
                    SPPetShopUtil.save("BOWL_NAME", "")
                    SPPetShopUtil.save("BOWL_TYPE", "")
                    SPPetShopUtil.save("BOWL_INFO", "")
                    val petNameType = SPPetShopUtil.get("PET_PET_NAME_TYPE")
                    if (TextUtils.isEmpty(petNameType)) {
                        val bowlName = SPPetShopUtil.get("BOWL_NAME")
                        if (TextUtils.isEmpty(bowlName)) {
                            //宠物和水族信息都为空时隐藏服务信息
                            setPetWaterInfoVisible(false)
                            return
                        }
                    }
                    val petNameType2 = SPPetShopUtil.get("PET_PET_NAME_TYPE")
                    setPetWaterInfo(petNameType2, "")
                }
            }
            "By_PsBowl_my_FAIL" -> {
                MAlert.alert(entity.msg)
            }

            "BY_PSUSERADDRESS_MY_FAIL" -> {
                MAlert.alert(entity.msg)
            }

            "BY_PSSTORE_NEARBY_SUCCESS" -> {
                // Old store and car markers are removed from the map and then forgotten before
                // redrawing, so repeated replies do not stack markers.
                val petShopInfoBean = SingleGson.getGson().fromJson(entity.data.toString(), PetShopInfoBean::class.java)
                //店铺
                shopOverlayList.forEach { it.remove() }
                shopOverlayList.clear()
                // A reply with no stores leaves storeList as it was. Only the markers are redrawn.
                if (!petShopInfoBean.store.isNullOrEmpty()) {
                    storeList.clear()
                    storeList.addAll(petShopInfoBean.store)
                    petShopInfoBean.store.forEach {
                        // A store whose id equals the current storeId is drawn in the selected
                        // style. return@forEach then moves to the next store, so that store does
                        // not get a second, unselected marker.
                        if (it.id == storeId) {
                            drawChooseShop(it)
                            return@forEach
                        }
                        drawShop(it)
                    }
                }
                //宠物车
                carOverlayList.forEach { it.remove() }
                carOverlayList.clear()
                // Every car is drawn unselected here. Only carPhone, storeId and carId are pointed
                // at the nearest car, and chosenCarId is left unchanged.
                if (!petShopInfoBean.car.isNullOrEmpty()) {
                    carList.clear()
                    carList.addAll(petShopInfoBean.car)
                    var minDistance = 0.0

                    var miniIndex = 0
                    // Each distance is the metre result divided by 1000, i.e. km, then passed
                    // through formatToDouble1. For example, 2345 m gives 2.345 before
                    // formatting. The strict < keeps the earliest car on a tie. The index 0 case
                    // seeds minDistance, so an empty list never reaches here.
                    petShopInfoBean.car.forEachIndexed { index, car ->
                        val distance = formatToDouble1(
                            DistanceUtil.getDistance(
                                LatLng(car.lat, car.lng),
                                LatLng(CommonParams.getLat(), CommonParams.getLng())
                            ) / 1000
                        ).toDouble()
                        if (index == 0) {
                            minDistance = distance
                        } else {
                            if (distance < minDistance) {
                                minDistance = distance
                                miniIndex = index
                            }
                        }
                        drawPetCar(car)
                    }
                    //默认选中距离用户最近的宠物车
                    carPhone = petShopInfoBean.car[miniIndex].car_phone
                    storeId = petShopInfoBean.car[miniIndex].store_id
                    carId = petShopInfoBean.car[miniIndex].id
                    if (!petShopInfoBean.store.isNullOrEmpty()) {
                        // The store name shown is that of the nearest car's store. If no store
                        // matches, update returns here, leaving the label unchanged.
                        val shopInfo = petShopInfoBean.store.firstOrNull {
                            TextUtils.equals(
                                it.id,
                                petShopInfoBean.car[miniIndex].store_id
                            )
                        } ?: return
                        findViewById<TextView>(R.id.tvShopAddress).text = shopInfo.name
                        // The guide dialog exists only when it was created on the first visit in
                        // initViews, hence the isInitialized check before updating it.
                        if (::petShopGuideDialog.isInitialized && petShopGuideDialog.isShowing) {
                            petShopGuideDialog.setShopAddress(shopInfo.name)
                        }
                    }
                }
            }
            "BY_PSSTORE_NEARBY_FAIL" -> {
                MAlert.alert(entity.msg)
            }
            "By_PsOrders_my_FAIL" -> {
                MAlert.alert(entity.msg)
            }
            "BY_PSSTORECAR_DETAIL_SUCCESS" -> {
                val carInfoBean = SingleGson.getGson().fromJson(entity.data.toString(), Car::class.java)
                setPetCarInfo(carInfoBean)
            }
            "BY_PSSTORECAR_DETAIL_FAIL" -> {
                MAlert.alert(entity.msg)
            }
            "By_PsStore_detailById_SUCCESS" -> {
                val shopDetailBean = SingleGson.getGson().fromJson(entity.data.toString(), ShopDetailBean::class.java)
                setShopInfo(shopDetailBean)
            }
            "By_PsStore_detailById_FAIL" -> {
                MAlert.alert(entity.msg)
            }
            "BY_PSUSERADDRESS_MY_SUCCESS" -> {
                // Default address details are filled from the server only while no USER_NAME is
                // saved, so a choice made in UserInfoListActivity is not overwritten. If several
                // entries have is_default set to 1, the last one wins. If none has it, nothing
                // changes.
                val myAddressInfoBean = SingleGson.getGson().fromJson(entity.data.toString(), MyAddressInfoBean::class.java)
                if (myAddressInfoBean.count != 0) {
                    val userName = SPPetShopUtil.get("USER_NAME")
                    if (TextUtils.isEmpty(userName)) {
                        myAddressInfoBean.list.forEach {
                            if (it.is_default == 1) {
                                findViewById<TextView>(R.id.tvNamePhone).text = it.name + it.phone
                                findViewById<TextView>(R.id.tvUserAddress).text = it.detail
                                SPPetShopUtil.save("USER_NAME", it.name)
                                SPPetShopUtil.save("USER_ADDRESS_ID", it.id)
                                SPPetShopUtil.save("USER_ADDRESS_LAT", it.lat.toString())
                                SPPetShopUtil.save("USER_ADDRESS_LNG", it.lng.toString())
                                SPPetShopUtil.save("USER_PHONE", it.phone)
                                SPPetShopUtil.save("SERVICE_ADDRESS", findViewById<TextView>(R.id.tvUserAddress).text.toString())
                                lat = it.lat
                                lng = it.lng
                                setUserInfoVisible(true)
                            }
                        }
                    }
                } else {
                    SPPetShopUtil.save("USER_NAME", "")
                    SPPetShopUtil.save("USER_PHONE", "")
                    SPPetShopUtil.save("SERVICE_ADDRESS", "")
                    SPPetShopUtil.save("USER_ADDRESS_ID", "")
                    setUserInfoVisible(false)
                }
            }
        }
    }

    /**
     * goStore treats llUserInfo being VISIBLE as "user details filled in", so this toggle is also
     * the validation flag.
     */
    fun setUserInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.tvInputYouInfo).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llUserInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.llUserInfoTips).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvInputYouInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llUserInfo).visibility = View.GONE
            findViewById<TextView>(R.id.llUserInfoTips).visibility = View.VISIBLE
        }
    }

    /**
     * Like setUserInfoVisible, llPetInfo's visibility is the flag that goStore checks for service
     * details.
     */
    private fun setPetWaterInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.tvInputServiceInfo).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llPetInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvServiceInfo).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvInputServiceInfo).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPetInfo).visibility = View.GONE
            findViewById<TextView>(R.id.tvServiceInfo).visibility = View.VISIBLE
        }
    }

    /**
     * initMapView must run before initLocation, because location callbacks and marker draws use
     * mBaiduMap. Saved pet, bowl and time keys are cleared on every creation, so service details
     * start empty each time the screen opens.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("上门服务")
        initMapView()
        //初始化数据
        initPetAndTimeInfo()
        //宠物车弹框
        initCarInfoView()
        //店铺详情弹框
        initShopInfoView()
        //蒙版
        if (!SPPetShopUtil.getBoolean("PET_SHOP_GUIDE_PAGE")) {
            petShopGuideDialog = PetShopGuideDialog(this, "")
            petShopGuideDialog.show()
            SPPetShopUtil.saveBoolean("PET_SHOP_GUIDE_PAGE", true)
        }
        findViewById<FrameLayout>(R.id.framePetCarInfo).setOnClickListener(InitViewsClickListenerOne)

        findViewById<LinearLayout>(R.id.llBottomInfo).setOnClickListener(InitViewsClickListenerTwo)
        findViewById<LinearLayout>(R.id.llYouInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // hasInitialOrder() returns false in the code shown, so these taps always open the
                // chooser. The current address id is passed so the list can mark it.
                if (!hasInitialOrder()) {
                    val preIntent = Intent(this@PetShopActivity, UserInfoListActivity::class.java)
                    preIntent.putExtra("infoId", SPPetShopUtil.get("USER_ADDRESS_ID"))
                    startActivityForResult(preIntent, PET_USER_INFO)
                }
            }
        })
        findViewById<LinearLayout>(R.id.llServiceInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!hasInitialOrder()) {
                    val preIntent = Intent(this@PetShopActivity, ServiceInfoActivity::class.java)
                    startActivityForResult(preIntent, PET_SERVICE_INFO)
                }
            }
        })
        //立即服务
        findViewById<Button>(R.id.btnChooseService).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goStore()
            }
        })
        initLocation()//初始化定位
    }

    /**
     * Wires the store popup: the star row, the close button, and the link to store reviews.
     */
    private fun initShopInfoView() {
        starShopAdapter = object : BaseQuickAdapter<StarBean, BaseViewHolder>(R.layout.item_pet_shop_star, starShopList) {
            override fun convert(helper: BaseViewHolder, item: StarBean) {
                helper.setImageResource(
                    R.id.ivStar,
                    if (item.isCheck) {
                        R.mipmap.icon_star_orange
                    } else {
                        R.mipmap.icon_star_grey
                    }
                )
            }
        }
        findViewById<RecyclerView>(R.id.rvShopStar).adapter = starShopAdapter
        // A horizontal GridLayoutManager with a span count of 1 lays the stars out in a single
        // row.
        findViewById<RecyclerView>(R.id.rvShopStar).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        findViewById<ImageView>(R.id.ivShopInfoClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.frameShopInfo).visibility = View.GONE
            }
        })

        findViewById<TextView>(R.id.tvShopInfoEvaluate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // storeId is read when tapped, so the link follows whatever car or store is
                // currently selected.
                startActivity(Intent(this@PetShopActivity, EvaluateListActivity::class.java).putExtra("store_id", storeId))
            }
        })
    }

    /**
     * Wires the car popup: the call button, the photo strip with a full-screen viewer, the star
     * row, the review link and the close button.
     */
    private fun initCarInfoView() {
        findViewById<LinearLayout>(R.id.llPetCarInfoCall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // carPhone is blanked when a store rather than a car is selected, so the alert
                // covers that case too.
                if (carPhone.isNotEmpty()) {
                    callPhone(this@PetShopActivity, carPhone)
                } else {
                    MAlert.alert("电话号码为空")
                }
            }
        })
        petPetCarPictureAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pet_shop_picture, petShopPictureList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // DiskCacheStrategy.SOURCE makes Glide cache the original downloaded data, not
                // resized copies.
                Glide.with(mContext).load(item).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(
                    helper.getView<ImageView>(R.id.ivPicture)
                )
            }

        }
        petPetCarPictureAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // The viewer receives a copy of every URL and opens at the tapped position i.
                val dialog = ImageViewerDialog(mBaseActivity)
                if (petShopPictureList.isNotEmpty()) {
                    val ss = petShopPictureList.map { it }.toTypedArray()
                    dialog.setImageUrls(
                        ss
                    )
                    dialog.show(i)
                }
            }
        })
        findViewById<RecyclerView>(R.id.rvPetCarPicture).adapter = petPetCarPictureAdapter
        findViewById<RecyclerView>(R.id.rvPetCarPicture).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)

        starPetCarAdapter = object : BaseQuickAdapter<StarBean, BaseViewHolder>(R.layout.item_pet_shop_star, starPetCarList) {
            override fun convert(helper: BaseViewHolder, item: StarBean) {
                helper.setImageResource(
                    R.id.ivStar,
                    if (item.isCheck) {
                        R.mipmap.icon_star_orange
                    } else {
                        R.mipmap.icon_star_grey
                    }
                )
            }
        }
        findViewById<RecyclerView>(R.id.rvPetCarStar).adapter = starPetCarAdapter
        findViewById<RecyclerView>(R.id.rvPetCarStar).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)

        findViewById<TextView>(R.id.tvPetCarInfoEvaluate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(this@PetShopActivity, EvaluateListActivity::class.java).putExtra("store_id", storeId))
            }
        })
        findViewById<ImageView>(R.id.ivPetCarInfoClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<FrameLayout>(R.id.framePetCarInfo).visibility = View.GONE
            }
        })
    }

    /**
     * The checks run in this order: user details, then service details, then a selected store. The
     * first one that fails shows its alert and stops. CAR_ID is saved as well, but it is empty
     * when the selection came from tapping a store.
     */
    private fun goStore() {
        if (hasInitialOrder()) {
            return
        }
        val llUserInfo = findViewById<LinearLayout>(R.id.llUserInfo)
        if (llUserInfo.visibility == View.GONE) {
            MAlert.alert("请填写您的信息")
            return
        }
        val llPetInfo = findViewById<LinearLayout>(R.id.llPetInfo)
        if (llPetInfo.visibility == View.GONE) {
            MAlert.alert("请填写服务信息")
            return
        }
        if (storeId.isEmpty()) {
            MAlert.alert("没有服务车辆")
            return
        }
        SPPetShopUtil.save("STORE_ID", storeId)
        SPPetShopUtil.save("CAR_ID", carId)
        val intent = Intent(mBaseActivity, PetStoreActivity::class.java)
        intent.putExtra("storeId", storeId)
        startActivity(intent)
    }

    /*******************************************************************************************************************
     * 添加Marker监听
     ***************************************************************************************************************** */
    private val mOnMarkerClickListener = object : BaiduMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker): Boolean {
            // Markers without a serializable "data" entry, such as the user-position marker, match
            // neither branch and are consumed with no effect.
            val obj = marker.extraInfo?.get("data")
            if (obj is Car) {
                // The previous selection must be looked up before drawChoosePetCar runs, because
                // that call overwrites chosenCarId with the tapped car's id. The old marker is then
                // redrawn in the unselected style.
                val preCar = carOverlayList.lastOrNull { TextUtils.equals((it.extraInfo.getSerializable("data") as Car).id, chosenCarId) }
                preCar?.let {
                    it.remove()
                    carOverlayList.remove(it)
                    drawPetCar((it.extraInfo.getSerializable("data") as Car))
                }

                // If the tapped car was already selected, the step above has just redrawn it
                // unselected at index 0, and this lookup finds that new marker and redraws it
                // selected again.
                val nowCar = carOverlayList.lastOrNull { TextUtils.equals((it.extraInfo.getSerializable("data") as Car).id, obj.id) }
                nowCar?.let {
                    it.remove()
                    carOverlayList.remove(it)
                    drawChoosePetCar(obj)
                }

                // The reply arrives in update as BY_PSSTORECAR_DETAIL_SUCCESS and opens the car
                // card.
                userPresenter.By_PsStoreCar_detail(obj.id)
            }
            if (obj is Store) {
                // This is the same ordering rule as for cars: find the marker matching the old
                // chosenShopId before drawChooseShop replaces chosenShopId.
                val preShop = shopOverlayList.lastOrNull { TextUtils.equals((it.extraInfo.getSerializable("data") as Store).id, chosenShopId) }
                preShop?.let {
                    it.remove()
                    shopOverlayList.remove(it)
                    drawShop((it.extraInfo.getSerializable("data") as Store))
                }

                // drawChooseShop adds its marker only after Glide finishes, so until then the
                // tapped store has no marker in shopOverlayList.
                val nowShop = shopOverlayList.lastOrNull { TextUtils.equals((it.extraInfo.getSerializable("data") as Store).id, obj.id) }
                nowShop?.let {
                    it.remove()
                    shopOverlayList.remove(it)
                    drawChooseShop(obj)
                }

                // The reply arrives in update as By_PsStore_detailById_SUCCESS and opens the store
                // card.
                userPresenter.By_PsStore_detailById(obj.id)
            }
            // Returning true marks the click as handled by this listener.
            return true
        }
    }
    /**
     * Updated by MyLocationListener on each usable fix, and used for drawUserAddress.
     */
    var userLatLng = LatLng(0.0,0.0)
    var userAddress = ""
    /**
     * The label layout is turned into a bitmap icon with the address text and a trailing ">".
     * zIndex 0 keeps it below car markers, which use 2.
     */
    fun drawUserAddress(latLng: LatLng, addressDetail: String) {
        val inflate = LayoutInflater.from(mBaseActivity).inflate(R.layout.pet_shop_map_user_point, null)
        val tvUserAddress = inflate.findViewById<TextView>(com.dalmenix.lingshou.R.id.tvUserAddress)
        tvUserAddress.text = "$addressDetail >"
        val bitmap = BitmapDescriptorFactory.fromView(inflate)
        val option = MarkerOptions().position(latLng).zIndex(0).icon(bitmap).flat(true)
        userOverlayList.add(mBaiduMap.addOverlay(option) as Overlay)
    }


    /**
     * Besides drawing, this makes the car the current selection. storeId becomes the car's store,
     * and the store label changes only if that store is in storeList.
     */
    private fun drawChoosePetCar(car: Car) {
        carPhone = car.car_phone
        storeId = car.store_id
        carId = car.id
        chosenCarId = car.id
        if (storeList.isNotEmpty()) {
            val currentStore = storeList.firstOrNull { TextUtils.equals(it.id, storeId) }
            currentStore?.let {
                findViewById<TextView>(R.id.tvShopAddress).text = it.name

            }
        }

        val inflate = LayoutInflater.from(this).inflate(R.layout.pet_shop_map_choose_car_point, null)
        val tvCarName = inflate.findViewById<TextView>(R.id.tvShopCarName)
        tvCarName.text = car.car_name
        val bitmap = BitmapDescriptorFactory.fromView(inflate)
        val bundle = Bundle()
        bundle.putSerializable("data", car)
        val option = MarkerOptions().position(LatLng(car.lat, car.lng)).icon(bitmap).zIndex(2).flat(true).extraInfo(bundle)
        // The same Car goes into the marker's extraInfo, which is how the click listener gets back
        // from a marker to its data.
        carOverlayList.add(0, mBaiduMap.addOverlay(option) as Overlay)
    }

    /**
     * Draws the unselected car icon with no text. Selection fields are left as they are.
     */
    private fun drawPetCar(car: Car) {
        val inflate = LayoutInflater.from(this).inflate(R.layout.pet_shop_map_car_point, null)
        val bitmap = BitmapDescriptorFactory.fromView(inflate)
        val bundle = Bundle()
        bundle.putSerializable("data", car)
        val option = MarkerOptions().position(LatLng(car.lat, car.lng)).icon(bitmap).flat(true).zIndex(2).extraInfo(bundle)
        carOverlayList.add(0, mBaiduMap.addOverlay(option) as Overlay)
    }

    /**
     * Choosing a store clears carId and carPhone, so a later goStore or call uses the store alone.
     */
    private fun drawChooseShop(store: Store) {
        carId = ""
        carPhone = ""
        storeId = store.id
        chosenShopId = store.id
        findViewById<TextView>(R.id.tvShopAddress).text = store.name
        val inflate = LayoutInflater.from(mBaseActivity).inflate(R.layout.pet_shop_map_store_select_point, null)
        val ivShopPic = inflate.findViewById<ImageView>(com.dalmenix.lingshou.R.id.ivShopPic)
        // BitmapDescriptorFactory.fromView captures the view as it is at that moment, so the
        // marker is built only inside the Glide callbacks, once the round picture or the fallback
        // logo has been set.
        Glide.with(mBaseActivity as FragmentActivity)
            .load(store.shop_img)
            .transform(GlideCircleTransform(mBaseActivity))
            .into(object : SimpleTarget<GlideDrawable>() {
                override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                    ivShopPic.setImageDrawable(resource)
                    setChooseShopOverly(inflate, store)
                }

                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(e, errorDrawable)
                    ivShopPic.setImageResource(R.mipmap.icon_ling_shou_cricle_logo)
                    setChooseShopOverly(inflate, store)
                }
            })
    }

    /**
     * Builds and adds the selected-store marker from the inflated view once its image is in place.
     * No zIndex is set on store markers.
     */
    private fun setChooseShopOverly(inflate: View, store: Store) {
        val bitmap = BitmapDescriptorFactory.fromView(inflate)
        val bundle = Bundle()
        bundle.putSerializable("data", store)
        val option = MarkerOptions().position(LatLng(store.lat, store.lng)).icon(bitmap).extraInfo(bundle).flat(true)
        shopOverlayList.add(0, mBaiduMap.addOverlay(option) as Overlay)
    }

    /**
     * Draws the plain unselected store icon synchronously, unlike drawChooseShop.
     */
    private fun drawShop(store: Store) {
        val bundle = Bundle()
        bundle.putSerializable("data", store)
        val option = MarkerOptions().position(LatLng(store.lat, store.lng)).icon(
            BitmapDescriptorFactory.fromView(
                LayoutInflater.from(
                    mBaseActivity
                ).inflate(R.layout.pet_shop_map_store_unselect_point, null)
            )
        ).extraInfo(bundle).flat(true)
        shopOverlayList.add(0, mBaiduMap.addOverlay(option) as Overlay)
    }

    /**
     * Results without RESULT_OK or without data are ignored. PET_USER_INFO and PET_SERVICE_INFO
     * tell apart the two choosers started from initViews.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == PET_USER_INFO) {
                // The fields saved here are the same keys that onResume and the address reply
                // read, so the choice survives until the server reply or onDestroy changes them.
                val userInfo = intent.getSerializableExtra("data") as UserInfoBean
                findViewById<TextView>(R.id.tvNamePhone).text = userInfo.name + userInfo.phone
                findViewById<TextView>(R.id.tvUserAddress).text = userInfo.detail
                SPPetShopUtil.save("USER_NAME", userInfo.name)
                SPPetShopUtil.save("USER_ADDRESS_ID", userInfo.id)
                SPPetShopUtil.save("USER_ADDRESS_LAT", userInfo.lat.toString())
                SPPetShopUtil.save("USER_ADDRESS_LNG", userInfo.lng.toString())
                SPPetShopUtil.save("USER_PHONE", userInfo.phone)
                SPPetShopUtil.save("SERVICE_ADDRESS", findViewById<TextView>(R.id.tvUserAddress).text.toString())
                lat = userInfo.lat
                lng = userInfo.lng
                setUserInfoVisible(true)
            } else if (requestCode == PET_SERVICE_INFO) {
                val dateYMD: String = intent.getStringExtra("pet_ymd")
                val dateHMS: String = intent.getStringExtra("pet_Hms")
                findViewById<TextView>(R.id.tvPetTime).text = dateYMD + " " + dateHMS
                val petNameType = intent.getStringExtra("pet_name_type") ?: ""

                val bowlName = intent.getStringExtra("bowl_name")
                val bowlType = intent.getStringExtra("bowl_type")
                // This builds the display text. For example, bowl_name "Tank" with bowl_type
                // "Nano" gives "Tank Nano", with an empty type gives "Tank ", and with an empty
                // name gives "".
                val bowlNameType = if (bowlName.isNullOrEmpty()) {
                    ""
                } else {
                    bowlName + " " + (if (bowlType.isNullOrEmpty()) {
                        ""
                    } else {
                        bowlType
                    })
                }
                SPPetShopUtil.save("PET_TIME_YMD", dateYMD)
                SPPetShopUtil.save("PET_TIME_HMS", dateHMS)
                SPPetShopUtil.save("PET_ID", intent.getStringExtra("pet_id"))
                SPPetShopUtil.save("PET_PET_NAME_TYPE", petNameType)

                SPPetShopUtil.save("PET_REMINDER", intent.getStringExtra("pet_reminder"))
                SPPetShopUtil.save("BOWL_ID", intent.getStringExtra("bowl_id"))
                SPPetShopUtil.save("BOWL_NAME", intent.getStringExtra("bowl_name"))
                SPPetShopUtil.save("BOWL_TYPE", intent.getStringExtra("bowl_type"))
                SPPetShopUtil.save("BOWL_INFO", intent.getStringExtra("bowl_info"))
                // onResume runs after this on return and re-renders setPetWaterInfo from the saved
                // keys, where BOWL_NAME and BOWL_TYPE are joined with no space.
                setPetWaterInfoVisible(true)
                setPetWaterInfo(petNameType, bowlNameType)
            }
        }
    }

    /**
     * The first branch needs both values to be non-blank after trimming. Otherwise any non-empty
     * bowl text shows water only, and everything else shows pet only. For example, ("", "Tank ")
     * takes the middle branch, and ("Cat", "") takes the last.
     */
    private fun setPetWaterInfo(petNameType: String, bowlNameType: String) {
        if (petNameType.trim().isNotEmpty() && bowlNameType.trim().isNotEmpty()) {
            findViewById<TextView>(R.id.tvInputServiceInfo).text = "宠物信息: \n水族信息: \n服务时间: "
            findViewById<TextView>(R.id.tvPetNameType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWaterNameType).visibility = View.VISIBLE
        } else if (bowlNameType.isNotEmpty()) {
            findViewById<TextView>(R.id.tvInputServiceInfo).text = "水族信息: \n服务时间: "
            findViewById<TextView>(R.id.tvPetNameType).visibility = View.GONE
            findViewById<TextView>(R.id.tvWaterNameType).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvInputServiceInfo).text = "宠物信息: \n服务时间: "
            findViewById<TextView>(R.id.tvPetNameType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvWaterNameType).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvPetNameType).text = petNameType
        findViewById<TextView>(R.id.tvWaterNameType).text = bowlNameType
    }

    private fun initMapView() {
        // mBaiduMap must be set here before any draw method or location callback runs.
        mBaiduMap = findViewById<MapView>(R.id.mapView).map
        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener)
        findViewById<MapView>(R.id.mapView).showZoomControls(false)
        val mUiSettings = mBaiduMap.uiSettings
        // Overlooking, rotation and the compass are turned off, so the map stays flat and
        // north-up. The flat(true) markers are drawn in the same plane.
        mUiSettings.setOverlookingGesturesEnabled(false) //关闭俯视手势
        mUiSettings.setRotateGesturesEnabled(false)
        mUiSettings.setCompassEnabled(false)
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener)
        findViewById<ImageView>(R.id.ivLocation).setOnClickListener(LocateClickListener(this))
    }

    /*******************************************************************************************************************
     * 设置宠物车信息
     ***************************************************************************************************************** */
    private fun setPetCarInfo(car: Car) {
        // The car and store popups share the screen, so showing one hides the other.
        findViewById<FrameLayout>(R.id.frameShopInfo).visibility = View.GONE
        findViewById<FrameLayout>(R.id.framePetCarInfo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPetCarNamePhone).text = car.car_name + "       " + car.car_phone
        //图片
        petShopPictureList.clear()
        // imgs is a comma-separated list of relative paths, each prefixed with Const.imgDalnovexUrl.
        // For example, "a.jpg,b.jpg" gives two URLs. An empty string is skipped because splitting
        // it would yield one empty path.
        if (car.imgs.isNotEmpty()) {
            val strPic = mutableListOf<String>().apply {
                addAll(car.imgs.split(","))
            }
            val realImage = mutableListOf<String>().apply {
                strPic.forEach {
                    add(Const.imgDalnovexUrl + it)
                }
            }
            petShopPictureList.addAll(realImage)
        }
        petPetCarPictureAdapter.notifyDataSetChanged()
        //星级
        starPetCarList.clear()
        // The score is parsed as a float and truncated. For example, "3.7" becomes 3, giving three
        // filled stars and two grey ones. Text that does not parse throws here.
        val evaluate_score = car.evaluate_score.toFloat().toInt()
        (1..5).forEach {
            starPetCarList.add(StarBean(it <= evaluate_score))
        }
        starPetCarAdapter.notifyDataSetChanged()
        //地址
        findViewById<TextView>(R.id.tvPetCarAddress).text = car.address
        //距离
        findViewById<TextView>(R.id.tvPetCarDistance).text = formatToDouble1(
            DistanceUtil.getDistance(
                LatLng(car.lat, car.lng),
                LatLng(CommonParams.getLat(), CommonParams.getLng())
            ) / 1000
        ) + "km"

        var doingOrderCount = 0
        // Each order needs an order_day of at least 8 characters and an ft4(time_end) of at least
        // 4. They are sliced into day parts joined by hyphens and hour:minute, and shorter values
        // throw. The last order fills tvTime1, while any "in_service" order overwrites
        // tvIngOrderTime, so the last such order wins.
        car.orders.forEachIndexed { index, order ->
            val orderDay = order.order_day
            val orderHour = ft4(order.time_end)
            //如果存在进行中，那么将显示出来
            if (order.order_status == "in_service") {
                doingOrderCount++
                findViewById<TextView>(R.id.tvIngOrderTime).text =
                    ("" + orderDay.substring(0, 4) + "-" + orderDay.substring(4, 6) + "-" + orderDay.substring(6, 8) + " " + orderHour.substring(
                        0,
                        2
                    ) + ":" + orderHour.substring(2, 4))
            }
            if (index == car.orders.size - 1) {
                findViewById<TextView>(R.id.tvTime1).text =
                    ("" + orderDay.substring(0, 4) + "-" + orderDay.substring(4, 6) + "-" + orderDay.substring(6, 8) + " " + orderHour.substring(
                        0,
                        2
                    ) + ":" + orderHour.substring(2, 4))
            }
        }
        //剩余
        findViewById<TextView>(R.id.tvHasOrderCount).text = "剩余${car.orders.size}单"
        findViewById<TextView>(R.id.tvPetCarInfoEvaluate).text = "全部" + car.evaluate_cnt + "条评价"
        // When no order is "in_service", the count and both time rows are hidden and the free
        // badge is shown, even if orders exist.
        if (doingOrderCount == 0) {
            findViewById<TextView>(R.id.tvHasOrderCount).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTime1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llIngOrderTime).visibility = View.GONE
            findViewById<TextView>(R.id.tvServiceState).text = "空闲中"
            findViewById<TextView>(R.id.tvServiceState).setBackgroundResource(R.drawable.solid_40b597_dp5)
        } else {
            findViewById<TextView>(R.id.tvHasOrderCount).text = "剩余${car.orders.size}单"
            findViewById<TextView>(R.id.tvHasOrderCount).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTime1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llIngOrderTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvServiceState).text = "服务中"
            findViewById<TextView>(R.id.tvServiceState).setBackgroundResource(R.drawable.solid_cc3a00_dp5)
        }
    }

    /*******************************************************************************************************************
     * 设置店铺信息
     ***************************************************************************************************************** */
    private fun setShopInfo(shopDetailBean: ShopDetailBean) {
        findViewById<FrameLayout>(R.id.frameShopInfo).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.framePetCarInfo).visibility = View.GONE
        // An open_time or close_time shorter than 4 characters only blanks the business hours. Any
        // other exception silently stops the remaining fields. Fields set before the failure stay
        // updated.
        try {
            //店铺名
            findViewById<TextView>(R.id.tvShopName).text = shopDetailBean.name
            //店铺图片
            Glide.with(mBaseActivity as FragmentActivity)
                .load(shopDetailBean.shop_img)
                .error(R.drawable.lingshou_logo)
                .transform(GlideRoundTransform(mBaseActivity, 20))
                .into(findViewById<RatioImageView>(R.id.ivShopPic))
            //地址
            findViewById<TextView>(R.id.tvPetShopAddress).text = shopDetailBean.address_detail
            findViewById<TextView>(R.id.tvPetShopDistance).text = " " + formatToDouble1(
                DistanceUtil.getDistance(
                    LatLng(shopDetailBean.lat, shopDetailBean.lng),
                    LatLng(CommonParams.getLat(), CommonParams.getLng())
                ) / 1000
            ) + "km"
            //营业时间
            try {
            // For example, open_time "0930" and close_time "2100" give " 09:30-21:00".
            findViewById<TextView>(R.id.tvShopTime).text = " " + shopDetailBean.open_time.substring(
                0,
                2
            ) + ":" + shopDetailBean.open_time.substring(2, 4) + "-" + shopDetailBean.close_time.substring(0, 2) + ":" + shopDetailBean.close_time.substring(
                2,
                4
            )
            } catch (e: StringIndexOutOfBoundsException) {
                findViewById<TextView>(R.id.tvShopTime).text = ""
            }
            //评价数目
            findViewById<TextView>(R.id.tvShopInfoEvaluate).text = "全部" + shopDetailBean.evaluate_cnt + "条评价"

            starShopList.clear()
            // Stars are built as in setPetCarInfo: the score is truncated and positions 1 to 5 are
            // filled up to it.
            val evaluate_score = shopDetailBean.evaluate_score.toFloat().toInt()
            (1..5).forEach {
                starShopList.add(StarBean(it <= evaluate_score))
            }
            starShopAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Fixes without an address or without any POI are ignored, so the client keeps reporting every
     * scanSpan until a usable one arrives. Then it is stopped, so only one nearby request and one
     * user marker come from a given start.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            if (location.address != null) {
                val poiList = location.poiList
                if (poiList.isNullOrEmpty()) {
                    return
                }
                //定位成功更新地图
                val ms = MapStatusUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 16f)
                mBaiduMap.setMapStatus(ms)
                userLatLng = LatLng(location.latitude, location.longitude)
                // CommonParams keeps the fix, and every distance label and the nearest-car choice
                // measure from it.
                CommonParams.setLat(location.latitude)
                CommonParams.setLng(location.longitude)
                userAddress = poiList[0].name
                //获取附近店铺
                userPresenter.By_PsStore_nearby(location.latitude, location.longitude, 1)
                drawUserAddress(LatLng(location.latitude, location.longitude), userAddress)
                mLocationClient.stop()
            }
        }
    }

    /**
     * The cards are refreshed from the saved keys first, and then three requests ask the server
     * for current data. Their replies in update may clear keys and hide cards again when the user
     * has no addresses, pets or bowls.
     */
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
        findViewById<TextView>(R.id.tvNamePhone).text = SPPetShopUtil.get("USER_NAME") + SPPetShopUtil.get("USER_PHONE")
        findViewById<TextView>(R.id.tvUserAddress).text = SPPetShopUtil.get("SERVICE_ADDRESS")
        findViewById<TextView>(R.id.tvPetNameType).text = SPPetShopUtil.get("PET_PET_NAME_TYPE")
        findViewById<TextView>(R.id.tvPetTime).text = SPPetShopUtil.get("PET_TIME_YMD") + " " + SPPetShopUtil.get("PET_TIME_HMS")
        //上门者信息
        val userName = SPPetShopUtil.get("USER_NAME")
        setUserInfoVisible(userName.isNotEmpty())

        //宠物信息
        val petNameType = SPPetShopUtil.get("PET_PET_NAME_TYPE")
        val petBool: Boolean
        // The service card shows when either a pet type or a bowl id is saved.
        if (!TextUtils.isEmpty(petNameType)) {//宠物或水族信息其中一个有值即显示
            petBool = true
        } else {
            petBool = SPPetShopUtil.get("BOWL_ID").isNotEmpty()
        }
        setPetWaterInfoVisible(petBool)
        val petNameType2 = SPPetShopUtil.get("PET_PET_NAME_TYPE")
        setPetWaterInfo(petNameType2, SPPetShopUtil.get("BOWL_NAME") + SPPetShopUtil.get("BOWL_TYPE"))

        userPresenter.By_PsUserAddress_my(
            EmptyUtil.getSp("id"),
            1,
            50
        )

        userPresenter.By_PsPetInfo_my(EmptyUtil.getSp("id"), "1", "50")
        userPresenter.By_PsBowl_my(EmptyUtil.getSp("id"), "1", "50")
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    /**
     * Clearing the pet, bowl and time keys here and in initViews means the service details never
     * outlive one visit to this screen. The user keys are kept.
     */
    override fun onDestroy() {
        initPetAndTimeInfo()
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
        // mLocationClient is assigned in initLocation, which initViews always calls, so it is
        // initialised by the time onDestroy runs.
        mLocationClient.stop()
    }

    private fun initPetAndTimeInfo() {
        SPPetShopUtil.save("PET_PET_NAME_TYPE", "")
        SPPetShopUtil.save("PET_TIME_YMD", "")
        SPPetShopUtil.save("PET_TIME_HMS", "")
        SPPetShopUtil.save("PET_ID", "")
        SPPetShopUtil.save("PET_REMINDER", "")
        SPPetShopUtil.save("BOWL_ID", "")
        SPPetShopUtil.save("BOWL_NAME", "")
        SPPetShopUtil.save("BOWL_TYPE", "")
        SPPetShopUtil.save("BOWL_INFO", "")
    }

    lateinit var mBaiduMap: BaiduMap
    lateinit var mLocationClient: LocationClient
    /**
     * The client is created, configured and started in one step, and MyLocationListener stops it
     * after the first usable fix.
     */
    private fun initLocation() {
        mLocationClient = LocationClient(this)
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps
        option.coorType = "bd09ll" // 设置坐标类型
        // scanSpan is in milliseconds, so fixes are requested every 2 seconds until stopped.
        // Address, description and POI list are all requested because MyLocationListener needs
        // both the address and the POI list.
        option.scanSpan = 2000
        option.setIsNeedAddress(true)
        option.setIsNeedLocationDescribe(true)//可选，设置是否需要地址描述
        option.setIsNeedLocationPoiList(true)//可选，设置是否需要周边POI信息
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        mLocationClient.locOption = option
        mLocationClient.registerLocationListener(MyLocationListener())
        mLocationClient.start()
    }

    private fun hasInitialOrder(): Boolean {
        return false
    }

    companion object {

        /**
         * These request codes are used by startActivityForResult in initViews and matched again in
         * onActivityResult.
         */
        const val PET_USER_INFO = 101
        const val PET_SERVICE_INFO = 102

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PetShopActivity::class.java))
        }
    }

    override fun initData() {

    }

    override fun setView(): Int {
        return R.layout.activity_pet_shop
    }
}
