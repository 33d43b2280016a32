/*
 * Lists every sub-category of the goods categories as "top / sub" and opens NewShelvesActivity for
 * the one tapped. onCreate asks the presenter for the categories. update parses the JSON array of
 * top categories, each with a "children" array, into two parallel lists: names for the rows and
 * ids for the top and sub ids. A row's position indexes both lists.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.NewShelvesActivity
import org.json.JSONArray
import java.util.Observable
import java.util.Observer

/** Goods categories from the server ("top / sub"); a category opens its goods list. */
class NewGoodsClassifyActivity : BaseActivity(), Observer {
    private var img_back: android.widget.ImageView? = null
    private val shopPresenter = ShopPresenter(this)
    private val names = ArrayList<String>()
    /**
     * Each entry is {top id, sub id}, at the same index as its name in names.
     */
    private val ids = ArrayList<IntArray>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_goods_classify)
        findViewById<TextView>(R.id.txt_title).text = "商品分类"
        // The tapped position reads names and ids at the same index, so the two lists must stay
        // the same length.
        findViewById<ListView>(R.id.lv_classify).setOnItemClickListener { _, _, position, _ ->
            startActivity(NewShelvesActivity.createIntent(this).putExtra("title", names[position])
                    .putExtra("top_cate_id", ids[position][0]).putExtra("cate_id", ids[position][1])
                    .putExtra("city", intent.getStringExtra("city")))
        }
        shopPresenter.goodsCategory()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        // Here data is JSON text. A top category with an empty "children" array adds no row, and a
        // missing "children" key throws JSONException.
        val tops = JSONArray(entity.data as String)
        for (i in 0 until tops.length()) {
            val top = tops.getJSONObject(i)
            val children = top.getJSONArray("children")
            for (j in 0 until children.length()) {
                // Example: top {id 3, name 鱼缸} with child {id 12, name 小型} adds the row "鱼缸 / 小型"
                // and the ids {3, 12}.
                names.add(top.getString("name") + " / " + children.getJSONObject(j).getString("name"))
                ids.add(intArrayOf(top.getInt("id"), children.getJSONObject(j).getInt("id")))
            }
        }
        // update appends to names and ids, so the adapter is built from every entry gathered so
        // far.
        findViewById<ListView>(R.id.lv_classify).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }
}
