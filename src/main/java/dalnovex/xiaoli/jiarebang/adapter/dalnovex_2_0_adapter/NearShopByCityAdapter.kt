/*
 * Lists nearby stores, each with a fixed drawable icon, its name and an address line built from
 * address_detail after a label. Each convert stores the ViewHolder it binds in holder, so holder
 * ends up pointing at the most recently bound row. notifyData sets needChange, passes the flag to
 * that one holder for tv_shop_address, then refreshes the list.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.app.Activity
import android.widget.ImageView
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.beans.StoreListBean
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

class NearShopByCityAdapter(private val fragment: Activity, datas: List<StoreListBean.ListEntity>, vararg layoutId: Int) : MutiplyCommonAdapter<StoreListBean.ListEntity>(fragment, datas, layoutId[0]) {
    var holder: ViewHolder? = null;
    var needChange = false;

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemPosition(position: Int) {

    }

    override fun convert(holder: ViewHolder?, t: StoreListBean.ListEntity?, type: Int, position: Int) {
        this.holder = holder;
        XGlideLoader.displayImage(fragment, R.drawable.taobao, holder!!.getView(R.id.iv_shop) as ImageView)
        holder.setText(R.id.tv_shop_name, t!!.name)
        holder.setText(R.id.tv_shop_address, "地址：" + t.address_detail)
    }

    /**
     * Call this only after at least one row has been bound, because holder is asserted non-null.
     */
    fun notifyData() {
        needChange = true;
        holder!!.setNeedChange(R.id.tv_shop_address, needChange)
        notifyDataSetChanged()
    }
}
