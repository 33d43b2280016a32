/*
 * Shows a list of nearby retail stores for the device's location and lets the user act on each
 * row. onCreate sets up the list and its adapter over one shared ArrayList, then creates
 * LocationUtil with this activity as its callback. getLatAndLng picks a city number, stores the
 * coordinates and calls queryShop, which asks ShopPresenter for stores. The presenter's result
 * comes back through update, which refills the shared list and refreshes the adapter. Row clicks
 * go to onClick, which can return the chosen store, open a map popup, play a video or copy a
 * WeChat id.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.dalmenix.lingshou.R
import com.dalmenix.pondteam.app.MyApplication
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.SPUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.io.File
import java.net.URISyntaxException
import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.activity_near_store.*

import dalnovex.xiaoli.jiarebang.adapter.lingshouadapter.NearShopStoreAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.utils.CameraPopupWindowmap
import dalnovex.xiaoli.jiarebang.utils.CyUtils
import dalnovex.xiaoli.jiarebang.utils.LatLngUtil
import dalnovex.xiaoli.jiarebang.utils.LocationUtil
import dalnovex.xiaoli.jiarebang.utils.Util

/**
 * 就近新零售店

 */
class NearStoreActivity : BaseActivity(), LocationUtil.OnLocationResult, Observer {
    lateinit var txt_title:TextView
    lateinit var img_back:ImageView
    /**
     * The adapter holds this same list instance, so update must change it in place with clear and
     * addAll rather than replace it.
     */
    private val navigationDetailArrayList = ArrayList<StoreListBean.ListEntity>()
    private lateinit var locationUtil: LocationUtil
    private var lng: Double = 0.toDouble()
    private var lat: Double = 0.toDouble()
    /**
     * Row index saved by the tv_shop_map click, which the open_camera and pick_image branches read
     * later. It stays 0 until a map button has been clicked.
     */
    private var position: Int = 0
    private var cityName: String? = null
    private var provinceName: String? = null
    private lateinit var adapter: NearShopStoreAdapter
    /**
     * Sent to shopNearby. It stays empty unless CommonParams has a city and the lookup finds a
     * number.
     */
    private var cityNo = ""
    /**
     * Read from the SELECT_MODE extra and passed to the adapter. createIntent never sets it, so it
     * is false there.
     */
    private var selectMode: Boolean = false
    /**
     * Built with this activity, and results arrive through update.
     */
    internal var shopPresenter = ShopPresenter(this)
    /**
     * Lets only the first location callback start a query. It is cleared after that query and
     * again on a successful result.
     */
    private var isFirstQuery = true

    /**
     * Closes the progress dialog first. If handlerError gives null, nothing else happens. A
     * nonzero code shows the message and leaves the list unchanged.
     */
    override// 获取开店列表
    fun update(observable: Observable?, data: Any?) {
        closeProgressDialog()
        val resultEntity = handlerError(data)
        if (resultEntity != null) {
            if (resultEntity.code != 0) {
                MAlert.alert(resultEntity.msg)
                return
            }
            if (resultEntity.eventType === shopPresenter.shopNearby_success) {
                isFirstQuery = false
                navigationDetailArrayList.clear()

                navigationDetailArrayList.addAll(resultEntity.data as ArrayList<StoreListBean.ListEntity>)

                adapter.notifyDataSetChanged()
            } else if (resultEntity.eventType === shopPresenter.shopNearby_success) {
                MAlert.alert(resultEntity.msg)
            }
        }
    }

    override fun onClick(v: View?) {
        // Handles clicks on this screen's views and child clicks forwarded by the adapter. For row
        // views, the tag holds the row index as an Int. A null view throws here.
        when (v!!.id) {
            R.id.img_back -> finish()
            dalnovex.xiaoli.jiarebang.R.id.open_camera -> {
                // Uses the index stored by the last tv_shop_map click, not this view's tag.
                val address_detail = navigationDetailArrayList[position].address_detail
                onBaidu(address_detail)
            }
            dalnovex.xiaoli.jiarebang.R.id.pick_image ->
                onGaode(position)
            dalnovex.xiaoli.jiarebang.R.id.select_layout -> {
                val intent2 = Intent()
                val index = v.tag as Int
                // The chosen entity goes back to the caller under SELECTED_STORE with RESULT_OK,
                // and the screen then closes.
                intent2.putExtra("SELECTED_STORE", navigationDetailArrayList[index])
                setResult(android.app.Activity.RESULT_OK, intent2)
                finish()
            }
            dalnovex.xiaoli.jiarebang.R.id.tv_shop_map -> {
                // Saved before the popup is shown, so the later Baidu or Gaode choice navigates to
                // this row.
                position = v.tag as Int
                val camera = CameraPopupWindowmap(this as Activity, this)
                camera.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            dalnovex.xiaoli.jiarebang.R.id.tv_shop_video -> {
                val i = v.tag as Int
                val listEntity = navigationDetailArrayList[i]
                val video = listEntity.video_url

                // A null or empty URL shows the alert instead of opening the player.
                if (TextUtils.isEmpty(video)) {
                    MAlert.alert("该店铺暂时没有上传视频")
                } else {
                    startActivity(VideoPlayerActivity.createIntent(this).putExtra("url", video))
                }
            }
            dalnovex.xiaoli.jiarebang.R.id.tv_store_contact -> {
                // 复制微信号码到剪切板，跳转到微信里面
                val intValue = v.tag as Int
                val listEntity = navigationDetailArrayList[intValue]
                val wx = listEntity.weixin_qr
                if (wx.isEmpty()) {
                    MAlert.alert("该商铺未设置联系微信")
                    return
                }
                val context = this
                // The toast and the jump to WeChat happen only when the copy reports success.
                if (CyUtils.copyText(context, wx)) {
                    Toast.makeText(context, "微信号已复制，跳转到微信APP内自行粘贴", Toast.LENGTH_LONG).show()
                    CyUtils.goToWechat(context)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The origin comes from the location_lat and location_lng preferences, not from the lat and
     * lng fields. Both default to "", which leaves the origin coordinates blank. The address is
     * used as both destination and region.
     */
    private fun onBaidu(address: String) {
        try {
            val lat = SPUtils.get(MyApplication.getInstance(), null, "location_lat", "") as String
            val lng = SPUtils.get(MyApplication.getInstance(), null, "location_lng", "") as String
            // Intent.getIntent parses this intent: URI. A malformed URI throws URISyntaxException,
            // which is caught below, and nothing is started. The address is URI-encoded before it
            // is inserted.
            val intent = Intent.getIntent("intent://map/direction?" + "origin=latlng:" + lat + "," + lng + "|name:&destination=" + Uri.encode(address) + "&mode=driving&region=" + Uri.encode(address) + "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end")
            // If the package is not found, this opens its store page instead. If no app can handle
            // the market URI, startActivity throws and the inner catch shows an alert.
            if (isInstallByread("com.baidu.BaiduMap")) {
                startActivity(intent)
                Log.e("GasStation", "百度地图客户端已经安装")
            } else {
                try {
                    val intent2: Intent
                    MAlert.alert("正在跳转安装百度地图")
                    val uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap")
                    intent2 = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent2)
                } catch (e: Exception) {
                    MAlert.alert("请先下载安装应用市场，再进行安装百度地图")
                }

            }
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a route URI that has only a destination. The store's coordinates are first passed
     * through LatLngUtil.convert2Gaode, and the encoded address is used as the destination name. A
     * missing app leads to the market page, as in onBaidu.
     */
    fun onGaode(position: Int) {
        if (isInstallByread("com.autonavi.minimap")) {
            try {
                val latLng = LatLngUtil.convert2Gaode(navigationDetailArrayList[position].lat, navigationDetailArrayList[position].lng)
                val lat = latLng.latitude
                val lng = latLng.longitude
                val latlng = "androidamap://route?sourceApplication=amap&" +
                        "dlat=" + lat +
                        "&dlon=" + lng + "&dname=" + Uri.encode(navigationDetailArrayList[position].address_detail) + "&dev=0&t=2"
                LogUtils.w("latlng", latlng)
                val intent = Intent.getIntent(latlng)
                startActivity(intent)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

        } else {
            try {
                MAlert.alert("正在跳转安装高德地图")
                val uri = Uri.parse("market://details?id=" + "com.autonavi.minimap")
                val intent3 = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent3)
            } catch (e: Exception) {
                MAlert.alert("请先下载安装应用市场，再进行安装高德地图")
            }

        }
    }


    /**
     * Checks whether the package's data directory path exists. It returns false when the path is
     * missing or cannot be seen from this app.
     */
    private fun isInstallByread(packageName: String): Boolean {
        return File("/data/data/$packageName").exists()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any view in the layout is touched.
        setContentView(dalnovex.xiaoli.jiarebang.R.layout.activity_near_store)

        selectMode = intent.getBooleanExtra("SELECT_MODE", false)
        txt_title.setText("就近新零售店")
        setMyTitleColor(txt_title)
        // The adapter is created before LocationUtil, because a location callback leads to update,
        // which uses adapter.
        initRecycler()
        initAdapter()
    }

    private fun initRecycler() {
        rv_store_list.layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(dalnovex.xiaoli.jiarebang.R.drawable.shape_divider_item_f3))
        rv_store_list.addItemDecoration(divider)
        adapter = NearShopStoreAdapter(dalnovex.xiaoli.jiarebang.R.layout.item_near_shop_store, navigationDetailArrayList, selectMode)
        adapter.setOnItemChildClickListener { adapter, view, position -> onClick(view) }
        rv_store_list.adapter = adapter
    }

    private fun initAdapter() {
        locationUtil = LocationUtil(this, this)
    }

    /**
     * Example: with CommonParams city set, cityNo is looked up under the province id from
     * CommonParams. Otherwise cityNo keeps its earlier value, "" at first, and the second branch
     * only logs. Any callback after the first returns at once.
     */
    override fun getLatAndLng(provinceName: String?, cityName: String?, lat: Double, lng: Double, areaName: String?) {
        if (!isFirstQuery) return
        if (!TextUtils.isEmpty(CommonParams.getCity())) {
            val fatherID = Util.queryProvinceId(CommonParams.getRealProvince())
            cityNo = Util.queryCityNo(CommonParams.getCity(), fatherID) ?: ""
            LogUtils.w("CYTAG", "1,fatherID:$fatherID, fatherName: ${CommonParams.getRealProvince()}, cityName:${CommonParams.getCity()}，cityNo:$cityNo")
        } else if (!TextUtils.isEmpty(cityName)) {
            LogUtils.w("CYTAG", "2,fatherID:${Util.queryProvinceId(provinceName)}, fatherName: ${CommonParams.getRealProvince()}, cityName:${CommonParams.getCity()}，cityNo:$cityNo")
        }


        // These parameters overwrite the fields before queryShop reads lat and lng.
        this.cityName = cityName
        this.provinceName = provinceName
        this.lng = lng
        this.lat = lat
        queryShop()
        isFirstQuery = false

    }

    private fun queryShop() {
        showProgressDialog("获取中", true)
        // Sends the user id stored under "id", the saved coordinates, cityNo and the fixed values
        // 10 and 1. The answer arrives later in update, which closes the dialog.
        shopPresenter.shopNearby(EmptyUtil.getSp("id"), lat.toDouble(), lng, cityNo, 10, 1)
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NearStoreActivity::class.java)
        }
    }
}
