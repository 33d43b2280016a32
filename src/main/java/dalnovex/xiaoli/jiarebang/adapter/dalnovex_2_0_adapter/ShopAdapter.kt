/*
 * Shows navigation entries as shop rows, each with a fixed drawable icon, its name and an address
 * line built from addressDetail after a label. Each convert stores the ViewHolder it binds in
 * holder, so holder always refers to the most recently bound row.
 */
package dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter

import android.content.Context
import android.widget.ImageView
import com.dalmenix.pondteam.bean.NavigationBean
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.MutiplyCommonAdapter
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.baseAdapter.ViewHolder
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader

class ShopAdapter(private val context: Context, datas: List<NavigationBean.NavigationDetail>, vararg layoutId: Int) : MutiplyCommonAdapter<NavigationBean.NavigationDetail>(context, datas, layoutId[0]) {
    var holder: ViewHolder? = null;
    var needChange = false;

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemPosition(position: Int) {

    }

    override fun convert(holder: ViewHolder?, t: NavigationBean.NavigationDetail?, type: Int, position: Int) {
        this.holder = holder;
        XGlideLoader.displayImage(context, R.drawable.taobao, holder!!.getView(R.id.iv_shop) as ImageView)
        holder.setText(R.id.tv_shop_name, t!!.name)
        holder.setText(R.id.tv_shop_address, "地址：" + t.addressDetail)
    }

    /**
     * Call this only after a row has been bound, or holder!! throws. The flag goes to that single
     * holder's tv_shop_address before the whole list is refreshed.
     */
    fun notifyData() {
        needChange = true;
        holder!!.setNeedChange(R.id.tv_shop_address, needChange)
        notifyDataSetChanged()
    }
}
