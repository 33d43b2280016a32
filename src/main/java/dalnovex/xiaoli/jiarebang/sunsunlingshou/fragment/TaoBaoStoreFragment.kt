/*
 * Lists shops returned by a branch search that have a Taobao store URL, and opens that URL when a
 * row is tapped. A search starts from two places: the location callback set up in initData, which
 * uses the city and coordinates from CommonParams, and the area picker's result, which passes a
 * city number and no coordinates. Results come back through Observer.update. There, successful
 * data is filtered and copied into navigationDetailArrayList, which backs the adapter, and the
 * empty image is toggled. list_shop and img_empty are lateinit and must be assigned before
 * initData or update runs.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import com.dalmenix.pondteam.base.LingShouBaseFragment
import com.dalmenix.pondteam.bean.NavigationBean
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import java.util.Observable
import java.util.Observer
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.ShopAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.me.AddressFragment
import dalnovex.xiaoli.jiarebang.utils.LocationUtil
import dalnovex.xiaoli.jiarebang.utils.Util
import dalnovex.xiaoli.jiarebang.utils.WebUtil

class TaoBaoStoreFragment : LingShouBaseFragment(), AddressFragment.GetInforListener, Observer {

    private val userPresenter: LingShouPresenter = LingShouPresenter(this)

    lateinit var list_shop: ListView

    lateinit var adapter: ShopAdapter
    private lateinit var navigationBean: NavigationBean
    /**
     * This page size is passed as the last argument to every branchSearch call.
     */
    val size = 10

    private var cityNo: String? = ""
    private var provinceName = ""
    private var cityName = ""

    /**
     * Nothing in this class changes page, so it stays 1, and every successful result clears the
     * list before adding rows.
     */
    private var page = 1

    /**
     * This list is handed to the adapter in initData; update changes it and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private var navigationDetailArrayList = ArrayList<NavigationBean.NavigationDetail>()

    override fun onClick(v: View?) {
        when (v?.id) {
            // 选择区域
            R.id.txt_exist -> {
                // The picker opens on the last chosen province and city, with the area level
                // hidden; its choice comes back through onGetinforListener.
                val addressFragment = AddressFragment(this)
                addressFragment.setAreaVisible(false)
                addressFragment.setProvince(provinceName)
                addressFragment.setCity(cityName)
                addressFragment.show(
                        childFragmentManager, "addressfragment")
            }
        }
    }

    lateinit var img_empty: ImageView

    override fun getLayoutId(): Int = R.layout.fragment_tao_bao_store

    override fun initData() {
        adapter = ShopAdapter(context!!, navigationDetailArrayList, *intArrayOf(R.layout.item_shop))
        list_shop.adapter = adapter

        list_shop.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // A ListView position counts header views first, so the header count is
                // subtracted. For example, with one header, position 3 maps to list index 2.
                if (navigationDetailArrayList.size > 0) {
                    val headerCount = list_shop.headerViewsCount
                    val storeListBean = navigationDetailArrayList.get(position - headerCount)
                    val taoBaoUrl = storeListBean.taobao_store_url
                    WebUtil.startActivityForTaoBao(
                            activity!!, taoBaoUrl)

                }

            }

        }

        val onLocationResult: LocationUtil.OnLocationResult = object : LocationUtil.OnLocationResult {
            // The coordinates in the callback are ignored; the search uses the city number and
            // lat/lng stored in CommonParams instead.
            override fun getLatAndLng(name: String?, address: String?, lon: Double, lat: Double, district: String?) {
                userPresenter.branchSearch(0, Util.queryCityNo(CommonParams.getCity()), null, CommonParams.getLng(), CommonParams.getLat(), page, size)
            }
        }
        // The instance is not stored; only the callback passed to it triggers the first search.
        LocationUtil(context, onLocationResult)

    }

    override fun onGetinforListener(province: String?, city: String?, area: String?, provinceNo: String?, cityNo: String?, areaNo: String?) {
        // A null value keeps the previous selection, so a partial pick still searches with the
        // last known city number; -1.0 is sent for both coordinates instead of a location.
        if (cityNo != null) {
            this.cityNo = cityNo
        }
        if (city != null) {
            cityName = city
        }
        if (province != null) {
            provinceName = province
        }
        userPresenter.branchSearch(0, this.cityNo, null, -1.0, -1.0, page, size)
    }

    override fun update(o: Observable?, data: Any?) {
        // A null result from handlerError skips all handling below.
        val resultEntity = handlerError(data)
        if (resultEntity != null) {
            if (resultEntity.eventType == LingShouPresenter.branchSearch_success) {
                navigationBean = resultEntity.data as NavigationBean

                var navigationList = navigationBean.list


                if (page == 1) {
                    navigationDetailArrayList.clear()
                    adapter.notifyDataSetChanged()
                }

                if (navigationList != null) {
                    //过滤没有店铺的商家
                    var iterator = navigationList.iterator()
                    while (iterator.hasNext()) {
                        var taobao_store_url = iterator.next().taobao_store_url
                        if ("" == taobao_store_url || taobao_store_url == null) {
                            iterator.remove()
                        }
                    }

                    navigationDetailArrayList.addAll(navigationList)
                    adapter.notifyDataSetChanged()
                }

                // The empty image appears whenever no rows remain, including when every entry was
                // filtered out.
                if (navigationDetailArrayList.size <= 0) {
                    img_empty.visibility = View.VISIBLE
                } else {
                    img_empty.visibility = View.GONE
                }

            } else if (resultEntity.eventType == LingShouPresenter.branchSearch_fail) {
                // On the failure event, the result's data is shown as the alert text.
                MAlert.alert(resultEntity.data)
            }
        }
    }

}
