/*
 * Presents a bottom-anchored dialog for choosing an address: it starts a Baidu location fix, shows
 * the located address, and turns typed text into Baidu suggestion searches. Search results fill
 * addressList, which the adapter displays. Tapping a row passes that entry's address, detail,
 * latitude and longitude to OnSelectListener and closes the dialog. The located city is kept in
 * city and limits later searches, and dismissing releases both the search instance and the
 * location client.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.txby.zxing.utils.DisplayUtil

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerShopAddressBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.parse.ChineseAddressParser

/**
 * 地图选择区域
 */
class MapSelectAddressPop(context: Context,  var listener:OnSelectListener) :Dialog(context) {
    /**
     * Kept so show() can convert dp to px and load the background drawable.
     */
    var mContext: Context? = context
    private lateinit var rvAddress:RecyclerView
    private lateinit var etSearch:EditText
    private lateinit var tvLocationAddress:TextView
    lateinit var addressAdapter:BaseQuickAdapter<PerShopAddressBean,BaseViewHolder>
    /**
     * Written only by the location listener; while it stays empty, search() asks for suggestions
     * in Beijing.
     */
    var city=""
    lateinit var mLocationClient:LocationClient
    /**
     * The same instance is handed to the adapter, so the suggestion listener changes it in place
     * and calls notifyDataSetChanged instead of replacing it.
     */
    val addressList=ArrayList<PerShopAddressBean>()
    fun init(context: Context) {
        val from = LayoutInflater.from(context)
        val view = from.inflate(R.layout.pop_map_select_address, null)
        rvAddress=view.findViewById(R.id.rvAddress)
        etSearch=view.findViewById(R.id.etSearch)
        tvLocationAddress=view.findViewById(R.id.tvLocationAddress)
        setContentView(view)
        addressAdapter=object:BaseQuickAdapter<PerShopAddressBean,BaseViewHolder>(R.layout.item_pet_shop_address,addressList) {
            override fun convert(helper: BaseViewHolder, item: PerShopAddressBean) {
                // Each row shows the bean's address and detailAddress fields.
                helper.setText(R.id.tvAddress,item.address)
                        .setText(R.id.tvDetailAddress,item.detailAddress)
            }
        }
        addressAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
               // The position indexes addressList directly, which matches because the adapter
               // displays that very list.
               listener.callBack(addressList[position].address,addressList[position].detailAddress,addressList[position].lat,addressList[position].lng)
                dismiss()
            }

        })
        rvAddress.adapter=addressAdapter
        rvAddress.layoutManager= LinearLayoutManager(context)
        etSearch.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Runs on every change, including the programmatic setText at 84 and an emptied
                // field, so each keystroke sends a new suggestion request.
                search(s.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        tvLocationAddress.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Copying the located address into the field fires the text watcher, which
                // searches for it; the cursor is then moved to the end.
                etSearch.setText(tvLocationAddress.text)
                if (tvLocationAddress.text.isNotEmpty()) {
                    etSearch.setSelection(tvLocationAddress.text.length)
                }
                // The helper only gives the field focus; it does not open the keyboard itself.
                showSoftInputFromWindow(etSearch, context)
            }
        })
        mSuggestionSearch.setOnGetSuggestionResultListener(mOnGetSuggestionResultListener)
        initLocation(context)
    }

    override fun show() {
        super.show()
        val window = window
        val attributes = window.attributes
        // Height is the app screen minus 100dp. For example, a 1920px screen at density 3 gives
        // 1920 - 300 = 1620px.
        attributes.height = ScreenUtils.getAppScreenHeight() - DisplayUtil.dip2px(mContext, 100F)
        // Full width and bottom gravity make the dialog rise from the screen's lower edge, and the
        // transparent drawable replaces the default dialog background.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.setBackgroundDrawable(mContext?.getResources()?.getDrawable(R.color.transparent))
        window.setGravity(Gravity.BOTTOM)
    }

    override fun dismiss() {
        // Both the suggestion search and the location client are released each time the dialog
        // closes.
        super.dismiss()
        mSuggestionSearch.destroy()
        mLocationClient.stop()
    }

    //sug检索实例
    val mSuggestionSearch=SuggestionSearch.newInstance()
    private fun search(key:String){
            // 发起建议搜索，未定位到城市时默认北京
            mSuggestionSearch
                    .requestSuggestion(SuggestionSearchOption()
                            .citylimit(false)
                            .city(if (TextUtils.isEmpty(city)) "北京" else city)
                            .keyword(key))

    }


    /**
     * 获取sug检索结果
     */
    var mOnGetSuggestionResultListener:OnGetSuggestionResultListener= object : OnGetSuggestionResultListener {
        override fun onGetSuggestionResult(res: SuggestionResult?) {
            // A missing result or list returns early and leaves the rows already shown unchanged.
            if (res == null || res.getAllSuggestions() == null) {
                return
            }
            // The list is rebuilt from scratch, and suggestions missing a key, an address or a
            // point are dropped. For example, 10 suggestions where 3 lack a point give 7 rows, and
            // the list may end up empty.
            addressList.clear()
            res.allSuggestions.forEach {
                if(!it.key.isNullOrEmpty()&&!it.address.isNullOrEmpty()&&it.pt!=null){
                    addressList.add(PerShopAddressBean(it.key,it.address,it.pt.latitude,it.pt.longitude))
                }
            }
            addressAdapter.notifyDataSetChanged()
        }
    }

    /**
     * This block must stay below the mSuggestionSearch and mOnGetSuggestionResultListener
     * declarations, because Kotlin runs initializers in source order and init() at 91 reads both.
     */
    init {
        init(context)
    }

    private fun initLocation(context: Context) {
        // Requests bd09ll coordinates with high accuracy and full address details, then starts the
        // client, which reports through MyLocationListener.
        mLocationClient = LocationClient(context)
        val option = LocationClientOption()
        option.isOpenGps = true//是否打开gps
        option.setCoorType("bd09ll")//设置坐标类型(选填)
        // Fixes repeat every 2000 ms until the listener gets a usable one and stops the client.
        option.scanSpan = 2000//扫描间隔
        //<--------------设置需要详细地址 --------------->
        option.setIsNeedAddress(true)
        option.addrType = "all"
        option.setIsNeedLocationDescribe(true)
        option.setIsNeedLocationPoiList(true)
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        mLocationClient.setLocOption(option)
        mLocationClient.registerLocationListener(MyLocationListener())
        mLocationClient.start()
    }
    inner class MyLocationListener: BDAbstractLocationListener() {
        override fun onReceiveLocation(bdLocation: BDLocation?) {
            // A fix with no location or no address returns without stopping the client, so it
            // keeps retrying on the 2 s interval.
            if(bdLocation==null)
                return
            if (bdLocation.address==null){
                return
            }
            // The city is tried from address.city first, then bdLocation.city, then the parsed
            // addrStr's city, then its county. A parser exception is swallowed, which leaves city
            // empty and keeps the Beijing fallback.
            if (!bdLocation.address.city.isNullOrEmpty()){
                city=bdLocation.address.city
            }else if (bdLocation.city!=null&&!bdLocation.city.isNullOrEmpty()){
                city=bdLocation.city
            }
            if (TextUtils.isEmpty(city)) {
                try {
                    val parse = ChineseAddressParser.parse(bdLocation.addrStr)
                    if (parse != null) {
                        if (!TextUtils.isEmpty(parse.city))
                            city = parse.city
                        else if (!TextUtils.isEmpty(parse.county))
                            city = parse.county
                    }
                }catch ( e:Exception){

                }

            }
            val address=bdLocation.addrStr
            // Only the first "中国" is removed, so "中国北京市朝阳区" displays as "北京市朝阳区".
            if(address.startsWith("中国")){
                tvLocationAddress.text = address.replaceFirst("中国","")
            }else{
                tvLocationAddress.text = bdLocation.addrStr
            }

            val keyword=bdLocation.address.address
            // Seeds the list with suggestions for the street-level address, then stops the client
            // so no further fixes arrive.
            search(keyword)
            mLocationClient.stop()
        }
    }
    fun showSoftInputFromWindow(editText: EditText, context: Context) {
        //获取焦点
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }
    public interface OnSelectListener {
        /**
         * Latitude and longitude default to 0.0 when a caller omits them.
         */
        fun callBack(address:String,detailAddress:String,lat:Double=0.0,lng:Double=0.0)
    }
}
