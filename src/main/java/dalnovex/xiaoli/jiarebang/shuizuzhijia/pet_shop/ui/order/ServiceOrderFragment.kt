/*
 * Shows a paged, pull-to-refresh list of the user's service orders filtered by a type argument,
 * and opens a different screen for a tapped order depending on its status. getInstance stores the
 * type in the arguments, and initView reads it and wires up the adapter and the refresh layout.
 * Each refresh or load-more sets page and calls reFresh, which asks UserPresenter for that page.
 * The presenter answers through the Observer callback update, which merges the rows into
 * serviceOrderList and notifies the adapter. page, curPage and serviceTempOrderList together let a
 * reload of the same page replace its rows instead of duplicating them.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.fragment_service_order.*
import org.json.JSONObject
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseFragment
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Order
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.SubmittingActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate.EvaluateActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.adapter.ServiceOrderAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ft4
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetTypeDes

class ServiceOrderFragment : BaseFragment(), Observer {

    /**
     * Turns order_day from compact yyyyMMdd digits into the dashed yyyy-MM-dd form passed to
     * SubmittingActivity.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    lateinit var serviceOrderAdapter: ServiceOrderAdapter
    var serviceOrderList = arrayListOf<Order>()
    /**
     * Holds exactly the rows added by the last successful response, so a repeat of that page can
     * remove them first.
     */
    var serviceTempOrderList = arrayListOf<Order>()
    var userPresenter = UserPresenter(this)
    /**
     * page is the page being requested, while curPage is the last page that loaded successfully;
     * onLoadFailed copies curPage back into page.
     */
    var page = 1
    var curPage = 1
    /**
     * Kept as a string because it goes to the presenter unchanged; update parses it to an Int to
     * detect the last page.
     */
    var page_size = "15"
    var type = ""

    override fun initData() {
    }

    override fun initView(view: View?) {
        // If no "type" argument exists, toString on the null result yields the text "null", which
        // is then sent as the filter.
        type = arguments?.getString("type").toString()
        serviceOrderAdapter = ServiceOrderAdapter(serviceOrderList)
        // An "initial" order goes back to SubmittingActivity with its saved fields. A "complete"
        // order still waiting for evaluation opens EvaluateActivity. Every other case opens the
        // detail screen with the whole order.
        serviceOrderAdapter.setOnItemClickListener{ adapter, view, i ->
            when(serviceOrderList[i].order_status){
                "initial" -> {
                    val mOrder = serviceOrderList[i]
                    // PET_TIME_HMS slices each ft4 result into hours and minutes, so "0930" and
                    // "1100" give "09:30-11:00". Each result needs at least four characters or
                    // substring throws.
                    startActivity(Intent(context, SubmittingActivity::class.java)
                            .putExtra("order_id", serviceOrderList[i].id)
                            .putExtra("USER_ADDRESS_LAT", mOrder.user_lat.toString())
                            .putExtra("USER_ADDRESS_LNG", mOrder.user_lng.toString())
                            .putExtra("USER_ADDRESS_ID", mOrder.address_id)
                            .putExtra("SERVICE_ADDRESS", mOrder.address_detail)
                            .putExtra("STORE_ID", mOrder.store_id)
                            .putExtra("CAR_ID", mOrder.store_car_id)
                            .putExtra("GOODS_INFO", SingleGson.getGson().toJson(mOrder.item_info))
                            .putExtra("USER_NAME", mOrder.address_info.name)
                            .putExtra("USER_PHONE", mOrder.address_info.phone)
                            .putExtra("PET_TIME_YMD", sdf.format(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(mOrder.order_day)))
                            .putExtra("PET_TIME_HMS", "${ft4(mOrder.time_start).substring(0,2)}:${ft4(mOrder.time_start).substring(2,4)}-${ft4(mOrder.time_end).substring(0,2)}:${ft4(mOrder.time_end).substring(2,4)}")
                            .apply {
                                // Pet and bowl extras are added only when the nested info carries
                                // a non-empty id. Otherwise SubmittingActivity receives no PET_ or
                                // BOWL_ keys at all.
                                if (!mOrder.pet_info.id.isNullOrEmpty()){
                                    putExtra("PET_ID", mOrder.pet_id)
                                            .putExtra("PET_PET_NAME_TYPE", "${mOrder.pet_info.name}(${getPetTypeDes(mOrder.pet_info.pet_type)})")
                                            .putExtra("PET_REMINDER", mOrder.pet_info.note)
                                }
                                if (!mOrder.bowl_info.id.isNullOrEmpty()){
                                    putExtra("BOWL_ID", mOrder.bowl_id)
                                            .putExtra("BOWL_NAME", mOrder.bowl_info.bowl_name)
                                            .putExtra("BOWL_TYPE", mOrder.bowl_info.bowl_type)
                                            .putExtra("BOWL_INFO", mOrder.bowl_info.bowl_info)
                                }
                            }
                    )
                }
                "complete" -> {
                    if (serviceOrderList[i].evaluate_status == "wait"){
                        startActivity(Intent(context, EvaluateActivity::class.java)
                                .putExtra("data", serviceOrderList[i] as Serializable?))
                    }else{
                        startActivity(Intent(context, ServiceOrderDetailActivity::class.java)
                                .putExtra("data", serviceOrderList[i] as Serializable?))
                    }
                }
                else -> {
                    startActivity(Intent(context, ServiceOrderDetailActivity::class.java)
                            .putExtra("data", serviceOrderList[i] as Serializable?))
                }
            }
        }
        rvOrder.adapter = serviceOrderAdapter
        rvOrder.layoutManager = LinearLayoutManager(context)

        // Refresh restarts at page 1, and load-more advances page before requesting it. If the
        // request fails, onLoadFailed rolls page back.
        smart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                reFresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                reFresh()
            }
        })
    }

    override fun setView(): Int {
        return R.layout.fragment_service_order
    }

    override fun update(o: Observable?, arg: Any?) {
        // A non-zero code alerts and rolls back before eventType is examined, so the success
        // branch only runs for code 0.
        val error = handlerError(arg)
        if (error.code != 0) {
            MAlert.alert(error.msg)
            onLoadFailed()
            return
        }

        // Only the order-list events are handled; any other event from the shared presenter is
        // ignored.
        when (error.eventType) {
            "By_PsOrders_my_FAIL" -> {
                MAlert.alert(error.msg)
                onLoadFailed()
            }
            "By_PsOrders_my_SUCCESS" -> {
                smart?.finishRefresh()
                var jsonObj = JSONObject(error.data.toString())

                var mResultList = SingleGson.getGson().fromJson<ArrayList<Order>>(jsonObj.getJSONArray("list").toString(), object : TypeToken<ArrayList<Order>>() {}.type)
                // Page 1 replaces the whole list and re-enables load-more that an earlier short
                // page may have switched off.
                if (page == 1) {
                    smart?.resetNoMoreData()
                    serviceOrderList.clear()
                }
                // A page shorter than page_size is treated as the last one: with 15, 14 rows end
                // paging. A full 15 still allows another request, which may come back empty.
                if (mResultList.size < page_size.toInt()) {
                    smart?.finishLoadMoreWithNoMoreData()
                } else {
                    smart?.finishLoadMore()
                }

                // Same page loaded again: drop the rows it added last time
                if (page==curPage && page>1){
                    serviceOrderList.removeAll(serviceTempOrderList)
                }
                serviceOrderList.addAll(mResultList)
                // Remember this response's rows and page number so the next identical request can
                // undo them.
                serviceTempOrderList = mResultList
                curPage = page

                serviceOrderAdapter?.notifyDataSetChanged()
            }
            else -> {
            }
        }

    }

    /**
     * The fetch runs on every resume, including the first display, so the initial load happens
     * here and not in initData. Returning from another screen reloads the current page.
     */
    override fun onResume() {
        super.onResume()
        reFresh()
    }

    /**
     * Stops both refresh spinners and restores page, so the next load-more asks again for the page
     * that failed.
     */
    private fun onLoadFailed() {
        smart?.finishRefresh()
        smart?.finishLoadMore()
        page = curPage
    }

    private fun reFresh() {
        // The extra filter is "wait" only for the "complete" type and empty otherwise. page and
        // page_size are sent as strings.
        userPresenter.By_PsOrders_my(EmptyUtil.getSp("id"), type, if (type=="complete") "wait" else "",
                page.toString(), page_size)
    }

    companion object {
        /**
         * Use this factory so initView can find the type in the arguments.
         */
        fun getInstance(type: String): ServiceOrderFragment {
            val fm = ServiceOrderFragment()
            val b = Bundle()
            b.putString("type", type)
            fm.arguments = b
            return fm
        }
    }
}
