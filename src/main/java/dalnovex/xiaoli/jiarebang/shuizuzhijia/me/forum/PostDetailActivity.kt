/*
 * Shows one forum post with its pictures and a paged list of replies, and lets the user reply,
 * view pictures full screen and share the post. onCreate reads the post id from the intent, builds
 * the list header, the pull handler and the adapter, then asks the presenter for the post detail
 * and the first page of replies. Results come back through update(), which fills the header or
 * merges a reply page into replyList. The reply targets rid, toUid and pid are set by tapping a
 * comment or a nested reply, and are read when Send commits the text. Sharing uses a cached bitmap
 * when one exists; otherwise DownloadTask fetches a thumbnail and shares once it finishes.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.Spanned
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dalmenix.lingshou.R
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.TieZiModel
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import com.dalmenix.pondteam.volley.TimesUtils
import com.pobing.uilibs.extend.component.dialog.ImageViewerDialog

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler2

import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.CommentAdapter
import dalnovex.xiaoli.jiarebang.custom.FaceInputView
import dalnovex.xiaoli.jiarebang.custom.RatioImageView
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter
import dalnovex.xiaoli.jiarebang.utils.FaceInputListenr
import dalnovex.xiaoli.jiarebang.utils.ImageUtil
import dalnovex.xiaoli.jiarebang.utils.Spanned2String
import dalnovex.xiaoli.jiarebang.utils.WxShareUtil
import dalnovex.xiaoli.jiarebang.utils.XGlideLoader
import dalnovex.xiaoli.jiarebang.utils.loadingutil.SharePopupWindow

/**
 * Description: 帖子详情
 */
class PostDetailActivity : BaseActivity(), Observer {
    var img_back: ImageView? = null
    var txt_title: TextView? = null
    var lv_post_detail: ListView? = null
    var headerView: View? = null
    /**
     * rid, toUid and pid hold the target of the next reply typed in the bottom bar. onClick or
     * replyToReply sets them, commitComment sends them unchanged, and they keep their last values
     * afterwards.
     */
    var rid: String? = null
    var toUid: String? = null
    var pid: String? = null
    var ll_header_post_detail_iv_Container: LinearLayout? = null
    var replyModel: TieZiModel? = null
    var iv_header_post_detail_author_head: ImageView? = null
    var tv_header_post_detail_author: TextView? = null
    var tv_header_post_detail_time: TextView? = null
    var tv_header_post_detail_title: TextView? = null
    var tv_header_post_detail_content: TextView? = null
    var ll_header_post_detail_speak_comment: LinearLayout? = null
    var addEmoj: ImageView? = null
    var et_input: EditText? = null
    var btn_send: TextView? = null
    var addImg: ImageView? = null
    var rl_bottom: LinearLayout? = null
    var txt_right: TextView? = null
    var ptr_framelayout_post_detail: PtrFrameLayout? = null
    internal var popupWindow: SharePopupWindow? = null
    var faceInputView: FaceInputView? = null
    private lateinit var ivOfficial: ImageView
    var detailModel: TieZiModel.PostsAll? = null
    /**
     * isAtBottom and isAtTop are written only by the list's scroll listener and read by the pull
     * handler to allow a load-more or refresh; isAtTop starts true because an unscrolled list sits
     * at its top.
     */
    internal var isAtBottom = false
    internal var isAtTop = true
    /**
     * page is the 1-based reply page to request next, and size is the page length; every reply
     * request reads both.
     */
    private var page = 1
    private var size = 10
    /**
     * replyList is the backing list handed to CommentAdapter; it is changed in place and the
     * adapter notified, so it must stay the same instance after setReplyList.
     */
    var replyList: ArrayList<TieZiModel.TieZiEntity>? = null
    var id: Int? = null
    /**
     * icon_url is the share thumbnail address, set by downLoadBitmap from the first post picture
     * and read by DownloadTask.
     */
    var icon_url: String = ""
    private lateinit var shareUrl: String
    /**
     * bitmap is the cached share thumbnail; once it is non-null, every later share uses it without
     * downloading again.
     */
    var bitmap: Bitmap? = null
    var userPresenter: LingShouPresenter? = null
    private lateinit var downLoadtask: DownloadTask
    private lateinit var adapter: CommentAdapter

    /**
     * Presenter callback for every request: handlerError turns data into a ResultEntity or null, a
     * nonzero code shows its message, and otherwise eventType picks the branch. The pull indicator
     * is completed before any check, so it is released on errors too.
     */
    override fun update(o: Observable?, data: Any?) {
        var entity: ResultEntity? = null
        entity = handlerError(data)
        ptr_framelayout_post_detail!!.refreshComplete()
        if (entity != null) {

            if (entity!!.code != 0) {
                MAlert.alert(entity!!.msg)
            } else {
                val eventType = entity!!.eventType
                if (eventType == UserPresenter.By_Bbs_detail_success) {
                    detailModel = entity!!.data as TieZiModel.PostsAll
                    setPostDetail()
                } else if (eventType == UserPresenter.By_Bbs_detail_fail) {
                    MAlert.alert(entity!!.data)
                } else if (eventType == UserPresenter.By_Bbs_listReply_success) {
                    replyModel = entity!!.data as TieZiModel
                    // Page 1 means a refresh or fresh load, so old rows are dropped first; later
                    // pages append. For example, two pull-ups from page 1 request pages 2 and 3,
                    // each adding up to 10 rows.
                    if (page == 1) {
                        replyList!!.clear()
                    }
                    replyList!!.addAll(replyModel!!.list)
                    adapter.notifyDataSetChanged()
                } else if (eventType == UserPresenter.By_Bbs_detail_fail) {
                    MAlert.alert(entity!!.data)
                } else if (eventType == UserPresenter.By_Bbs_addReply_success) {
                    // After a reply is posted, the input bar is hidden and the reply list is
                    // reloaded from the first page.
                    MAlert.alert(entity!!.data)
                    rl_bottom?.visibility = View.GONE
                    page = 1
                    getReplyList_2()
                } else if (eventType == UserPresenter.By_Bbs_addReply_fail) {
                    MAlert.alert(entity!!.data)
                }
            }
        }
    }

    /**
     * Fills the header from detailModel, so it may run only after the detail success branch has
     * set it. The avatar URL is Const.IMAGE_HEAD followed by the poster's uid.
     */
    private fun setPostDetail() {
        XGlideLoader.displayImageCircularForUser(this@PostDetailActivity!!, Const.IMAGE_HEAD + detailModel!!.uid, iv_header_post_detail_author_head)
        tv_header_post_detail_title!!.text = detailModel!!.title
        tv_header_post_detail_content!!.text = detailModel!!.content
        tv_header_post_detail_author!!.text = detailModel!!.uname
        tv_header_post_detail_time!!.text = TimesUtils.parseTime_1(detailModel!!.create_time)
        val img = detailModel!!.img
        if (img.isNotEmpty()) {
            // Old picture views are removed before adding new ones, so a repeated detail load does
            // not stack duplicates; an empty picture list leaves the container untouched.
            ll_header_post_detail_iv_Container?.removeAllViews()
            for ((i, s) in img.withIndex()) {
                // The index goes along with each URL so a tapped picture can open the viewer at
                // its own position.
                addPostImage(i, Const.imgurl + s)
            }
        }
        //发帖人为官方，红色显示
        if (detailModel?.uid == 41007) {
            tv_header_post_detail_title?.setTextColor(Color.RED)
            tv_header_post_detail_content?.setTextColor(Color.RED)
            tv_header_post_detail_author?.setTextColor(Color.RED)
            ivOfficial.visibility = View.VISIBLE
        }
    }

    /**
     * 添加帖子图片
     */
    private fun addPostImage(position: Int, url: String) {
        // Each picture is a square as wide as the display: both layout sizes use the display
        // width, with ratio 1.0 and a one-pixel margin on every side. On a 1080-pixel-wide
        // display, for example, each picture is laid out at 1080 by 1080.
        val ratioImageView = RatioImageView(this)
        ratioImageView.setTag(dalnovex.xiaoli.jiarebang.R.id.tag_first, position)
        ratioImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val layoutParams = LinearLayout.LayoutParams(
                windowManager.defaultDisplay.width,
                windowManager.defaultDisplay.width)
        layoutParams.setMargins(1, 1, 1,
                1)
        ratioImageView.setmRatio(1.0f, windowManager.defaultDisplay.width,
                windowManager.defaultDisplay.width)
        ll_header_post_detail_iv_Container?.addView(ratioImageView, layoutParams)
        Glide.with(this).load(url)
                .placeholder(dalnovex.xiaoli.jiarebang.R.drawable.lingshou_logo)
                .into(ratioImageView)
        ratioImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position comes back from the tag set above, and the full URL list is rebuilt
                // from detailModel at tap time, so the viewer opens on the tapped picture and can
                // page through all of them.
                val position1 = v!!.getTag(dalnovex.xiaoli.jiarebang.R.id.tag_first).toString().toInt()
                val viewerDialog = ImageViewerDialog(this@PostDetailActivity)
                val ss = arrayOfNulls<String>(detailModel!!.img.size)
                val size1 = detailModel!!.img.size
                for (i in 0 until size1) {
                    ss[i] = Const.imgurl + detailModel!!.img.get(i)
                }
                viewerDialog.setImageUrls(ss)
                viewerDialog.show(position1)
            }
        })
    }

    /**
     * Dispatches clicks by view id; this activity is also passed to SharePopupWindow, and the
     * share ids handled below go through the same method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> this@PostDetailActivity.finish()
            dalnovex.xiaoli.jiarebang.R.id.iv_item_lv_post_detail_comment -> {
                //如果底部有编辑框，点击关闭
                if (rl_bottom?.visibility == View.VISIBLE) {
                    rl_bottom?.visibility = View.GONE
                    showOrHideSoftInput(false, et_input!!)
                } else {
                    // The comment button's tag holds the row position in replyList. The first tap
                    // opens the bar aimed at that comment; a tap while the bar is visible closes
                    // it instead.
                    val position = Integer.parseInt(v.tag.toString())
                    rid = replyList!![position].id//回复评论的ID
                    toUid = replyList!![position].uid//作为评论人的用户ID
                    // Here pid is the post's own id, whereas replyToReply takes pid from the
                    // nested reply.
                    pid = detailModel!!.id.toString()//帖子的ID（帖子回复数ID）
                    rl_bottom?.visibility = View.VISIBLE
                    showOrHideSoftInput(true, et_input!!)
                }
            }
            dalnovex.xiaoli.jiarebang.R.id.ll_header_post_detail_speak_comment -> {
                // Top-level comments are written on a separate screen, with rid "0" and the post
                // author as the recipient; onResume reloads page 1 of the replies on return.
                val intent = Intent(
                        this,
                        PublishCommentActivity::class.java)
                        .putExtra("pid", detailModel!!.id)
                        .putExtra("rid", "0")
                        .putExtra("to_uid", detailModel!!.uid)
                startActivity(intent)
            }
            dalnovex.xiaoli.jiarebang.R.id.addEmoj -> showOrHideEmoj(v)
            //发送评论
            dalnovex.xiaoli.jiarebang.R.id.btn_send -> {
                // The empty check uses the raw text; the spanned text, with any emoji spans, is
                // then turned into a plain string by Spanned2String before sending.
                if (et_input!!.text.toString().isEmpty()) {
                    MAlert.alert("请输入评论内容")
                    return
                }
                val s = Spanned2String.parse(et_input!!.getText() as Spanned)
                commitComment(s)
            }
            //分享帖子
            dalnovex.xiaoli.jiarebang.R.id.txt_right -> popupWindow!!.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            //分享到微信好友
            dalnovex.xiaoli.jiarebang.R.id.ivShare_py -> {
                if (detailModel == null) {
                    MAlert.alert(getString(dalnovex.xiaoli.jiarebang.R.string.data_error_reload_please))
                    return
                }
                // A false result means a download was started, and DownloadTask will share by
                // itself, so the popup is left open in that case.
                if (downLoadBitmap(1)) {
                    WxShareUtil.shareUrl(shareUrl, detailModel!!.title, "",
                            bitmap, 1)
                    popupWindow!!.dismiss()
                }
            }
            //分享到微信朋友圈
            dalnovex.xiaoli.jiarebang.R.id.ivShare_pyq -> {
                if (detailModel == null) {
                    MAlert.alert(getString(dalnovex.xiaoli.jiarebang.R.string.data_error_reload_please))
                    return
                }
                if (downLoadBitmap(2)) {
                    WxShareUtil.shareUrl(shareUrl, detailModel!!.title, "",
                            bitmap, 2)
                    popupWindow!!.dismiss()
                }
            }
            //分享到qq好友
            dalnovex.xiaoli.jiarebang.R.id.ivShare_qy -> {
                if (detailModel == null) {
                    MAlert.alert(getString(dalnovex.xiaoli.jiarebang.R.string.data_error_reload_please))
                    return
                }
                if (downLoadBitmap(3)) {
                    WxShareUtil.shareUrl(shareUrl, detailModel!!.title, "",
                            bitmap, 3)
                    popupWindow!!.dismiss()
                }
            }
        }
    }

    /**
     * 下载Bitmap
     *
     * @param sharePosition	分享到：1代表微信好友，2代表微信朋友圈，3代表qq好友
     * @return 已有可用的Bitmap时返回true，需要下载时返回false
     */
    internal fun downLoadBitmap(sharePosition: Int): Boolean {
        if (detailModel!!.img.size > 0) {
            icon_url = Const.imgurl + detailModel!!.img[0]
        } else {
            bitmap = BitmapFactory.decodeResource(resources, dalnovex.xiaoli.jiarebang.R.drawable.lingshou_logo)
        }
        if (bitmap == null) {
            showProgressDialog(getString(dalnovex.xiaoli.jiarebang.R.string.download_image_ing), true)
            downLoadtask = DownloadTask()
            downLoadtask.needShare = true
            downLoadtask.sharePosition = sharePosition
            downLoadtask.execute(icon_url)
            return false
        } else
            return true

    }

    /**
     * 评论帖子
     */
    private fun commitComment(content: String) {
        // The sender id comes from shared preferences under "id"; the outcome returns to update as
        // an addReply success or fail event.
        userPresenter!!.By_Bbs_addReply(EmptyUtil.getSp("id"), pid, rid, toUid, content, "", "android")
    }

    /**
     * Uses the emoji button's selected state as the toggle. The FaceInputView is created once,
     * appended to the bottom bar and given a listener that types into et_input. Showing it hides
     * the bar's children at index 1, and at index 2 when there are three, closes the keyboard, and
     * then makes the panel visible.
     */
    private fun showOrHideEmoj(v: View) {
        v.isSelected = !v.isSelected
        //添加表情框
        if (faceInputView == null) {
            faceInputView = FaceInputView(this)
            rl_bottom?.addView(faceInputView)
            faceInputView!!.setOnClickListener(FaceInputListenr(this, et_input!!))
        }
        if (v.isSelected) {
            //隐藏底部布局的其他容器
            if (rl_bottom?.childCount == 2) {
                rl_bottom?.getChildAt(1)?.visibility = View.GONE
            } else if (rl_bottom?.childCount == 3) {
                rl_bottom?.getChildAt(1)?.visibility = View.GONE
                rl_bottom?.getChildAt(2)?.visibility = View.GONE
            }
            val imm = v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(et_input!!.getWindowToken(), 0)
            }
            faceInputView!!.setVisibility(View.VISIBLE)
        } else {
            faceInputView!!.setVisibility(View.GONE)
        }
    }

    /**
     * Order matters here: the header is inflated and added before initMyView calls setReplyList,
     * because on older platform versions ListView requires headers to be added before setAdapter.
     * The presenter is created before the first two requests. The id defaults to 0 when the intent
     * carries no "id".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(dalnovex.xiaoli.jiarebang.R.layout.activity_post_detail)
        txt_title?.text = "详情"
        txt_right!!.visibility = View.VISIBLE
        txt_right!!.text = getString(dalnovex.xiaoli.jiarebang.R.string.share)
        id = intent.getIntExtra("id", 0)
        // The post id is formatted into the share URL template; the result is used by every share
        // path.
        shareUrl = String.format(Const.SHARE_POST_DETAIL, id)
        popupWindow = SharePopupWindow(this, this)
        BasePtr.setPagedPtrStyle(ptr_framelayout_post_detail)
        replyList = ArrayList<TieZiModel.TieZiEntity>()
        headerView = View.inflate(this, dalnovex.xiaoli.jiarebang.R.layout.lv_header_post_detail, null)
        ll_header_post_detail_iv_Container = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.ll_header_post_detail_iv_Container)
        ivOfficial = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.ivOfficial)
        lv_post_detail?.addHeaderView(headerView)
        initMyView()
        userPresenter = LingShouPresenter(this)
        getPostDetail()
        getReplyList_2()
    }

    private fun getPostDetail() {
        userPresenter!!.By_Bbs_detail(id!!, EmptyUtil.getSp("id"))
    }

    /**
     * Requests one page of replies for the post using the current page and size. last_reply_id
     * stays 0 on every page, so paging depends on page alone.
     */
    fun getReplyList_2() {
        val uid = EmptyUtil.getSp("id")
        val entity_id = id!!.toString()
        val last_reply_id = 0.toString()//为0表示获取最新的回复记录
        userPresenter!!.By_Bbs_listReply(uid, entity_id, last_reply_id, page, size)
    }

    private fun initMyView() {
        iv_header_post_detail_author_head = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.iv_header_post_detail_author_head)
        tv_header_post_detail_author = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.tv_header_post_detail_author)
        tv_header_post_detail_time = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.tv_header_post_detail_time)
        tv_header_post_detail_title = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.tv_header_post_detail_title)
        tv_header_post_detail_content = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.tv_header_post_detail_content)
        ll_header_post_detail_speak_comment = headerView!!.findViewById(dalnovex.xiaoli.jiarebang.R.id.ll_header_post_detail_speak_comment)
        ll_header_post_detail_speak_comment!!.setOnClickListener(this)
        this@PostDetailActivity!!.addImg!!.visibility = View.GONE
        // A pull-down resets to page 1 and a pull-up advances page before requesting. Each pull is
        // allowed only while the matching scroll flag is set.
        ptr_framelayout_post_detail!!.setPtrHandler(object : PtrHandler2 {
            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
                page += 1
                getReplyList_2()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                page = 1
                getReplyList_2()
            }

            override fun checkCanDoLoadMore(frame: PtrFrameLayout?, content: View?, footer: View?): Boolean {
                return this@PostDetailActivity.isAtBottom
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return this@PostDetailActivity.isAtTop
            }
        })
        lv_post_detail!!.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            }

            // At the top means the first child starts exactly at the list's top edge. At the
            // bottom means the last item, counting the header, is visible and its bottom equals
            // the list height. When neither the first nor the last item is visible, both flags
            // keep their values.
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                if (firstVisibleItem == 0) {
                    val firstVisiableChild = this@PostDetailActivity!!.lv_post_detail!!
                            .getChildAt(0)
                    if (firstVisiableChild != null && firstVisiableChild.getTop() == 0) {
                        LogUtils.w("ListView", "##### 滚动到顶部 #####")
                        this@PostDetailActivity.isAtTop = true
                        this@PostDetailActivity.isAtBottom = false
                    } else {
                        this@PostDetailActivity.isAtTop = false
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    val lastVisiableChild = this@PostDetailActivity!!.lv_post_detail!!
                            .getChildAt(this@PostDetailActivity!!.lv_post_detail!!.childCount - 1)
                    if (lastVisiableChild != null && lastVisiableChild.getBottom() == this@PostDetailActivity!!.lv_post_detail!!.height) {
                        LogUtils.w("ListView", "##### 滚动到底部 ######")

                        this@PostDetailActivity.isAtBottom = true
                        this@PostDetailActivity.isAtTop = false
                    } else {
                        this@PostDetailActivity.isAtBottom = false
                    }
                }
            }
        })
        rl_bottom?.visibility = View.GONE
        //点击listview后，关闭输入和键盘
        this@PostDetailActivity!!.lv_post_detail!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                rl_bottom?.visibility = View.GONE
                showOrHideSoftInput(false, et_input!!)
                return false
            }
        })
        setReplyList()
    }

    /**
     * EditText获取焦点并显示或隐藏软键盘
     */
    fun showOrHideSoftInput(isShow: Boolean, editText: EditText) {
        // Showing focuses the field and forces the keyboard up. Hiding uses whichever view has
        // focus and passes a null token when none does.
        if (isShow) {
            editText.setFocusable(true)
            editText.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
        } else {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = this.currentFocus
            inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, which has already requested the list, and reloads from
        // the first page.
        page = 1
        getReplyList_2()
    }

    private fun setReplyList() {
        // The adapter keeps replyList by reference, so update() refreshes the rows by changing
        // that list and calling notifyDataSetChanged.
        adapter = CommentAdapter(this, replyList!!, *intArrayOf(dalnovex.xiaoli.jiarebang.R.layout.item_lv_post_detail_comment))
        lv_post_detail?.setAdapter(adapter)

    }

    /**
     * 回复这条回复
     */
    fun replyToReply(v: View?) {
        // The tags give the comment's row in replyList (tag_first) and the nested reply's index in
        // its replys_info (tag_second); from them come the recipient, the parent comment id and
        // pid. Unlike the comment button, this only opens the bar and does not focus the field or
        // raise the keyboard.
        val xuhao = Integer.parseInt(v!!.getTag(dalnovex.xiaoli.jiarebang.R.id.tag_first).toString())
        val huifuxuhao = Integer.parseInt(v.getTag(dalnovex.xiaoli.jiarebang.R.id.tag_second).toString())
        toUid = replyList!![xuhao].replys_info[huifuxuhao].uid
        rid = replyList!![xuhao].id
        pid = replyList!![xuhao].replys_info[huifuxuhao].pid
        rl_bottom?.visibility = View.VISIBLE
    }

    /**
     * Fetches the share thumbnail in the background and, when done, shares to the target in
     * sharePosition.
     */
    inner class DownloadTask : AsyncTask<String, Any, Bitmap>() {
        var sharePosition = 1//1表示分享到微信好友，2表示分享到微信朋友圈，3表示分享到qq好友
        var needShare = true

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): Bitmap {
            // Ignores params and reads icon_url directly. This writes the shared bitmap field off
            // the main thread; an image that cannot be had gives the logo.
            bitmap = ImageUtil.getMyBitmap(this@PostDetailActivity, icon_url) ?: BitmapFactory.decodeResource(resources, dalnovex.xiaoli.jiarebang.R.drawable.lingshou_logo)
            return bitmap!!
        }

        /**
         * Runs on the main thread. It stores bmp so later shares reuse it, ignores any exception
         * from closing the progress dialog, and then shares.
         */
        override fun onPostExecute(bmp: Bitmap) {
            super.onPostExecute(bmp)
            bitmap = bmp
            try {
                closeProgressDialog()
            } catch (e: Exception) {
            }

            WxShareUtil.shareUrl(shareUrl, detailModel!!.title, "", bmp, sharePosition)
        }
    }


}
