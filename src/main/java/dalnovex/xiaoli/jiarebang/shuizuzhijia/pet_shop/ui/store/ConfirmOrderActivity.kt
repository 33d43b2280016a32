/*
 * Shows a confirmation screen for chosen pet-shop items. The incoming items are split by category
 * into two lists, each with its own adapter. Plus and minus taps change quantities, and a combined
 * total price is kept up to date. Customer, time, pet, bowl and address details are read from
 * SPPetShopUtil, and a section is hidden when its key value is empty. initData depends on the
 * lists and adapters that initViews creates. Committing merges both lists into JSON, starts
 * SubmittingActivity with the stored values as extras, and finishes tracked store and confirm
 * screens.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dalmenix.pondteam.app.MyApplication
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.UtilsBigDecimal
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import kotlinx.android.synthetic.main.activity_confirm_order.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.SubmittingActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ConfirmGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ConfirmOrderGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.SPPetShopUtil
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point

class ConfirmOrderActivity : BaseActivity() {
    private lateinit var mConfirmGoodsAdapter: ConfirmGoodsAdapter
    private lateinit var mConfirmOrderGoodsAdapter: ConfirmOrderGoodsAdapter
    /**
     * These lists are the adapters' own backing lists and are changed in place. mList holds items
     * whose cate is not "6" (shown in rvGoods). mOrderList holds items whose cate is "6" (shown in
     * rvOrderGoods).
     */
    private lateinit var mList: ArrayList<ConfirmItemBean>
    private lateinit var mOrderList: ArrayList<ConfirmItemBean>


    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("服务专区")
        mList = arrayListOf()
        mConfirmGoodsAdapter = ConfirmGoodsAdapter(R.layout.item_confirm_goods, mList)
        mConfirmGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.framePlus -> {
                    // Quantity is capped at 99. At 99 the alert shows and the early return skips
                    // both the increment and setAllPrice.
                    if (mList[position].cnt == 99) {
                        MAlert.alert("最多选择99件")
                        return@setOnItemChildClickListener
                    }
                    mList[position].cnt++
                    mConfirmGoodsAdapter.notifyDataSetChanged()
                }
                R.id.frameReduce -> {
                    // Dropping to zero removes the row, so an item with cnt 1 disappears after one
                    // tap. When the last row goes, the whole rvGoods list is hidden.
                    mList[position].cnt--
                    if (mList[position].cnt == 0) {
                        mList.removeAt(position)
                    }
                    if (mList.size == 0) {
                        rvGoods.visibility = View.GONE
                    }
                    mConfirmGoodsAdapter.notifyDataSetChanged()
                }
            }
            // Runs after every child click on a row, including clicks on views that match neither
            // branch, so the total always follows the current counts.
            setAllPrice()
        }
        rvGoods.adapter = mConfirmGoodsAdapter
        rvGoods.layoutManager = LinearLayoutManager(this)
        // Turns off nested scrolling for this list.
        rvGoods.isNestedScrollingEnabled = false

        mOrderList = arrayListOf()
        mConfirmOrderGoodsAdapter = ConfirmOrderGoodsAdapter(R.layout.item_confirm_order_goods, mOrderList)
        // Same quantity rules as the other list. The difference is that emptying this list hides
        // the llOrderGoods container rather than the list alone.
        mConfirmOrderGoodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.framePlus -> {
                    if (mOrderList[position].cnt == 99) {
                        MAlert.alert("最多选择99件")
                        return@setOnItemChildClickListener
                    }
                    mOrderList[position].cnt++
                    mConfirmOrderGoodsAdapter.notifyDataSetChanged()
                }
                R.id.frameReduce -> {
                    mOrderList[position].cnt--
                    if (mOrderList[position].cnt == 0) {
                        mOrderList.removeAt(position)
                    }
                    if (mOrderList.size == 0) {
                        llOrderGoods.visibility = View.GONE
                    }
                    mConfirmOrderGoodsAdapter.notifyDataSetChanged()
                }
            }
            setAllPrice()
        }
        rvOrderGoods.adapter = mConfirmOrderGoodsAdapter
        rvOrderGoods.layoutManager = LinearLayoutManager(this)
        rvOrderGoods.isNestedScrollingEnabled = false

        tvName.text = SPPetShopUtil.get("USER_NAME")
        tvPhone.text = SPPetShopUtil.get("USER_PHONE")
        tvTimeYMdW.text = SPPetShopUtil.get("PET_TIME_YMD")
        tvTimeHms.text = SPPetShopUtil.get("PET_TIME_HMS")
        // An empty pet name/type hides both the pet info row and its reminder row. Otherwise both
        // are filled from storage.
        if (SPPetShopUtil.get("PET_PET_NAME_TYPE").isEmpty()) {
            llPetInfo.visibility = View.GONE
            llPetReminder.visibility = View.GONE
        } else {
            tvPetInfo.text = SPPetShopUtil.get("PET_PET_NAME_TYPE")
            tvPetReminder.text = SPPetShopUtil.get("PET_REMINDER")
        }

        // BOWL_NAME decides the whole bowl section. An empty name hides the name, type and
        // reminder rows together.
        if (SPPetShopUtil.get("BOWL_NAME").isEmpty()) {
            llWaterName.visibility = View.GONE
            llWaterType.visibility = View.GONE
            llWaterReminder.visibility = View.GONE
        } else {
            tvWaterName.text = SPPetShopUtil.get("BOWL_NAME")
            tvWaterType.text = SPPetShopUtil.get("BOWL_TYPE")
            tvWaterReminder.text = SPPetShopUtil.get("BOWL_INFO")
        }

        val address = SPPetShopUtil.get("SERVICE_ADDRESS")
        // The part after the last space is shown separately as the address name
        if (address.lastIndexOf(" ") == -1) {
            tvAddress.text = (address)
            tvAddressName.text = ""
        } else {
            // Example: for "Road 5 Home" the last space is at index 6. tvAddress gets "Road 5",
            // and the tail " Home" is trimmed to "Home" for tvAddressName.
            tvAddress.text = (address.substring(0, address.lastIndexOf(" ")).trim())
            tvAddressName.text = (address.substring(address.lastIndexOf(" "), address.length).trim())
        }
        tvCommitOrder.setOnClickListener {
            // Appends the order-list items to mList in place, so GOODS_INFO carries every
            // remaining item from both sections.
            mList.addAll(mOrderList)
            // Apart from GOODS_INFO, every extra is copied straight from SPPetShopUtil under the
            // same key name.
            startActivity(Intent(this, SubmittingActivity::class.java)
                    .putExtra("USER_ADDRESS_LAT", SPPetShopUtil.get("USER_ADDRESS_LAT"))
                    .putExtra("USER_ADDRESS_LNG", SPPetShopUtil.get("USER_ADDRESS_LNG"))
                    .putExtra("USER_ADDRESS_ID", SPPetShopUtil.get("USER_ADDRESS_ID"))
                    .putExtra("SERVICE_ADDRESS", SPPetShopUtil.get("SERVICE_ADDRESS"))
                    .putExtra("PET_ID", SPPetShopUtil.get("PET_ID"))
                    .putExtra("PET_PET_NAME_TYPE", SPPetShopUtil.get("PET_PET_NAME_TYPE"))
                    .putExtra("PET_REMINDER", SPPetShopUtil.get("PET_REMINDER"))
                    .putExtra("BOWL_ID", SPPetShopUtil.get("BOWL_ID"))
                    .putExtra("BOWL_NAME", SPPetShopUtil.get("BOWL_NAME"))
                    .putExtra("BOWL_TYPE", SPPetShopUtil.get("BOWL_TYPE"))
                    .putExtra("BOWL_INFO", SPPetShopUtil.get("BOWL_INFO"))
                    .putExtra("STORE_ID", SPPetShopUtil.get("STORE_ID"))
                    .putExtra("CAR_ID", SPPetShopUtil.get("CAR_ID"))
                    .putExtra("GOODS_INFO", SingleGson.getGson().toJson(mList))
                    .putExtra("USER_NAME", SPPetShopUtil.get("USER_NAME"))
                    .putExtra("USER_PHONE", SPPetShopUtil.get("USER_PHONE"))
                    .putExtra("PET_TIME_YMD", SPPetShopUtil.get("PET_TIME_YMD"))
                    .putExtra("PET_TIME_HMS", SPPetShopUtil.get("PET_TIME_HMS")))

            // Finishes any tracked PetStoreActivity or ConfirmOrderActivity whose class name
            // matches, so going back from SubmittingActivity does not land on the store or on an
            // earlier confirm screen.
            for (activity in MyApplication.getInstance().activityList) {
                // The match uses literal fully qualified class names, so renaming or moving either
                // class would stop it. Entries whose reference is cleared yield null and are not
                // finished.
                if ("dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.PetStoreActivity" == activity.get()?.javaClass?.name) {
                    activity?.get()?.finish()
                }
                if ("dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.ConfirmOrderActivity" == activity.get()?.javaClass?.name) {
                    activity?.get()?.finish()
                }
            }
            // Closes this screen even when it was not found in the tracked list.
            finish()
        }
    }

    /**
     * Sums each list separately and then adds the two sums. Each item contributes
     * UtilsBigDecimal.mul of its price (passed through format2Point) and cnt with 2 as the last
     * argument. Empty lists contribute 0.0, so with no items the total reads as 0.0.
     */
    private fun setAllPrice() {
        var orderGoodsPrice = 0.0
        var goodsPrice = 0.0
        mOrderList.forEach {
            orderGoodsPrice = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price), it.cnt, 2), orderGoodsPrice)
        }
        mList.forEach {
            goodsPrice = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price), it.cnt, 2), goodsPrice)
        }
        // Displays the Double's default string form, with no fixed number of decimal places
        // applied here.
        tvAllPrices.text = "${UtilsBigDecimal.add(orderGoodsPrice, goodsPrice)}"
    }

    override fun initData() {
        // The casts require the "data" extra to be an ArrayList whose elements are all
        // ConfirmItemBean. Any other element type throws a ClassCastException.
        intent.getSerializableExtra("data").let {
            for (confirmItemBean in (it as ArrayList<*>)) {
                // Category "6" goes to the order list, and every other value, including an
                // unexpected one, goes to mList.
                if ((confirmItemBean as ConfirmItemBean).cate == "6") {
                    mOrderList.add(confirmItemBean)
                } else {
                    mList.add(confirmItemBean)
                }
            }
            mConfirmGoodsAdapter.notifyDataSetChanged()
            mConfirmOrderGoodsAdapter.notifyDataSetChanged()
            // Only the order section is hidden on load. The total is computed once here so it
            // matches the initial counts.
            if (mOrderList.size == 0) {
                llOrderGoods.visibility = View.GONE
            }
            setAllPrice()
        }
    }

    /**
     * Supplies the layout whose views the synthetic imports such as rvGoods and tvAllPrices refer
     * to.
     */
    override fun setView(): Int {
        return R.layout.activity_confirm_order
    }

}
