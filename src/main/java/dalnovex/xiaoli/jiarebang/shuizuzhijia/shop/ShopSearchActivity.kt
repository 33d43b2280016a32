/*
 * Searches goods by keyword and shows the matches in a two-column grid. onClick reads the trimmed
 * text of the search field and shows an alert when it is empty. Otherwise it asks ShopPresenter
 * for goods in the user's province, and the presenter reports back through update because this
 * activity is its Observer. update replaces the grid's data with the returned list, or shows the
 * server message as an alert when the code is non-zero. Tapping a cell opens GoodDetailActivity
 * with that item's id as text.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.GoodsListAdapter
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.custom.ClearEditText
import dalnovex.xiaoli.jiarebang.interfaces.IRecycleviewClick
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity
import java.util.Observable
import java.util.Observer

/** Goods search: the goods whose name holds the typed words; a result opens its detail. */
class ShopSearchActivity : BaseActivity(), Observer {
    private var img_back: android.widget.ImageView? = null
    private var tv_search: TextView? = null
    /**
     * The presenter takes this activity as its observer, so the result of goodsList arrives in
     * update.
     */
    private val shopPresenter = ShopPresenter(this)
    private val adapter = GoodsListAdapter(R.layout.item_goodslist)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_search)
        findViewById<TextView>(R.id.txt_title).text = "搜索"
        val rv = findViewById<RecyclerView>(R.id.rv_goodlist)
        // Two cells per row.
        rv.layoutManager = GridLayoutManager(this, 2)
        adapter.setOnItemClickLisenter(object : IRecycleviewClick {
            override fun onItemClick(position: Int) {
                // The id is sent as a string; a null item gives the text "null", which
                // GoodDetailActivity's toIntOrNull rejects with its not-found alert.
                GoodDetailActivity.start(this@ShopSearchActivity, adapter.getItem(position)?.id.toString(), "")
            }

            override fun onItemLongClick(position: Int) {
            }
        })
        rv.adapter = adapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.tv_search -> {
                val keyword = findViewById<ClearEditText>(R.id.et_search_content).text.toString().trim()
                // Input made only of whitespace trims to empty, so it shows an alert and no
                // request is sent.
                if (keyword.isEmpty()) {
                    MAlert.alert("请输入商品名称")
                    return
                }
                // The keyword and the province are the only inputs that vary; the numeric
                // arguments are fixed.
                shopPresenter.goodsList(EmptyUtil.getSp("id"), 0, 0, keyword, 0, 1, 100, CommonParams.getProvince())
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType === shopPresenter.goodsList_success) {
            val bean = entity.data as ShopGoodsListBean
            // setNewData replaces the earlier results rather than appending, so each search shows
            // only its own matches.
            adapter.setNewData(bean.list)
            if (bean.list.isEmpty()) MAlert.alert("没有结果")
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, ShopSearchActivity::class.java)
    }
}
