package dalnovex.xiaoli.jiarebang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.UserDeviceData

/** One cell per device kind: its name and how many the city's users have. */
class UserDeviceDataAdapter : BaseQuickAdapter<UserDeviceData, BaseViewHolder>(R.layout.item_user_device_data) {
    override fun convert(helper: BaseViewHolder, item: UserDeviceData?) {
        item ?: return
        helper.setText(R.id.tvDeviceName, item.name).setText(R.id.tvDeviceCount, item.count.toString())
    }
}
