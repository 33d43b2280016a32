/*
 * Shows one store's name and address and opens a map app at its location. The "navi" extra is the
 * store shown first, and the "list" extra fills the list below it. Tapping a row makes that store
 * current through show, which keeps navi and the two labels in step. Starting navigation builds a
 * geo: URI from navi and hands it to whatever activity handles ACTION_VIEW.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.store

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.NewNavigationBean
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R

/** Route to a store ("navi"), chosen among the stores found ("list"); "开始导航" hands it to a map app. */
class Navigationactivity : BaseActivity() {
    private var img_back: android.widget.ImageView? = null
    private var tv_start_navigation: TextView? = null
    private var navi: NewNavigationBean.NavigationDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        findViewById<TextView>(R.id.txt_title).text = "门店导航"
        // A missing "list" extra, or one of another type, gives an empty list.
        val list = intent.getSerializableExtra("list") as? ArrayList<NewNavigationBean.NavigationDetail> ?: ArrayList()
        show(intent.getSerializableExtra("navi") as? NewNavigationBean.NavigationDetail)
        val lv = findViewById<ListView>(R.id.lv_stores)
        lv.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { it.name })
        lv.setOnItemClickListener { _, _, position, _ -> show(list[position]) }
    }

    /**
     * A null store clears both labels and leaves navi null, so the navigation button then does
     * nothing.
     */
    private fun show(store: NewNavigationBean.NavigationDetail?) {
        navi = store
        findViewById<TextView>(R.id.tv_store_name).text = store?.name
        findViewById<TextView>(R.id.tv_store_address).text = store?.addressDetail
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.tv_start_navigation -> {
                val store = navi ?: return
                try {
                    // Example: lat 31.2 and lng 121.5 give geo:31.2,121.5?q= followed by the
                    // URL-encoded address.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${store.lat},${store.lng}?q=" + Uri.encode(store.addressDetail))))
                } catch (e: Exception) {
                    MAlert.alert("请先安装地图应用")
                }
            }
        }
    }
}
