/*
 * Shows a store's goods categories on the left and the goods of the selected category on the
 * right, lets the user pick goods into a cart, and passes the picks to ConfirmOrderActivity.
 * initData asks the presenter for categories; results come back through the Observer update
 * callback, which selects the first category and requests its goods. chooseGoodsList is the
 * selection every view is derived from. initCarData splits it into the cart lists mList and
 * mOrderList, setAllPrice recomputes the totals, and initRightList or plusReduceGoods set the
 * right-hand check marks.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.UtilsBigDecimal
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_pet_store.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ConfirmItemBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerStoreLeftBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PerStoreRightBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.ConfirmOrderCarAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.PetStoreLeftAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.adapter.PetStoreRightAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point

class PetStoreActivity : BaseActivity(), Observer {
    private lateinit var mList: ArrayList<ConfirmItemBean>
    private lateinit var mPetStoreRightList: java.util.ArrayList<PerStoreRightBean>
    private lateinit var mPetStoreLeftList: ArrayList<PerStoreLeftBean>
    private lateinit var mConfirmCarAdapter: ConfirmOrderCarAdapter
    private lateinit var mPetStoreRightAdapter: PetStoreRightAdapter
    private lateinit var mPetStoreLeftAdapter: PetStoreLeftAdapter
    /**
     * Every selected item, each with its own cnt; mList and mOrderList hold the same object
     * references, so a cnt change through either cart list is seen here too.
     */
    private val chooseGoodsList: ArrayList<ConfirmItemBean> = ArrayList()
    private val userPresenter = UserPresenter(this)
    private lateinit var mOrderList: ArrayList<ConfirmItemBean>
    /**
     * Read from the launching intent; sent with every goods query together with curCuteId.
     */
    private var storeId = "0"
    /**
     * Id of the category whose goods are on the right; stays "0" until a category is chosen, and
     * is stamped as cate on every item picked or opened.
     */
    private var curCuteId = "0"
    private lateinit var mConfirmOrderCarAdapter: ConfirmOrderCarAdapter
    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("服务专区")
        storeId = intent.getStringExtra("storeId")
        mPetStoreLeftList = ArrayList()
        mPetStoreLeftAdapter = PetStoreLeftAdapter(mPetStoreLeftList)
        // Picking a category leaves exactly one left item checked, retitles the page and reloads
        // the right list from the server for this store and category.
        mPetStoreLeftAdapter.setOnItemClickListener { adapter, view, position ->
            curCuteId = mPetStoreLeftList[position].id
            mPetStoreLeftList.forEachIndexed { index, petStoreLeftBean ->
                mPetStoreLeftList[index].isCheck = index == position
            }
            mPetStoreLeftAdapter.notifyDataSetChanged()
            tvTitle.text = mPetStoreLeftList[position].name
            mPetStoreRightAdapter.setType(mPetStoreLeftList[position].name)
            userPresenter.By_PsStoreGoods_queryShow(storeId, curCuteId)
        }
        rvLeft.adapter = mPetStoreLeftAdapter
        rvLeft.layoutManager = LinearLayoutManager(this)


        mPetStoreRightList = ArrayList()
        mPetStoreRightAdapter = PetStoreRightAdapter(mPetStoreRightList)
        // Opens the detail screen with request code 108, which onActivityResult checks; apply also
        // writes curCuteId into the list bean itself, not a copy.
        mPetStoreRightAdapter.setOnItemClickListener { _, _, position ->
            startActivityForResult(Intent(mBaseActivity, PetStoreGoodsDetailActivity::class.java).putExtra("data", mPetStoreRightList[position].apply { cate = curCuteId }), 108)
        }
        mPetStoreRightAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvSelectSpecifications -> {
                    startActivityForResult(Intent(mBaseActivity, PetStoreGoodsDetailActivity::class.java).putExtra("data", mPetStoreRightList[position].apply { cate = curCuteId }), 108)
                }
                // The check box toggles the goods in or out of the selection with a count of 1,
                // then rebuilds the cart and totals.
                R.id.ivCheck -> {
                    val bean = mPetStoreRightList[position]
                    bean.isCheck = !bean.isCheck
                    mPetStoreRightAdapter.notifyItemChanged(position)

                    if (!bean.isCheck) {
                        // Removes only the first selection with this id, whatever its cate or
                        // sku_id; break stops the loop before the shifted indices are read.
                        for (index in chooseGoodsList.indices) {
                            if (chooseGoodsList[index].id == mPetStoreRightList[position].id) {
                                chooseGoodsList.removeAt(index)
                                break
                            }
                        }
                    } else {
                        chooseGoodsList.add(ConfirmItemBean().apply {
                            img = bean.cover
                            id = bean.id
                            sub_title = bean.type
                            price = bean.price
                            title = bean.name
                            cate = curCuteId
                            cnt = 1
                        })
                    }
                    initCarData()
                    setAllPrice()
                }
            }
        }
        rvRight.adapter = mPetStoreRightAdapter
        rvRight.layoutManager = LinearLayoutManager(this)
        tvCommitOrder.setOnClickListener {
            // An empty selection never reaches the confirm screen; the whole list is passed as the
            // "data" extra.
            if (chooseGoodsList.isEmpty()) {
                MAlert.alert("请选择商品")
                return@setOnClickListener
            }
            startActivity(Intent(this,ConfirmOrderActivity::class.java).putExtra("data",chooseGoodsList))
        }
        frameCar.setOnClickListener {
            frameCar.visibility = View.GONE
        }
        ivCarIcon.setOnClickListener {
            // The cart overlay toggles only when at least one cart list has items.
            if (mList.isEmpty() && mOrderList.isEmpty()) {
                return@setOnClickListener
            }
            frameCar.visibility = if (frameCar.visibility == View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        mList = ArrayList()
        mConfirmCarAdapter = ConfirmOrderCarAdapter(R.layout.item_confirm_order_car, mList)
        mConfirmCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Reducing to zero removes the item from chooseGoodsList inside plusReduceGoods,
                // so it is also dropped here to keep the cart list in step.
                R.id.frameReduce -> {
                    plusReduceGoods(false, mList[position])
                    if (mList[position].cnt == 0) {
                        mList.removeAt(position)
                    }
                    mConfirmCarAdapter.notifyDataSetChanged()
                }
                R.id.framePlus -> {
                    // Counts are capped at 99; the alert returns before setAllPrice, so totals
                    // stay unchanged.
                    if (mList[position].cnt == 99) {
                        MAlert.alert("最多选择99件")
                        return@setOnItemChildClickListener
                    }
                    plusReduceGoods(true, mList[position])
                    mConfirmCarAdapter.notifyDataSetChanged()
                }
            }
            setAllPrice()
        }
        rvGoods.adapter = mConfirmCarAdapter
        rvGoods.layoutManager = LinearLayoutManager(mBaseActivity)
        rvGoods.isNestedScrollingEnabled = false

        mOrderList = ArrayList()
        mConfirmOrderCarAdapter = ConfirmOrderCarAdapter(R.layout.item_confirm_order_car, mOrderList)
        mConfirmOrderCarAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.frameReduce -> {
                    plusReduceGoods(false, mOrderList[position])
                    if (mOrderList[position].cnt == 0) {
                        mOrderList.removeAt(position)
                    }
                    // When the last category "6" item goes, its section is hidden straight away
                    // instead of waiting for initCarData.
                    if (mOrderList.size == 0) {
                        llOrderGoods.visibility = View.GONE
                    }
                    mConfirmOrderCarAdapter.notifyDataSetChanged()
                }
                R.id.framePlus -> {
                    if (mOrderList[position].cnt == 99) {
                        MAlert.alert("最多选择99件")
                        return@setOnItemChildClickListener
                    }
                    plusReduceGoods(true, mOrderList[position])
                    mConfirmOrderCarAdapter.notifyDataSetChanged()
                }
            }
            setAllPrice()
        }
        rvOrderGoods.adapter = mConfirmOrderCarAdapter
        rvOrderGoods.layoutManager = LinearLayoutManager(mBaseActivity)
        rvOrderGoods.isNestedScrollingEnabled = false
        // Clears all three lists; with chooseGoodsList empty, initRightList unchecks every right
        // item.
        tvClearCar.setOnClickListener {
            mList.clear()
            mOrderList.clear()
            chooseGoodsList.clear()
            frameCar.visibility = View.GONE
            initRightList()
            setAllPrice()
        }
        initData()
    }

    /**
     * Finds the selection with the same id, cate and sku_id, then steps its cnt up or down; at
     * zero it is removed. Every right item with that id is then checked, or unchecked if the entry
     * was removed. When no entry matches, isDeleted stays false and those items are checked.
     */
    private fun plusReduceGoods(plusReduce: Boolean, bean: ConfirmItemBean) {
        var isDeleted = false
        for (index in chooseGoodsList.indices) {
            val confirmItemBean = chooseGoodsList[index]
            // Because bean usually is the same object as the match, the cnt change shows in the
            // cart list that called this.
            if (confirmItemBean.id == bean.id && confirmItemBean.cate == bean.cate&&confirmItemBean.sku_id==bean.sku_id) {
                if (plusReduce) {
                    chooseGoodsList[index].cnt++
                } else {
                    chooseGoodsList[index].cnt--

                }
                if (chooseGoodsList[index].cnt == 0) {
                    chooseGoodsList.removeAt(index)
                    isDeleted = true
                }
                break
            }
        }
        mPetStoreRightList.forEach {
            if (it.id == bean.id) {
                it.isCheck = !isDeleted
            }
        }
        mPetStoreRightAdapter.notifyDataSetChanged()
    }

    /**
     * A result from the detail screen adds the returned item, or raises its cnt by 1 when contains
     * finds it already selected; both rely on ConfirmItemBean's equals.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 108 && resultCode == Activity.RESULT_OK && data != null) {
            val bean = data.getSerializableExtra("data") as ConfirmItemBean
            // indexOf finds the first equal entry, so only that one is incremented.
            if (chooseGoodsList.contains(bean)) {
                chooseGoodsList[chooseGoodsList.indexOf(bean)].cnt += 1
            } else {
                chooseGoodsList.add(bean)
            }
            initCarData()
            initRightList()
            setAllPrice()

        }
    }

    /**
     * Rebuilds both cart lists from chooseGoodsList in selection order; it must follow any change
     * to the selection, or the cart shows stale items.
     */
    private fun initCarData() {
        mList.clear()
        mOrderList.clear()
        // Goods of category "6" are listed in the separate order section
        chooseGoodsList.forEach {
            if (it.cate == "6") {
                mOrderList.add(it)
            } else {
                mList.add(it)
            }
        }
        mConfirmCarAdapter.notifyDataSetChanged()
        mConfirmOrderCarAdapter.notifyDataSetChanged()
        // The category "6" section is shown only when it has entries.
        llOrderGoods.visibility = if (mOrderList.size == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Both totals are public and reset on each setAllPrice call.
     */
    var allPrice = 0.0
    var count = 0
    /**
     * Sums price times cnt over all selections. For example, picks priced "12.5" ×2 and "3" ×1
     * give 28.0 and count 3. The same count goes to the badge and the 合计 label.
     */
    private fun setAllPrice() {
        allPrice = 0.0
        count = 0
        chooseGoodsList.forEach {
            allPrice = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(it.price), it.cnt, 2), allPrice)
            count += it.cnt
        }
        // The badge hides on an empty selection, though its text is still set to 0.
        tvCarCount.visibility = if (chooseGoodsList.size == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvCarCount.text = count.toString()
        tvAllHeJi.text = "合计:" + count + "件"
        tvAllPrice.text = allPrice.toString()
        mConfirmCarAdapter.notifyDataSetChanged()
        mConfirmOrderCarAdapter.notifyDataSetChanged()
        // Count is recomputed from the two cart lists for the 共…件商品 label.
        count = 0
        mList.forEach {
            count += it.cnt
        }
        mOrderList.forEach {
            count += it.cnt
        }
        tvGoodsCount.text = "共" + count + "件商品"
        // An empty cart also closes the overlay, so it never stays open with no items.
        if (mOrderList.size + mList.size == 0) {
            frameCar.visibility = View.GONE
        }
    }

    override fun setView(): Int {
        return R.layout.activity_pet_store
    }

    override fun initData() {
        userPresenter.By_PsStoreGoods_cate()
    }

    /**
     * handlerError may yield no entity, and then nothing happens; a nonzero code only shows the
     * server message. The eventType picks which list the JSON data fills.
     */
    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity != null) {
            if (entity.code == 0) {
                when (entity.eventType) {
                    "BY_PSSTOREGOODS_CATE_SUCCESS" -> {
                        // The data is turned to a string and parsed by Gson as an array of
                        // category beans.
                        val list = SingleGson.getGson().fromJson<java.util.ArrayList<PerStoreLeftBean>>(entity.data.toString(), object : TypeToken<java.util.ArrayList<PerStoreLeftBean>>() {}.type)
                        mPetStoreLeftList.clear()
                        mPetStoreLeftList.addAll(list)
                        // The first category is auto-selected and its goods requested, the same
                        // steps as a user click; with no categories the right list stays as it
                        // was.
                        if (mPetStoreLeftList.isNotEmpty()) {
                            val petStoreLeftBean = mPetStoreLeftList[0]
                            petStoreLeftBean.isCheck = true
                            curCuteId = petStoreLeftBean.id
                            tvTitle.text = petStoreLeftBean.name
                            mPetStoreRightAdapter.setType(petStoreLeftBean.name)
                            userPresenter.By_PsStoreGoods_queryShow(storeId, curCuteId)

                        }
                        mPetStoreLeftAdapter.notifyDataSetChanged()

                    }
                    "BY_PSSTOREGOODS_CATE_FAIL" -> {
                        MAlert.alert(entity.msg)
                    }
                    "BY_PSSTOREGOODS_QUERYSHOW_SUCCESS" -> {
                        val list = SingleGson.getGson().fromJson<java.util.ArrayList<PerStoreRightBean>>(entity.data.toString(), object : TypeToken<java.util.ArrayList<PerStoreRightBean>>() {}.type)
                        mPetStoreRightList.clear()
                        mPetStoreRightList.addAll(list)
                        // The new goods list comes from the server unchecked, so selections are
                        // reapplied before display.
                        initRightList()

                        if (mPetStoreRightList.isNotEmpty()) {
                            // Scrolls back to the top so a new category does not open at the old
                            // scroll offset.
                            rvRight.scrollToPosition(0)
                        }
                    }
                    "BY_PSSTOREGOODS_QUERYSHOW_FAIL" -> {
                        MAlert.alert(entity.msg)
                    }


                }
            } else {
                MAlert.alert(entity.msg)
            }
        }
    }

    /**
     * Checks every right item whose id matches any selection, in this or another category. It
     * never unchecks single items; only an empty selection clears all checks.
     */
    private fun initRightList() {
        chooseGoodsList.forEachIndexed { index, _ ->
            mPetStoreRightList.forEach {
                if (chooseGoodsList[index].id == it.id) {
                    it.isCheck = true
                }
            }
        }
        if (chooseGoodsList.isEmpty()) {
            mPetStoreRightList.forEach {
                it.isCheck = false
            }
        }
        mPetStoreRightAdapter.notifyDataSetChanged()
    }
}
