/*
 * Shows an Order passed in the "data" intent extra and lets the user rate it, write a comment and
 * attach pictures before posting the evaluation. Picked pictures are uploaded at once through
 * UploadImageUtils, and uploadSuccess stores the returned ids in sb and the image urls in
 * mPictureList. Those two lists and mAlbumFiles are kept in the same order by position. The
 * toolbar's right button sends the star value, the text and sb's ids through userPresenter. The
 * result comes back to update, which finishes the activity on success.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.UtilsBigDecimal
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_evaluate.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.beans.UploadImageBean
import dalnovex.xiaoli.jiarebang.custom.MyRatingBar
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.Order
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.order.adapter.ServiceOrderChildGoodsAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ImageAlbumAdapter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.format2Point
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.ft4
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getOrderStateDes
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getServiceStateDes
import dalnovex.xiaoli.jiarebang.utils.uploadmultipleimage.UploadImageUtils

/**
 *
 *评价
 *
 */
class EvaluateActivity : BaseActivity(), Observer, UploadImageUtils.UploadResult {
    /**
     * The presenter is built with this activity as its Observer, so its replies arrive in update
     * below.
     */
    private var userPresenter = UserPresenter(this)
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private var weekFormat = SimpleDateFormat("yyyy-MM-dd (EEEE)", Locale.getDefault())
    /**
     * Assigned in initViews, before any click on the toolbar button can read it.
     */
    lateinit var bean: Order
    override fun setView(): Int {
        return R.layout.activity_evaluate
    }
    /**
     * Stays at 5.0 if the user never touches the rating bar; the listener on rb_star overwrites
     * it.
     */
    var star=5.0f

    override fun initViews(savedInstanceState: Bundle?) {

        initCustomToolbar("评价")
        customtoolbar.setMainTitleRightText("发布")
        customtoolbar.setMainTitleRightColor(Color.BLACK)
        customtoolbar.setRightViewOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Used when the input is blank or only whitespace; otherwise the untrimmed text is
                // sent.
                var contentStr = "不错，很满意"
                if (et_comment_content.text.toString().trim().isNotEmpty()) {
                    contentStr = et_comment_content.text.toString()
                }
                // sb holds the uploaded image ids joined by commas, and is empty when nothing was
                // uploaded.
                userPresenter.By_PsOrders_evaluateOrder(EmptyUtil.getSp("id"), bean.id, star.toString(), contentStr, sb.toString())




            }
        })

        bean = intent.getSerializableExtra("data") as Order
        tvNumber.text = "订单编号:${bean.order_no}"
        // create_time is in seconds, so it is multiplied by 1000 for Date's milliseconds; a
        // non-numeric value throws here, outside the try below.
        tvTime.text = dateFormat.format(Date(bean.create_time.toLong() * 1000))
        // order_day is parsed as yyyyMMdd and shown again with the weekday name.
        tvAppointmentTime.text = weekFormat.format(SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(bean.order_day))
        tvState.text = getOrderStateDes(bean.order_status)

        // For a completed order, the evaluation status replaces the order status text.
        if (bean.order_status == "complete") {
            tvState.text = getServiceStateDes(bean.evaluate_status)
        }

        // Only the first two space-separated parts are shown, as address and name; any further
        // parts are dropped.
        val addrSplit = bean.address_detail.split(" ")
        tvAddress.text = addrSplit[0]
        tvAddressName.text = if (addrSplit.size > 1) addrSplit[1] else ""
        //<editor-fold desc="各种判断和计算">
        try {
            // A single item with cate "6" is enough to switch the screen to the order layout and
            // hide the appointment time.
            var isOrder = false
            for (itemInfoB in bean.item_info) {
                if (itemInfoB.cate == "6")
                    isOrder = true
            }
            if (isOrder) {
                tvAppointmentChildTime.text = ""
                tvOrder.visibility = View.VISIBLE
                llAppointment.visibility = View.GONE
                tvAppointmentChildTime.visibility = View.GONE
            } else {
                // The first two characters of each ft4 result are read as hours and the next two
                // as minutes; for example "0930" and "1100" show as "09:30-11:00". A string
                // shorter than four characters throws, and the catch below leaves the views as the
                // layout set them.
                tvAppointmentChildTime.text = ft4(bean.time_start)
                        .substring(0, 2) + ":" + ft4(bean.time_start).substring(2, 4) + "-" +
                        ft4(bean.time_end).substring(0, 2) + ":" +
                        ft4(bean.time_end).substring(2, 4)
                tvOrder.visibility = View.GONE
                llAppointment.visibility = View.VISIBLE
                tvAppointmentChildTime.visibility = View.VISIBLE
            }
        } catch (e: Exception) {

        }

        // Sums price times cnt per line, with the product rounded to 2 decimals by
        // UtilsBigDecimal; for example, lines of 12.50×2 and 3.10×1 total 28.1.
        var count = 0.0
        for (itemInfoA in bean.item_info) {
            count = UtilsBigDecimal.add(UtilsBigDecimal.mul(format2Point(itemInfoA.price),
                    itemInfoA.cnt.toDouble(), 2), count)
        }
        // The count is the number of item lines, not the sum of their cnt values.
        tvCountPrice.text = "共${bean.item_info.size}件 " + "实付$count"
        //</editor-fold>
        val itemInfoAdapter = ServiceOrderChildGoodsAdapter(bean.item_info)
        rvGoods.adapter = itemInfoAdapter
        rvGoods.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so the list scrolls with the page instead of by itself.
        rvGoods.isNestedScrollingEnabled = false

        rb_star.setOnRatingChangeListener(object : MyRatingBar.OnRatingChangeListener {
            override fun onRatingChange(ratingCount: Float) {
                star=ratingCount
            }
        })



        // The trailing empty entry is the add-picture slot, so real pictures sit at the same
        // positions as mAlbumFiles and the ids in sb.
        mPictureList.add("")
        mImageAlbumAdapter = ImageAlbumAdapter(mPictureList)
        mImageAlbumAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.id) {
                    R.id.ivPicture -> {
                        choosePic()

                    }
                    R.id.ivClose -> {
                        // The same position is removed from all three parallel lists; for example,
                        // with sb "7,9,12", removing position 1 leaves "7,12".
                        mAlbumFiles.removeAt(position)
                        mPictureList.removeAt(position)
                        val ids = sb.split(",").toMutableList()
                        ids.removeAt(position)
                        sb.clear()
                        sb.append(ids.joinToString(","))
                        mImageAlbumAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        rvImage.adapter = mImageAlbumAdapter
        // A one-row horizontal grid, so the thumbnails scroll sideways.
        rvImage.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)

        et_comment_content.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
               // Shows the current length against a limit of 200.
               tv_comment_content_number.text="${s.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initData() {

    }

    lateinit var mImageAlbumAdapter: ImageAlbumAdapter
    val mPictureList = ArrayList<String>()
    val mAlbumFiles = ArrayList<AlbumFile>()
    /**
     * Opens a multi-select picker with the camera enabled, limited to 9 images, with the earlier
     * selection pre-checked from mAlbumFiles. The returned selection replaces mAlbumFiles.
     */
    private fun choosePic() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(9)
                .checkedList(mAlbumFiles)
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(requestCode: Int, result: ArrayList<AlbumFile>) {


                        val arrayList: java.util.ArrayList<String> = java.util.ArrayList()
                        for (albumFile in result) {
                            arrayList.add(albumFile.thumbPath)
                        }
                        mAlbumFiles.clear()
                        mAlbumFiles.addAll(result)
                        // The whole selection is uploaded each time under "image[]", so the
                        // response replaces the earlier ids rather than adding to them.
                        UploadImageUtils(EmptyUtil.getSp("id"),"bbs").beginUploadByPaths("image[]",arrayList,this@EvaluateActivity)

                    }
                })

                .start()
    }
    val sb = StringBuilder()
    override
    /**
     * Rebuilds sb and mPictureList from the response in its order; for example, returned ids 7 and
     * 9 give "7,9". A null response throws at the !!.
     */
    fun uploadSuccess(response: UploadImageBean?) {
        MAlert.alert("上传成功")
        sb.clear()
        val data=response!!.data
        mPictureList.clear()
        for ((idx, i ) in data.withIndex()){
            sb.append(i.id)
            if (idx!=data.size-1)
                sb.append(",")
            mPictureList.add(i.imgurl)
        }
        // The add-picture slot is added back at the end after the uploaded images.
        mPictureList.add("")
        mImageAlbumAdapter.notifyDataSetChanged()
    }

    override fun uploadFail(error: VolleyError?) {
        // 上传过程中出现错误会回调此方法

        MAlert.alert(error?.message)
    }

    /**
     * A non-zero response code is shown and stops processing before the event type is checked.
     */
    override fun update(o: Observable, arg: Any) {
        val response = handlerError(arg)
        if (response != null) {

            if (response.code != 0) {
                MAlert.alert(response.msg)
                return
            }
            when (response.eventType) {


                "By_PsOrders_evaluateOrder_FAIL" -> MAlert.alert(response.msg)
                "By_PsOrders_evaluateOrder_SUCCESS" -> {
                    MAlert.alert("评价成功")
                    // Closes the screen only after the evaluation succeeds.
                    finish()
                }
            }
        }
    }
}
