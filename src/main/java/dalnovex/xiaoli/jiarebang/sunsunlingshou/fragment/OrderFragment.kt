/*
 * Lists the signed-in user's shop orders of one type in a plain ListView. onCreateView sends the
 * request with the "type" argument, which defaults to 0. update, as the presenter's Observer,
 * turns each order into a row of code, state name and total. Host is an activity that places one
 * OrderFragment in its content container and copies its "type" extra into the fragment's
 * arguments.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.OrderBean
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import java.util.Observable
import java.util.Observer

/** The user's shop orders of the "type" argument (0: all; else the state): code, state and total. */
class OrderFragment : Fragment(), Observer {
    private val shopPresenter = ShopPresenter(this)
    private lateinit var listView: ListView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(context)
        shopPresenter.orderList(EmptyUtil.getSp("id"), arguments?.getInt("type") ?: 0)
        return listView
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = arg as ResultEntity
        // A null context means the fragment is no longer attached, so no adapter is built.
        if (entity.code != 0 || context == null) {
            MAlert.alert(entity.msg)
            return
        }
        // Indexed by order state: 1 to 5 name the states and 0 is blank.
        val states = arrayOf("", "待付款", "待发货", "待收货", "待评价", "已完成")
        val rows = (entity.data as OrderBean).list.map {
            "${it.order_code}  ${states.getOrElse(it.state) { "" }}  ￥" + String.format("%.2f", it.total / 100.0)
        }
        listView.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, rows)
    }

    /** Screen holding the order list, for callers that start the orders as an activity ("type" extra). */
    class Host : BaseActivity() {
        private var img_back: android.widget.ImageView? = null
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_order_host)
            findViewById<TextView>(R.id.txt_title).text = "我的订单"
            // On recreation the fragment manager restores the existing fragment, so adding another
            // would stack two lists.
            if (savedInstanceState == null) {
                val fragment = OrderFragment()
                fragment.arguments = Bundle().apply { putInt("type", intent.getIntExtra("type", 0)) }
                // commitNow attaches the fragment before onCreate returns.
                supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitNow()
            }
        }

        override fun onClick(v: View?) {
            if (v?.id == R.id.img_back) finish()
        }
    }
}
