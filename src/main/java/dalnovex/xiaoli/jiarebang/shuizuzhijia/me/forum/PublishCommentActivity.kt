/*
 * Screen for writing a forum reply with text, emoji and up to a gridful of local photos, then
 * sending it through LingShouPresenter. Tapping txt_right runs submitPost, which either posts the
 * text at once or first uploads the photos; uploadSuccess then fills img with the returned ids and
 * calls postContent. The presenter's result comes back through update, which closes the screen
 * only on success. imageArrayList is shared by the grid adapter, the gallery callback and the
 * uploader, and initImageGrid must run in onCreate before any of them is used.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.VolleyError
import com.dalmenix.lingshou.R
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import com.yancy.gallerypick.config.GalleryPick
import com.yancy.gallerypick.inter.IHandlerCallBack
import java.util.Observable
import java.util.Observer
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.ChooseImageAdapterNew
import dalnovex.xiaoli.jiarebang.beans.UploadImageBean
import dalnovex.xiaoli.jiarebang.custom.FaceInputView
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter
import dalnovex.xiaoli.jiarebang.utils.FaceInputListenr
import dalnovex.xiaoli.jiarebang.utils.GalleryUtil
import dalnovex.xiaoli.jiarebang.utils.Spanned2String
import dalnovex.xiaoli.jiarebang.utils.uploadmultipleimage.UploadImageUtils

/**
 * Observer receives presenter results in update; UploadImageUtils.UploadResult receives the image
 * upload outcome in uploadSuccess or uploadFail.
 */
class PublishCommentActivity : BaseActivity(),Observer,UploadImageUtils.UploadResult {
    var img_back: ImageView? = null
    var txt_title: TextView? = null
    var txt_right: TextView? = null
    //local photo paths
    var imageArrayList: ArrayList<String>? = null
    //服务器图片id数组
    var imgIdArray : ArrayList<String>? = null
    /**
     * Assigned only in initImageGrid; the delete click and the gallery callback both call
     * notifyDataSetChanged on it, so they depend on onCreate having run.
     */
    private lateinit var adapter: ChooseImageAdapterNew
    //计算gridview item width
    var itemWidth = 0
    var tv_comment_content_value: EditText? = null
    var content: String? = null
    var btn_add_comment: TextView? = null
    var userPresenter: LingShouPresenter? = null
    /**
     * Comma-joined server image ids sent with the reply, e.g. ids 12 and 15 become "12,15," with
     * the trailing comma kept; stays empty when no photo was chosen.
     */
    var img: StringBuilder? = null
    var pid: String? = null
    var rid: String? = null
    var toUid: String? = null
    var TAG = ""
    var gv_comment_add : GridView? = null
    var iv_emoj : ImageView? = null
    var ll_emoj_container : LinearLayout? = null
    var faceInputView: FaceInputView? = null
    /**
     * handlerError turns data into a ResultEntity or null; a non-zero code shows msg, while code 0
     * is dispatched on eventType.
     */
    override fun update(o: Observable?, data: Any?) {
        val entity = handlerError(data)
        if (entity != null) {
            if (entity.code != 0) {
                MAlert.alert(entity.msg)
            } else {
                val eventType = entity!!.eventType
                if (eventType == UserPresenter.By_Bbs_addReply_success) {
                    MAlert.alert(entity!!.data)
                    // Only the success event closes the screen, so after a failure the text and
                    // photos stay for another attempt.
                    finish()
                } else if (eventType == UserPresenter.By_Bbs_addReply_fail) {
                    MAlert.alert(entity!!.data)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.img_back -> {
                finish()
            }
            v?.id == dalnovex.xiaoli.jiarebang.R.id.txt_right -> {
                submitPost()
            }
            v?.id == dalnovex.xiaoli.jiarebang.R.id.iv_delete_image -> {
                // The delete button's tag carries the item position as text; a tag that is not a
                // number makes toInt throw.
                var index = v.tag.toString().toInt()
                imageArrayList?.removeAt(index)
                adapter.notifyDataSetChanged()
            }
            v?.id == dalnovex.xiaoli.jiarebang.R.id.iv_emoj -> {
                showOrHideEmoj(v)
            }
        }
    }

    private fun showOrHideEmoj(v: View) {
        // Flips the emoji button's selected state, and the new state decides whether the panel is
        // shown or hidden below.
        v?.isSelected = !v?.isSelected!!
        // The emoji panel is built and added to the container once, on first use, and reused on
        // later toggles.
        if (faceInputView == null){
            faceInputView = FaceInputView(this@PublishCommentActivity)
            ll_emoj_container?.addView(faceInputView)
            faceInputView!!.setOnClickListener(FaceInputListenr(this@PublishCommentActivity,tv_comment_content_value!!))
        }
        if (v!!.isSelected){
            val inputMethodManager = v!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as
                    InputMethodManager
            if (inputMethodManager.isActive)
            {
                // The keyboard is hidden before the panel is shown so both do not occupy the
                // screen at once.
                inputMethodManager.hideSoftInputFromWindow(tv_comment_content_value!!.windowToken, 0); //强制隐藏键盘

            }

            faceInputView!!.visibility = View.VISIBLE
            ll_emoj_container?.visibility = View.VISIBLE
        }
        else{
            faceInputView!!.visibility = View.GONE
            ll_emoj_container?.visibility = View.GONE
        }
    }


    private fun submitPost() {
        content = tv_comment_content_value?.text.toString()
        if (content!!.isEmpty()) {
            MAlert.alert("内容不能为空哦！")
            return
        }

        // Without photos the reply goes out directly with an empty img; otherwise postContent runs
        // later from uploadSuccess.
        if (imageArrayList!!.size <= 0) {
            postContent()
        } else
            uploadImage()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(dalnovex.xiaoli.jiarebang.R.layout.activity_comment_publish)
        txt_title?.text = getString(dalnovex.xiaoli.jiarebang.R.string.comment_post)
        txt_right?.visibility = View.VISIBLE
        txt_right?.text = getString(dalnovex.xiaoli.jiarebang.R.string.publish)
        // pid and to_uid are read as int extras and kept as strings, so a missing extra becomes
        // "0"; rid is a string extra and stays null when absent.
        pid = intent.getIntExtra("pid",0).toString()
        toUid = intent.getIntExtra("to_uid",0).toString()
        rid = intent.getStringExtra("rid")
        userPresenter = LingShouPresenter(this)
        initImageGrid()

    }

    private fun initImageGrid() {
        imageArrayList = ArrayList()
        //服务器图片id数组初始化
        imgIdArray = ArrayList<String>()
        img = StringBuilder()
        adapter = ChooseImageAdapterNew(this@PublishCommentActivity, imageArrayList!!)
        gv_comment_add!!.adapter = adapter
        val dm = windowManager.defaultDisplay
        //图库图片横向3个等分
        itemWidth = dm.width / 3
        //last item opens the gallery, others show the picture
        gv_comment_add!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Only the last position opens the gallery; with a count of 3, position 2 opens it
                // and positions 0 and 1 show an alert.
                if (i == adapter.count - 1) {
                    openLibrary()
                } else {
                    MAlert.alert("查看图片")
                }
            }
        }
    }

    /**
     * 打开图库
     */
    fun openLibrary() {
        GalleryUtil.galleryConfig(this@PublishCommentActivity, iHandlerCallBack)
    }

    /**
     * Callback handed to the gallery picker through GalleryUtil; only onSuccess changes state, the
     * other methods just log.
     */
    internal var iHandlerCallBack: IHandlerCallBack = object : IHandlerCallBack {

        override fun onStart() {
            LogUtils.w(TAG, "onStart: 开启")
        }

        override fun onSuccess(photoList: List<String>) {
            LogUtils.w(TAG, "onSuccess: 返回数据")
            for (s in photoList) {
                LogUtils.w(TAG, s)
            }
            // Picked paths are appended without checking for duplicates, so choosing the same
            // photo twice uploads it twice.
            imageArrayList?.addAll(photoList)
            adapter.notifyDataSetChanged()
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun uploadImage() {
        showProgressDialog(getString(dalnovex.xiaoli.jiarebang.R.string.upload_ing), true)
        // The uploader is built from the stored user id and the "bbs" tag, and reports back to
        // this activity through the UploadResult methods.
        var uploadImageUtils = UploadImageUtils(EmptyUtil.getSp("id"),"bbs")
        uploadImageUtils.beginUploadByPaths("image[]", imageArrayList, this)
    }


    fun postContent() {
        // The text is taken again from the editable and passed through Spanned2String.parse, not
        // from the plain content string read in submitPost.
        userPresenter?.By_Bbs_addReply(EmptyUtil.getSp("id"),
                pid,
                rid,
                toUid,
                Spanned2String.parse(tv_comment_content_value!!.text),
                img.toString(),
                "android")
    }



    override fun uploadSuccess(response: UploadImageBean?) {
        MAlert.alert("上传成功")
        // Any exception from closing the progress dialog is swallowed so the reply is still
        // posted.
        try {
            closeProgressDialog()
        } catch (e: Exception) {

        }
        //收集上传后的图片id
        imgIdArray!!.clear()
        img!!.setLength(0)
        response!!.data.forEach({
            imgIdArray!!.add(it.id.toString())
            img!!.append(it.id.toString()+",")
        })

        postContent()
        LogUtils.w("request_params", response.toString())

    }

    /**
     * After a failed upload no reply is posted; the chosen photos remain in imageArrayList for a
     * retry.
     */
    override fun uploadFail(error: VolleyError?) {
        MAlert.alert(error?.toString())
        try {
            closeProgressDialog()
        } catch (e: Exception) {

        }
        LogUtils.w("request_params", error.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The picker's handler callback is cleared only when its config and builder exist,
        // dropping the reference to iHandlerCallBack, which captures this activity.
        if (GalleryPick.getInstance().galleryConfig != null && GalleryPick.getInstance().galleryConfig.builder != null) {
            GalleryPick.getInstance().clearHandlerCallBack()
        }
    }
}
