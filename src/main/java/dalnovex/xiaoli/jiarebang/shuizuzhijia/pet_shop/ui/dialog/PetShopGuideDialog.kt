package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import dalnovex.xiaoli.jiarebang.R

/**
 * The map's first-visit guide: how to order a home service, and the store that will serve.
 */
class PetShopGuideDialog(context: Context, shopAddress: String) : Dialog(context) {
    private val tvShopAddress: TextView

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_pet_shop_guide, null)
        setContentView(layout)
        tvShopAddress = layout.findViewById(R.id.tvShopAddress)
        layout.findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
        setShopAddress(shopAddress)
    }

    fun setShopAddress(address: String) {
        tvShopAddress.text = address
    }
}
