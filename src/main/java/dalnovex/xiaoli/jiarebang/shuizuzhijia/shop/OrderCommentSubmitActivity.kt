/*
 * Runs the screen where a user rates each item of one order with stars, text and up to nine
 * photos, then posts all ratings in one request. The order arrives as the "model" intent extra,
 * and its items drive the list adapter and the per-item maps keyed by item index. Picking photos
 * for an item re-uploads every photo of that item and stores the returned ids in hashImgId. The
 * publish button checks each item, builds a JSON array and sends it through shopPresenter, whose
 * outcome returns through the Observer update callback.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.VolleyError
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.yancy.gallerypick.config.GalleryPick
import com.yancy.gallerypick.inter.IHandlerCallBack

import java.io.File
import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_order_comment_submit.*

import org.json.JSONArray
import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.OrderCommentSubmitAdapter
import dalnovex.xiaoli.jiarebang.beans.OrderBean
import dalnovex.xiaoli.jiarebang.beans.UploadImageBean
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.utils.GalleryUtil
import dalnovex.xiaoli.jiarebang.utils.uploadmultipleimage.UploadImageUtils

class OrderCommentSubmitActivity : BaseActivity(),UploadImageUtils.UploadResult, Observer {
    /**
     * Index of the item whose photos are being picked. openLibrary sets it, and both the gallery
     * callback and uploadSuccess read it later to decide which item's lists to change.
     */
    var parentPosition: Int = 0

    /**
     * Replaces, not appends, the id list for the current item. The upload always sends every photo
     * of that item, so the reply covers all of them. For example, 2 earlier photos plus 3 new ones
     * give 5 files and 5 ids.
     */
    override fun uploadSuccess(response: UploadImageBean?) {
        closeProgressDialog()
        var list = ArrayList<String>()
        val data = response!!.data
        for ((index, entity) in data.withIndex()) {
            list.add(entity.id.toString())
        }
        hashImgId.put(parentPosition.toString(), list)
    }

    /**
     * Closes the progress dialog opened by uploadImage and shows the error text. hashImgId keeps
     * whatever ids the item had before.
     */
    override fun uploadFail(error: VolleyError?) {
        closeProgressDialog()
        MAlert.alert(error.toString())
    }

    var bean: OrderBean.ListEntity = OrderBean.ListEntity()
    lateinit var txt_title: TextView
    lateinit var img_back: ImageView
    lateinit private var adapter: OrderCommentSubmitAdapter
    lateinit var txt_right: TextView
    var hashImage = HashMap<String, ArrayList<String>>();
    var hashContent = HashMap<String, String>()
    var hashStar = HashMap<String, Int>()
    /**
     * This activity is the Observer that receives the presenter's results in update.
     */
    var shopPresenter = ShopPresenter(this);
    var TAG: String = ""

    /**
     * Reused buffer that holds the files of one item's upload. It is cleared and refilled on each
     * pick.
     */
    var fileArray: ArrayList<File> = ArrayList()

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            var intent: Intent = Intent(context, OrderCommentSubmitActivity::class.java);
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_comment_submit)
        initView()
        initAdapter()
    }

    private fun initView() {
        txt_title.text = "评价"
        txt_right.text = "发布"
        txt_right.setTextColor(ContextCompat.getColor(this, R.color.red500))
        txt_right.setVisibility(View.VISIBLE)
        // The launching intent must carry an OrderBean.ListEntity under "model", since
        // createIntent does not add one. A missing or different extra makes this cast throw.
        var serializableExtra = intent.getSerializableExtra("model")
        bean = serializableExtra as OrderBean.ListEntity
    }

    /**
     * The adapter receives hashImage only after initArray has put an empty list for every item,
     * because openLibrary and the gallery callback dereference these lists with !!.
     */
    private fun initAdapter() {
        rv_comments.layoutManager = LinearLayoutManager(this)
        var divider = DividerItemDecoration(this@OrderCommentSubmitActivity, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.shape_divider_item))
        rv_comments.addItemDecoration(divider)
        rv_comments.layoutManager = LinearLayoutManager(this@OrderCommentSubmitActivity)
        initArray()
        adapter = OrderCommentSubmitAdapter(this, R.layout.item_order_comment_submit, bean.items)
        rv_comments.adapter = adapter
        adapter.setImageArray(hashImage)

        rv_comments.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the soft keyboard as soon as the user starts dragging, so an open comment
                // field does not cover the list while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val focus = currentFocus
                    if (focus != null) {
                        imm.hideSoftInputFromWindow(focus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }
                }
            }
        })
    }

    // Image, star and text maps are keyed by the item position as a string.
    private fun initArray() {
        // Each item starts with no photos, a star value of 1 and empty text, so every index from 0
        // to items.size-1 has an entry.
        var n=0
        for (b in bean.items) {

            hashImage.put(n.toString(), ArrayList())
            hashStar.put(n.toString(), 1)
            hashContent.put(n.toString(), "")
            n++
        }
    }

    private fun testArray() {
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
        bean.items.add(OrderBean.ListEntity.ItemsEntity())
    }


    private val iHandlerCallBack: IHandlerCallBack = object : IHandlerCallBack {

        override fun onStart() {
            LogUtils.w(TAG, "onStart: 开启")
        }

        // Adds the picked paths to the current item's photo list, redraws the list, and then
        // rebuilds fileArray from all of that item's paths, old ones included, before uploading.
        override fun onSuccess(photoList: List<String>) {
            LogUtils.w(TAG, "onSuccess: 返回数据")
            for (s in photoList) {
                LogUtils.w(TAG, s)
            }

            hashImage[parentPosition.toString()]!!.addAll(photoList)
            adapter.notifyDataSetChanged()
            val hashSet = hashImage[parentPosition.toString()]
            fileArray.clear()
            if (hashSet != null) {
                for (s in hashSet) {
                    fileArray.add(File(s))
                }
            }
            uploadImage()
        }

        override fun onCancel() {
            LogUtils.w(TAG, "onCancel: 取消")
        }

        override fun onFinish() {
            LogUtils.w(TAG, "onFinish: 结束")
        }

        override fun onError() {
            LogUtils.w(TAG, "onError: 出错")
        }
    }

    /**
     * Opens the gallery only when the tapped cell is the one just past the last photo. The pick
     * limit is what remains of nine, so with 4 photos the user may add 5 more.
     */
    fun openLibrary(parentPosition: Int, position: Int) {
        this.parentPosition = parentPosition
        if (position == hashImage[parentPosition.toString()]!!.size) {
            GalleryUtil.galleryConfig(this, iHandlerCallBack, 9 - hashImage[this.parentPosition.toString()]!!.size)
        }
    }

    /**
     * Uploads fileArray under the form field "image[]" with the user id stored under "id". The
     * result comes back through uploadSuccess or uploadFail.
     */
    fun uploadImage() {
        showProgressDialog(getString(R.string.upload_ing), true)
        var uploadImageUtils: UploadImageUtils = UploadImageUtils(EmptyUtil.getSp("id"), "other")
        uploadImageUtils.beginUpload("image[]", fileArray, this)
    }

    /**
     * Maps an item index, as a string, to the server image ids returned for that item's last
     * upload.
     */
    var hashImgId = HashMap<String, ArrayList<String>>()

    override fun onClick(v: View?) {
        when (v!!.id) {
            com.dalmenix.lingshou.R.id.img_back -> finish()
            // Validation reads star and input from the order items themselves. The first item with
            // no stars or with text shorter than 6 characters shows an alert and stops the whole
            // submit, so nothing is sent.
            R.id.txt_right -> {
                var array: JSONArray = JSONArray()
                for ((index, b) in bean.items.withIndex()) {
                    var star = b.star
                    if (star == 0) {
                        MAlert.alert("评分至少一颗小星星")
                        return
                    }
                    var input = b.input
                    if (input.isNullOrEmpty() || input.length < 6) {
                        MAlert.alert("评论内容不得少于6个字")
                        return
                    }
                    // An item with no upload has no entry here, so its "imgs" value stays an empty
                    // string.
                    var list = hashImgId.get(index.toString())
                    var obj = JSONObject()
                    obj.put("level", star)
                    obj.put("text", input)
                    var buffer = StringBuffer()
                    if (list != null) {
                        for (o in list) {
                            buffer.append(o + ",")
                        }
                    }
                    // Drops the trailing comma, so ids 12 and 15 give "12,15". An empty buffer is
                    // skipped, because substring(0, -1) would throw.
                    if (!buffer.toString().isNullOrEmpty()) {
                        buffer = StringBuffer(buffer.substring(0, buffer.length - 1))
                    }
                    obj.put("imgs", buffer.toString())

                    array.put(obj)
                }


                Log.v("CommentImage", array.toString())
                showProgressDialog("正在发布中", false)
                shopPresenter.orderEvaluate(bean.order_code, array.toString())
            }
        }
    }

    /**
     * Any nonzero code is shown and stops here before eventType is checked. The progress dialog is
     * closed for every event, including ones that match neither branch.
     */
    override fun update(p0: Observable?, p1: Any?) {
        var entity = handlerError(p1)
        closeProgressDialog()
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        if (entity.eventType == shopPresenter.orderEvaluate_success) {
            MAlert.alert(entity.data.toString() + "评价成功")
            // Tells other screens listening for "order_change" that the order's state changed. The
            // caller also gets RESULT_OK with isNeedRefresh set.
            sendBroadcast(Intent("order_change"))

            setResult(RESULT_OK, intent.putExtra("isNeedRefresh", true))
            finish()
            return
        }
        if (entity.eventType == shopPresenter.orderEvaluate_fail) {
            MAlert.alert(entity.msg)
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the gallery's handler callbacks only when a config with a builder exists, so the
        // shared GalleryPick instance does not keep this activity's callback after it is
        // destroyed.
        if (GalleryPick.getInstance().galleryConfig != null && GalleryPick.getInstance().galleryConfig.builder != null) {
            GalleryPick.getInstance().clearHandlerCallBack();
        }
    }

}
