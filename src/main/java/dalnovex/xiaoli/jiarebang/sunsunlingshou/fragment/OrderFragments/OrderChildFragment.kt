/*
 * Lists a store's orders for one tab and time span, and lets the user ship orders waiting for
 * delivery. onCreateView builds the list and requests one page of orders. getOrderList can be
 * called again to change the tab or span, and it stores them so a later reload uses them again.
 * update handles two presenter events: a list result replaces the orders and rows, and a
 * successful delivery shows the server text, reloads the same list and notifies the
 * OrderChangeListener.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment.OrderFragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import dalnovex.xiaoli.jiarebang.beans.StoreOrder
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * The store's orders of one tab (0 all, 1 to pay, 2 to deliver, 3 to receive, 4 to evaluate,
 * 5 after-sale) placed in a period (seconds, end exclusive). Tapping an order to deliver ships it.
 */
class OrderChildFragment(private var tab: Int = 0, private var page: Int = 1, private var start: Long = 0, private var end: Long = 0) : Fragment(), Observer {

    interface OrderChangeListener {
        fun onOrderChanged()
    }

    private val shopPresenter = ShopPresenter(this)
    /**
     * Holds the orders in display order, so a tap position indexes it directly.
     */
    private val orders = ArrayList<StoreOrder>()
    private var listener: OrderChangeListener? = null
    private var listView: ListView? = null

    fun setOrderChangeListener(listener: OrderChangeListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val lv = ListView(inflater.context)
        lv.setOnItemClickListener { _, _, position, _ ->
            if (orders[position].state == 2) {
                shopPresenter.storeOrderDeliver(EmptyUtil.getSp("id"), orders[position].order_code)
            }
        }
        listView = lv
        getOrderList(tab, start, end)
        return lv
    }

    fun getOrderList(tab: Int, start: Long, end: Long) {
        this.tab = tab
        this.start = start
        // Stored so that the reload after a delivery repeats the same query.
        this.end = end
        // Tab 5 (after-sale) is order state 6; the others are the state itself.
        shopPresenter.storeOrderList(EmptyUtil.getSp("id"), if (tab == 5) 6 else tab, start, end, page)
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = arg as? ResultEntity ?: return
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        when (entity.eventType) {
            ShopPresenter.storeOrderList_success -> {
                // Cleared before adding, so each result replaces the earlier one rather than
                // appending.
                orders.clear()
                @Suppress("UNCHECKED_CAST")
                orders.addAll(entity.data as List<StoreOrder>)
                // Without a context the orders are kept but no rows are built.
                val ctx = context ?: return
                listView?.adapter = ArrayAdapter(ctx, android.R.layout.simple_list_item_1, orders.map {
                    // STATES needs a state from 0 to 6; for example, state 3 with pay 12800 shows
                    // 待收货 and ￥128.00.
                    String.format(Locale.CHINA, "%s  %s  %s  ￥%.2f", it.date, it.order_code, STATES[it.state], it.pay / 100.0)
                })
            }
            ShopPresenter.storeOrderDeliver_success -> {
                MAlert.alert(entity.data)
                getOrderList(tab, start, end)
                // The listener is notified once the reload has been requested, not when its result
                // arrives.
                listener?.onOrderChanged()
            }
        }
    }

    companion object {
        /**
         * Indexed by order state, where 6 is after-sale.
         */
        private val STATES = arrayOf("", "待付款", "待发货", "待收货", "待评价", "已完成", "售后")
    }
}
