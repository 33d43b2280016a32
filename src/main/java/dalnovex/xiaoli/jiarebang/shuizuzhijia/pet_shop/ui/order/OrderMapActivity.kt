/*
 * Shows one pet-shop home-service order on a Baidu map, with the service car, its route to the
 * customer's address, and the shop's details and pictures. initData asks the UserPresenter for the
 * order detail, and every answer comes back through update, which dispatches on the event type. A
 * successful detail fills the data field, the text views and the picture list, draws the route and
 * the car marker, and then requests the car's live location. Location answers then move the car
 * marker, and a completed order opens ServiceFinishPop. The map must be set up in initViews before
 * any drawing, and the location branches assume the detail has already loaded.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.app.MyApplication
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_order_map.*

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Car
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.OrderDetailBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.ServiceFinishPop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.PetShopActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate.EvaluateActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.MapCarUtil
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.callPhone
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.doubleArray
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.formatToDouble1
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.showBound
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.overlay.DrivingRouteOverlay
import dalnovex.xiaoli.jiarebang.utils.PetShopLocationUtil

/**
 * Gets every presenter result through update(Observable, Any); the map and data fields it fills
 * are shared by all the drawing helpers below.
 */
class OrderMapActivity : BaseActivity(), Observer {
    /**
     * Assigned only when the order detail loads. The call button does nothing before that; the
     * location branches read it, so they rely on that load having finished.
     */
    private lateinit var data: OrderDetailBean.Data
    /**
     * Built in initViews over petShopPictureList, so changes to that list show only after a notify
     * call.
     */
    lateinit var petShopPictureAdapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var mBaiduMap: BaiduMap
    /**
     * Filled in place from the comma-separated image paths of the car and cleared on each detail
     * load.
     */
    val petShopPictureList = ArrayList<String>()
    /**
     * Holds the current car marker so drawPetCar can remove it before adding the next one; it is
     * null until the first draw.
     */
    private var carOverlay: Overlay? = null
    /**
     * Created with this activity when the activity is constructed; the answers to its requests
     * arrive in update.
     */
    private var userPresenter = UserPresenter(this)

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("宠物上门服务")
        // Must run before anything draws, because every drawing helper reads the lateinit
        // mBaiduMap assigned there.
        initMapView()
        petShopPictureAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pet_shop_picture, petShopPictureList) {
            override fun convert(helper: BaseViewHolder, item: String) {
                val imageView = helper.getView<ImageView>(R.id.ivPicture)
                Glide.with(mContext)
                    .load(item)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView)
            }
        }
        rvPetShopPicture.adapter = petShopPictureAdapter
        // A one-span horizontal grid, so the pictures form a single row that scrolls sideways.
        rvPetShopPicture.layoutManager = GridLayoutManager(this@OrderMapActivity, 1, GridLayoutManager.HORIZONTAL, false)
        frameShowDismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Each tap switches the order info panel between shown and gone.
                frameOrderInfo.visibility = if (frameOrderInfo.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        btnMakeSureFinish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Sends the user id from shared preferences and the order id from the launching
                // intent; the result comes back as a userCompleteOrder event in update.
                userPresenter.By_PsOrders_userCompleteOrder(EmptyUtil.getSp("id"), intent.getStringExtra("order_id"))
            }
        })
        llShopInfoCall.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (::data.isInitialized) {
                    callPhone(this@OrderMapActivity, data.car_info.car_phone)
                }
            }
        })
    }

    override fun initData() {
        // The order id comes from the launching intent; the detail answer drives all later drawing
        // and the location request.
        userPresenter.By_PsOrders_detail(intent.getStringExtra("order_id"))
    }

    override fun setView(): Int {
        return R.layout.activity_order_map
    }

    /**
     * Nothing happens when handlerError returns null, and any nonzero code just shows the message.
     * For code 0 the event type chooses the branch, and event types not listed are ignored.
     */
    override fun update(o: Observable, arg: Any) {
        val entity = handlerError(arg)
        if (null != entity) {
            when (entity.code) {
                0 -> when (entity.eventType) {
                    "By_PsOrders_detail_SUCCESS" -> {
                        val data = SingleGson.getGson().fromJson(entity.data.toString(), OrderDetailBean.Data::class.java)
                        // Stored before drawMap and before the location request, since both of
                        // them, and later location events, read this field.
                        this.data = data
                        val info = data.order
                        val carInfo = data.car_info
                        val carLatLng = LatLng(carInfo.lat, carInfo.lng)
                        val endLatLng = LatLng(info.address_info.lat, info.address_info.lng)
                        // Fits the view so that both the car and the destination are visible.
                        showBound(carLatLng, endLatLng, mapView)

                        tvShopCarNumberName.text = "车牌号:" + carInfo.car_no + "    服务人员:" + carInfo.car_driver
                        tvShopNamePhone.text = carInfo.car_name + "       " + carInfo.car_phone
                        tvPetShopAddress.text = carInfo.address
                        // Distance from the car to the user's current position, not to the order
                        // address. DistanceUtil gives metres, so 2350 m becomes 2.35 before
                        // formatting and gets a km suffix.
                        tvPetShopDistance.text = formatToDouble1(DistanceUtil.getDistance(LatLng(carInfo.lat, carInfo.lng), LatLng(CommonParams.getLat(), CommonParams.getLng())) / 1000) + "km"
                        // Cleared on every load, so pictures from an earlier detail answer are not
                        // kept.
                        petShopPictureList.clear()
                        if (carInfo.imgs.isNotEmpty()) {
                            // imgs holds comma-separated relative paths, and each one is prefixed
                            // with Const.imgDalnovexUrl.
                            petShopPictureList.addAll(carInfo.imgs.split(",").map { Const.imgDalnovexUrl + it })
                            petShopPictureAdapter.notifyDataSetChanged()
                        }
                        // Draws the route from the customer's address to the car and places the
                        // car marker.
                        drawMap()
                        // Requests the car's current position using the car id and the order id.
                        userPresenter.By_PsStoreCar_getLocation(info.store_car_id, info.id)
                    }
                    "By_PsOrders_detail_FAIL" -> MAlert.alert(entity.msg)
                    "BY_PSSTORECAR_GETLOCATION_SUCCESS" -> {
                        var json = JSONObject(entity.data.toString())
                        var lat = json.getDouble("lat")
                        var lng = json.getDouble("lng")
                        // Statuses other than these two are ignored. in_service redraws the route
                        // and the car, while complete only moves the car marker.
                        when (json.getString("status")) {
                            "in_service" -> {
                                data.car_info.lat = lat
                                data.car_info.lng = lng
                                // Adds a new route overlay; only the car marker is removed first.
                                drawMap()
                            }
                            "complete" -> {
                                data.car_info.lat = lat
                                data.car_info.lng = lng
                                drawPetCar(data.car_info)
                            }
                        }
                    }
                    "BY_PSSTORECAR_GETLOCATION_FAIL" -> MAlert.alert(entity.msg)
                    "By_PsOrders_userCompleteOrder_SUCCESS" -> {
                        // Both popup buttons clear the activity stack in the same way and differ
                        // only in where they go next.
                        val serviceFinishPop = ServiceFinishPop(this@OrderMapActivity)
                        serviceFinishPop.getButton().setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                serviceFinishPop.dismiss()
                                // Passes the order as the "data" extra to the evaluation screen.
                                this@OrderMapActivity.startActivity(Intent(this@OrderMapActivity, EvaluateActivity::class.java)
                                    .putExtra("data", data.order))
                                // reverse works in place on the shared application list, so its
                                // order stays reversed for later users. Each entry whose activity
                                // class name does not contain AquariumHomeMainActivity is
                                // finished.
                                MyApplication.instance.activityList.reverse()
                                MyApplication.instance.activityList.forEach {
                                    // A cleared reference gives the string "null", which passes
                                    // the check; finish is then skipped by the safe call.
                                    if (!it.get()?.localClassName.toString().contains("AquariumHomeMainActivity")) {
                                        it.get()?.finish()
                                    }
                                }
                                finish()
                            }
                        })
                        serviceFinishPop.getIvClose().setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                serviceFinishPop.dismiss()
                                // Closing the popup leads back to PetShopActivity instead of the
                                // evaluation screen.
                                this@OrderMapActivity.startActivity(Intent(this@OrderMapActivity, PetShopActivity::class.java))
                                MyApplication.instance.activityList.reverse()
                                MyApplication.instance.activityList.forEach {
                                    if (!it.get()?.localClassName.toString().contains("AquariumHomeMainActivity")) {
                                        it.get()?.finish()
                                    }
                                }
                                finish()
                            }
                        })
                        serviceFinishPop.show()
                    }
                    "By_PsOrders_userCompleteOrder_FAIL" -> MAlert.alert(entity.msg)
                }
                else -> MAlert.alert(entity.msg)
            }
        }
    }

    /**
     * 绘制用户地址
     * */
    private fun drawUserAddress(latLng: LatLng, addressDetail: String) {
        // Inflated with no parent so it can be turned into a marker bitmap.
        var view = LayoutInflater.from(mBaseActivity).inflate(R.layout.pet_shop_map_user_point, null)
        view.findViewById<TextView>(com.dalmenix.lingshou.R.id.tvUserAddress).apply {
            text = "$addressDetail >"
        }
        // fromView captures the view as it is now; later changes to the view do not update the
        // marker.
        var bitmapDescriptor = BitmapDescriptorFactory.fromView(view)
        var markerOptions = MarkerOptions().position(latLng).icon(bitmapDescriptor).flat(true)
        // The returned overlay is not kept, so drawPetCar's removal does not touch this marker.
        mBaiduMap.addOverlay(markerOptions)
    }

    /**
     * 绘制地图
     * */
    private fun drawMap() {
        // Needs data to be loaded; calling this before the detail arrives fails on the lateinit
        // field.
        var carInfo = data.car_info
        var address = data.order.address_info
        // The start point is the customer's address and the end point is the car.
        drawRoadLine(address.lat, address.lng, carInfo.lat, carInfo.lng, carInfo.car_name)
        drawPetCar(carInfo)
    }

    /**
     * 初始化地图
     * */
    private fun initMapView() {
        mBaiduMap = mapView.map
        mBaiduMap.uiSettings.apply {
            // Turns off tilt, rotation and the compass so the map stays flat and north-up.
            isOverlookingGesturesEnabled = false
            isRotateGesturesEnabled = false
            isCompassEnabled = false
        }
        mapView.showZoomControls(false)
        ivLocation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each tap starts a new location lookup, and its result recentres the map while
                // keeping the current zoom.
                PetShopLocationUtil(this@OrderMapActivity, object : PetShopLocationUtil.OnLocationResult {
                    override fun getLatAndLng(latitude: Double, longitude: Double) {
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), mBaiduMap.mapStatus.zoom))
                    }
                })
            }
        })
    }
    /**
     * 绘制路径
     * */
    private fun drawRoadLine(
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double,
        carName: String
    ) {
        // A new DrivingRouteOverlay is built on every call; doubleArray packs each latitude and
        // longitude pair.
        MapCarUtil.getInstance(this).drawP2PLine(DrivingRouteOverlay(mBaiduMap), doubleArray(startLat, startLng), doubleArray(endLat, endLng), carName)
    }

    /**
     * 绘制水族车位置
     * */
    private fun drawPetCar(car: Car) {
        // Removing the previous marker keeps at most one car marker on the map across redraws.
        carOverlay?.remove()
        var carView = LayoutInflater.from(mBaseActivity).inflate(R.layout.pet_shop_map_choose_car_point, null)
        carView.findViewById<TextView>(R.id.tvShopCarName).apply {
            text = car.car_name
        }
        var carBitmap = BitmapDescriptorFactory.fromView(carView)
        var markerOptions = MarkerOptions().position(LatLng(car.lat, car.lng)).icon(carBitmap).flat(true)
            .zIndex(2).extraInfo(Bundle())
        carOverlay = mBaiduMap.addOverlay(markerOptions)
    }

    override fun onResume() {
        super.onResume()
        // MapView needs the activity's resume, pause and destroy forwarded to it, and each
        // callback below does this after calling super.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

}
