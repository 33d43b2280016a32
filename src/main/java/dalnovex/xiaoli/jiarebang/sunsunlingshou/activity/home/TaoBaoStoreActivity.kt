/*
 * Lists stores that have a Taobao store link for a chosen city. start() packs city number, city
 * name and province into the intent; initData reads them, sets up the title bar and list, and
 * sends the first branchSearch through the presenter. Results come back through the Observer
 * update, which drops entries without a link and fills the list the adapter shows. Tapping the
 * city label opens an address picker whose choice triggers a new search, and tapping a row opens
 * that store's link through WebUtil.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.dalmenix.pondteam.bean.NavigationBean
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.ShopAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.BaseOtherActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.me.AddressFragment
import dalnovex.xiaoli.jiarebang.utils.WebUtil

class TaoBaoStoreActivity : BaseOtherActivity(), AddressFragment.GetInforListener, Observer {
    /**
     * The presenter is built with this activity; its search results are handled in update, which
     * this activity implements as an Observer.
     */
    private val userPresenter: LingShouPresenter = LingShouPresenter(this)
    private var navigationBean: NavigationBean? = null
    private var cityNo: String=""
    private var provinceName: String=""
    private var cityName: String=""
    private var page: Int = 1
    val size =  10
    lateinit var list_shop:ListView
    lateinit var img_empty:ImageView
    /**
     * The adapter is constructed with this same list, so rows change by mutating it in place and
     * then calling notifyDataSetChanged.
     */
    private var navigationDetailArrayList: ArrayList<NavigationBean.NavigationDetail> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_tao_bao_store
    }
    lateinit var txt_title:TextView
    lateinit var img_back:ImageView
    lateinit var txt_right:TextView
    lateinit var txt_exist:TextView
    override fun initData() {
        img_back.visibility=View.GONE
        txt_title.text="淘宝店查询"
        txt_title.setTextColor(getResources().getColor(R.color.black))
        txt_right.text="返回"
        txt_right.visibility=View.VISIBLE
        txt_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Expects all three extras that start() puts; a missing cityNo, cityName or provinceName
        // would give null to a non-null String field.
        txt_exist.text=intent.getStringExtra("cityName")
        cityNo = intent.getStringExtra("cityNo")
        cityName = intent.getStringExtra("cityName")
        provinceName = intent.getStringExtra("provinceName")
        txt_exist.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.jiantou_down,0)
        adapter= ShopAdapter(this,navigationDetailArrayList, R.layout.item_shop)
        list_shop.adapter=adapter
        list_shop.setOnItemClickListener(object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if(navigationDetailArrayList.size>0){
                    // List positions count header rows, so they are subtracted to get the data
                    // index; with one header, position 1 maps to index 0.
                    var headNUm=list_shop.headerViewsCount
                    var bean= navigationDetailArrayList.get(position-headNUm)
                    var  url=bean.taobao_store_url
                    WebUtil.startActivityForTaoBao(this@TaoBaoStoreActivity,url)
                }

            }

        })
        // The first query uses the location from CommonParams, the current page and a page size of
        // 10.
        userPresenter.branchSearch(0,cityNo,null,CommonParams.getLng(),CommonParams.getLat(),page,size)

    }
    lateinit var adapter: ShopAdapter
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_exist ->{
                // The picker is preset to the current province and city with the area level
                // hidden; the choice comes back through onGetinforListener.
                val sureState = AddressFragment(this)
                sureState.setAreaVisible(false)
                sureState.setProvince(provinceName)
                sureState.setCity(cityName)
                sureState.show(supportFragmentManager, "addressfragment")
            }
        }

    }
    /**
     * Each null argument leaves the previous value in place, so a pick without a city keeps the
     * current label and city number.
     */
    override fun onGetinforListener(province: String?, city: String?, district: String?, provinceNo: String?, cityNo: String?, districtNo: String?) {
        if(cityNo!=null){
            this.cityNo = cityNo
        }
        if (city!=null){
            cityName = city
            txt_exist.setText(cityName)
        }
        if(province!=null){
            provinceName = province
        }
        // This re-query passes -1.0 for both coordinates instead of the CommonParams location used
        // in initData.
        userPresenter.branchSearch(0,this.cityNo,null,-1.0,-1.0,page,size)
    }
    override fun update(o: Observable?, arg: Any?) {
        // When handlerError returns null, nothing below runs.
        var resultEntity= handlerError(arg)
        resultEntity?.let {
            if(it.eventType== LingShouPresenter.branchSearch_success){
                navigationBean=it.getData()as NavigationBean
                var array = navigationBean!!.list
                // Page 1 is a fresh result set, so the old rows are cleared before new ones are
                // appended.
                if(page==1){
                    navigationDetailArrayList.clear()
                    adapter.notifyDataSetChanged()
                }
                array?.let {
                    // Removing through the iterator avoids a ConcurrentModificationException; it
                    // strips rows from the returned list itself before they are copied.
                    var iter: MutableIterator<NavigationBean.NavigationDetail> =array.iterator()
                    while (iter.hasNext()){
                        var str=iter.next().taobao_store_url
                        // Entries with a null or empty link are dropped because a row tap opens
                        // that link.
                        if("" ==str||str==null){
                            iter.remove()
                        }
                    }
                    navigationDetailArrayList.addAll(array)
                   adapter.notifyDataSetChanged()
                }
                // The empty image also shows when every returned entry was dropped for lacking a
                // link.
                if (navigationDetailArrayList.size<=0){
                    img_empty.visibility=View.VISIBLE
                }else{
                    img_empty.visibility=View.GONE
                }

            }else  if(it.eventType== LingShouPresenter.branchSearch_fail){
                // On failure the event's data is passed straight to the alert.
                MAlert.alert(it.getData())

            }
        }
    }
    companion object {
        /**
         * 启动方法
         * @param activity
         */
        @JvmStatic
        fun start(activity: Activity, cityNo: String, cityName:String,provinceName: String) {
            // These extra keys must match the ones initData reads.
            val launchIntent = Intent(activity, TaoBaoStoreActivity::class.java)
            launchIntent.putExtra("cityNo", cityNo)
            launchIntent.putExtra("cityName", cityName)
            launchIntent.putExtra("provinceName", provinceName)
            activity.startActivity(launchIntent)
        }
    }
}
