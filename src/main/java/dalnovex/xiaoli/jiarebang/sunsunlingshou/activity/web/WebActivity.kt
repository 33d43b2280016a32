/*
 * Shows a web page in a WebView, driven by intent extras for the URL, title, share icon and
 * feature flags, and injects the stored session id and uid as cookies before the first load. Links
 * the page opens are routed one of four ways: into a live room, into an invite-share popup, out to
 * an external app for non-http schemes, or back into the same WebView. Sharing goes through
 * onClick and downLoadBitmap, which share the bitmap, url, title and transaction fields; an invite
 * link rewrites these fields before the popup opens. Results of the goods-detail request arrive
 * through update and fill a goods card. Long-pressing the page starts an image download, whose
 * progress reaches the save dialog through handler and the downLoadState field.
 */
package dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import java.util.Observable
import java.util.Observer
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.CommonParams
import dalnovex.xiaoli.jiarebang.beans.ShopGoodsListBean
import dalnovex.xiaoli.jiarebang.popwindow.SureDeleteDialog
import dalnovex.xiaoli.jiarebang.presenter.LivePresenter
import dalnovex.xiaoli.jiarebang.shopapi.presenter.ShopPresenter
import dalnovex.xiaoli.jiarebang.shuizuzhijia.me.AquariumMeFragment
import dalnovex.xiaoli.jiarebang.shuizuzhijia.shop.DalnovexShopHomeActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo.ZhiBoFragment
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.home.GoodDetailActivity
import dalnovex.xiaoli.jiarebang.sunsunlingshou.utils.GlidHelper
import dalnovex.xiaoli.jiarebang.utils.DownloadTask
import dalnovex.xiaoli.jiarebang.utils.SaveImage
import dalnovex.xiaoli.jiarebang.utils.WxShareUtil
import dalnovex.xiaoli.jiarebang.utils.loadingutil.SharePopupWindow

/**
 * 网页显示
 */
class WebActivity : BaseActivity(), Observer {
    var txt_right: TextView? = null
    var title: String? = null
    var url: String? = null
    /**
     * Share thumbnail address, read from the "icon_url" extra; downLoadBitmap fetches it only
     * while bitmap is still null.
     */
    var icon_url: String? = null
    /**
     * Comes from the "needShare" extra. It decides whether the share label is shown and whether a
     * finished thumbnail download goes on to share.
     */
    var isNeedShare: Boolean = false
    var isNeedSavePic: Boolean = false
    /**
     * Share thumbnail. While it is null, share clicks only start a download; once it is set, by
     * the download callback or by the invite-link branch, share clicks share at once.
     */
    var bitmap: Bitmap? = null

    var popupWindow: SharePopupWindow? = null
    /**
     * A null value makes shares use the plain link overload of WxShareUtil.shareUrl; the
     * invite-link branch sets it to "share_store", which selects the overload that carries it.
     */
    var transaction: String? = null
    var web_progress: ProgressBar? = null
    var webSettings: WebSettings? = null
    var downLoadtask: DownloadTask? = null
    /**
     * A new dialog is assigned on every saveImage call, so handler messages always update the
     * dialog created most recently.
     */
    private lateinit var loadingDialogDelete: SureDeleteDialog
    /**
     * Only handler sets 1, 2 or 3, and saveImage sets 2 back to 0; a state of 3 is kept and
     * handled like 0 the next time save is confirmed.
     */
    var downLoadState: Int = 0// 0:没下载  1：正在下载  2：下载完成  3：下载失败
    var livePresenter=LivePresenter(this)
    var goodsId: String? = null
    val shopPresenter = ShopPresenter(this)
    /**
     * Created with no Looper argument while the activity is being built, so SaveImage's messages
     * are handled on the UI thread and can touch the dialog; what 1, 2 and 3 map to the states of
     * downLoadState.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {//正在下载
                downLoadState = 1
                // arg1 is turned into a Float before the multiply, so the division is floating
                // point: arg1 512 and arg2 2048 give 51200 / 2048 = 25.0, shown as "已下载：25.0%".
                loadingDialogDelete.setMessage("已下载：" + msg.arg1.toFloat() * 100 / msg.arg2 + "%")
            } else if (msg.what == 2) {//下载完成
                downLoadState = 2
                loadingDialogDelete.setMessage("下载完成")
            } else if (msg.what == 3) {//下载失败
                downLoadState = 3
                loadingDialogDelete.setMessage("下载失败")
            }
        }
    }

    /**
     * handlerError turns the observed data into an entity or null. A non-zero code raises an
     * alert, but the event type is still checked afterwards, and only goodsDetail_success is acted
     * on.
     */
    override fun update(observable: Observable?, data: Any?) {
        val entity = handlerError(data)
        if (entity != null) {
            if (entity.code != 0) {
                MAlert.alert(entity.msg)
            }
            if (entity.eventType == shopPresenter.goodsDetail_success) {
                findViewById<CardView>(R.id.cardGoods).visibility = View.VISIBLE
                val bean = entity.data as ShopGoodsListBean.ListBean
                if (bean != null) {
                    findViewById<CardView>(R.id.cardGoods).visibility = View.VISIBLE
                    GlidHelper.glidLoad(findViewById<ImageView>(R.id.ivGoods), bean.cover)
                    findViewById<TextView>(R.id.tvGoodsName).text = bean.name
                    // The price is divided by 100.0, so a price of 1999 is shown as "￥19.99".
                    findViewById<TextView>(R.id.tvGoodsPrice).text = "￥" + bean.price / 100.0
                }

                // The click opens the detail page for goodsId from the intent, not for an id taken
                // from the bean.
                findViewById<CardView>(R.id.cardGoods).setOnClickListener {
                    GoodDetailActivity.start(this@WebActivity,goodsId,"")
                }
            }
        }
    }

    /**
     * Handles the back button and the share popup items, since the popup is built with this
     * activity as its listener. Each share item passes its own number (ivShare_py 1, ivShare_pyq
     * 2, ivShare_qy 3) on to WxShareUtil. When downLoadBitmap returns false, nothing is shared
     * here and the popup stays open.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.dalmenix.lingshou.R.id.img_back -> isBack()
            R.id.txt_right -> {
                popupWindow?.showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
            R.id.ivShare_pyq -> {
                if (downLoadBitmap(2)) {
                    // A null transaction selects a plain link share; otherwise the overload that
                    // carries transaction is used.
                    if (transaction == null) {//链接
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", bitmap, 2)
                    } else {//视频
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", transaction, bitmap, 2)
                    }
                    popupWindow?.dismiss()
                }
            }
            R.id.ivShare_py -> {
                if (downLoadBitmap(1)) {
                    if (transaction == null) {
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", bitmap, 1)
                    } else {
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", transaction, bitmap, 1)
                    }
                    popupWindow?.dismiss()
                }
            }
            R.id.ivShare_qy -> {
                if (downLoadBitmap(3)) {
                    if (transaction == null) {
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", bitmap, 3)
                    } else {
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", transaction, bitmap, 3)
                    }
                    popupWindow?.dismiss()
                }
            }
            // Loads the current url field, which the invite-link branch may already have replaced
            // with the invite URL.
            R.id.ivRefresh -> {
                findViewById<WebView>(R.id.webView).loadUrl(url)
                popupWindow?.dismiss()
            }
            // Copies the current url field; after an invite link this is the invite URL.
            R.id.ivCopy -> {
                onClickCopy()
                popupWindow?.dismiss()
            }
            else -> {
            }
        }
    }

    /***
     * 是否需要返回上一级页面
     */
    private fun isBack() {
        // Steps back through the WebView history first, and closes the activity only when there is
        // no history left. The back button and onBackPressed both use this.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            finish()
        }
    }

    /***
     * 分享--复制链接
     */
    fun onClickCopy() {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = url
        Toast.makeText(this, "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show()
    }

    /**
     * 下载图片
     */
    fun downLoadBitmap(sharePosition: Int): Boolean {
        // Returns true only when a bitmap is already cached. Otherwise it starts a DownloadTask
        // and returns false, and the callback then stores the image, or lingshou_logo if the
        // download gave null.
        if (bitmap == null) {
            //用线程下载好bitmap等信息
            DownloadTask(this@WebActivity, icon_url, object : DownloadTask.DownLoadCallback {

                override fun downloadFinish(bitmap: Bitmap?) {
                    this@WebActivity.bitmap = bitmap ?: BitmapFactory.decodeResource(resources, R.drawable.lingshou_logo)
                    try {
                        // Any exception from closing the progress dialog is printed and ignored,
                        // so the bitmap is still kept and the share still happens.
                        closeProgressDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Callers in this class pass 1 to 3. A value of 0 or less would only cache the
                    // bitmap.
                    if (sharePosition <= 0)
                        return

                    // This deferred share always uses the plain link overload, even when
                    // transaction is set.
                    if (isNeedShare) {
                        WxShareUtil.shareUrl(url, title, title + "，欢迎前来观看", this@WebActivity.bitmap, sharePosition)
                    }
                }
            }).execute(icon_url)
            return false
        } else {
            return true
        }
    }

    /**
     * The extras are read first, because the cookie setup and the final loadUrl both depend on
     * url. The WebView settings, clients and cookies are all applied before the page loads at the
     * end of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.txt_title).text = title
        url = intent.getStringExtra("url")
        icon_url = intent.getStringExtra("icon_url")
        isNeedSavePic = intent.getBooleanExtra("isNeedSavePic", false)
        goodsId = intent.getStringExtra("goodsId")
        // Integer.parseInt throws a NumberFormatException if goodsId is non-empty but not numeric.
        if (!TextUtils.isEmpty(goodsId)){
            shopPresenter.goodsDetail(Integer.parseInt(goodsId), CommonParams.getProvince())
        }
        LogUtils.w("request_params", "网页地址：" + url + " ----iconUrl " + icon_url)
        isNeedShare = intent.getBooleanExtra("needShare", false)
        popupWindow = SharePopupWindow(this, this)
        if (isNeedShare) {
            txt_right?.visibility = View.VISIBLE
            txt_right?.text = getString(R.string.share)
        } else {
            txt_right?.visibility = View.GONE
        }

        // Page scripts can reach the JSInterface object under the name "android".
        findViewById<WebView>(R.id.webView).addJavascriptInterface(JSInterface(), "android")
        webSettings = findViewById<WebView>(R.id.webView).settings//得到WebSettings对象
        webSettings?.loadWithOverviewMode = true//缩放至屏幕的大小
        webSettings?.javaScriptEnabled = true//让JavaScript可用
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.domStorageEnabled = true//启用DOM storage API
        webSettings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings?.useWideViewPort = true//让WebView读取网页设置的viewport，pc版的网页表现
        webSettings?.loadWithOverviewMode = true
        webSettings?.javaScriptCanOpenWindowsAutomatically = true
        webSettings?.loadsImagesAutomatically = true //支持自动加载图片

        // Has to run after url is read, because the cookies are set for that URL, and before the
        // loadUrl call so the first request carries them.
        setWebCookie()
        // The custom WebViewClient is installed only when the "mobileClient" extra is false. In
        // that case onResume also skips its reload.
        if (!intent.getBooleanExtra("mobileClient", false)) {
            findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (intent.getStringExtra("title") == "ConfigInfo") {
                    }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                }

                // Checks substrings in order. Each of the four live_* patterns behaves the same
                // way: when the "roomID" extra is non-empty, the first non-null instance among
                // ZhiBoFragment, AquariumMeFragment and DalnovexShopHomeActivity enters its live
                // room; otherwise an alert is shown. Returning true keeps the WebView from loading
                // the link.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    var roomID = intent.getStringExtra("roomID")
                    if (url?.contains("live_share") == true){
                        if (!TextUtils.isEmpty(roomID)){
                            if (ZhiBoFragment.instance!=null){
                                ZhiBoFragment.instance.enterLiveRoom()
                            }else if (AquariumMeFragment.instance!=null){
                                AquariumMeFragment.instance.enterLiveRoom()
                            }else if (DalnovexShopHomeActivity.instance!=null){
                                DalnovexShopHomeActivity.instance?.enterLiveRoom()
                            }
                        }else{
                            MAlert.alert("当前没有直播哦")
                        }
                        return true
                    }else if (url?.contains("live_online_time") == true){
                        if (!TextUtils.isEmpty(roomID)){
                            if (ZhiBoFragment.instance!=null){
                                ZhiBoFragment.instance.enterLiveRoom()
                            }else if (AquariumMeFragment.instance!=null){
                                AquariumMeFragment.instance.enterLiveRoom()
                            }else if (DalnovexShopHomeActivity.instance!=null){
                                DalnovexShopHomeActivity.instance?.enterLiveRoom()
                            }
                        }else{
                            MAlert.alert("当前没有直播哦")
                        }
                        return true
                    }else if (url?.contains("live_reply") == true){
                        if (!TextUtils.isEmpty(roomID)){
                            if (ZhiBoFragment.instance!=null){
                                ZhiBoFragment.instance.enterLiveRoom()
                            }else if (AquariumMeFragment.instance!=null){
                                AquariumMeFragment.instance.enterLiveRoom()
                            }else if (DalnovexShopHomeActivity.instance!=null){
                                DalnovexShopHomeActivity.instance?.enterLiveRoom()
                            }
                        }else{
                            MAlert.alert("当前没有直播哦")
                        }
                        return true
                    }else if (url?.contains("live_like") == true){
                        if (!TextUtils.isEmpty(roomID)){
                            if (ZhiBoFragment.instance!=null){
                                ZhiBoFragment.instance.enterLiveRoom()
                            }else if (AquariumMeFragment.instance!=null){
                                AquariumMeFragment.instance.enterLiveRoom()
                            }else if (DalnovexShopHomeActivity.instance!=null){
                                DalnovexShopHomeActivity.instance?.enterLiveRoom()
                            }
                        }else{
                            MAlert.alert("当前没有直播哦")
                        }
                        return true
                    }else if (url!!.contains("task_type=share") || url.contains("task_type=app_invite")) {
                        // Setting the logo bitmap makes later downLoadBitmap calls return true at
                        // once. The url, title and transaction fields are then replaced, so every
                        // share target and the copy item use the invite data.
                        bitmap = BitmapFactory.decodeResource(findViewById<WebView>(R.id.webView).resources,
                                R.drawable.lingshou_logo)
                        this@WebActivity.url = String.format(Const.SHARE_INVITE_URL, EmptyUtil.getSp("invite_code"))
                        title = "邀请注册"
                        transaction = "share_store"
                        popupWindow?.showAtLocation(findViewById<WebView>(R.id.webView),
                                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                        return true
                    } else if (!url.startsWith("http")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            return false
                        }

                    }
                    // http and https links load in this same WebView, and true is returned because
                    // loadUrl has already been called.
                    if (view != null) {
                        view.loadUrl(url)
                    }
                    return true
                }
            }
        }

        // Downloads are not handled in the page. The download URL is passed to whatever app
        // handles ACTION_VIEW for it, and the other parameters are ignored.
        findViewById<WebView>(R.id.webView).setDownloadListener { url, userAgent, contentDisposition,
                                                                  mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            val content_url = Uri.parse(url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = content_url
            startActivity(intent)
        }

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(view, url, message, result)
            }

            // At 100 the bar is hidden; any lower value shows the bar with that value as its
            // progress.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                //显示进度，直到WebView加载完成隐藏
                if (newProgress == 100) {
                    web_progress?.visibility = View.GONE
                } else {
                    web_progress?.visibility = View.VISIBLE
                    web_progress?.progress = newProgress
                }
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: FileChooserParams?): Boolean {
                return true
            }
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        // The long-press save menu is added only when the "isNeedSavePic" extra is true.
        if (isNeedSavePic) {
            initWebLongClick()
        }
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onBackPressed() {
        isBack()
    }

    /**
     * webview设置cookie
     */
    private fun setWebCookie() {
        // removeAllCookie clears the cookies of every site. Only log_session_id and uid, taken
        // from stored preferences, are then set for url, and sync writes them out before the page
        // loads.
        CookieSyncManager.createInstance(this@WebActivity.applicationContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()//移除
        cookieManager.setCookie(url, "log_session_id=" + EmptyUtil.getSp("s_id"))
        cookieManager.setCookie(url, "uid=" + EmptyUtil.getSp("id"))
        CookieSyncManager.getInstance().sync()
    }

    /***
     * 初始化长按网页弹出菜单
     */
    private fun initWebLongClick() {
        findViewById<WebView>(R.id.webView).setOnLongClickListener { view ->
            val hr = findViewById<WebView>(R.id.webView).hitTestResult
            // hitTestResult.extra is null when the press is not on an image or a link. Returning
            // false then leaves the long press unconsumed.
            val imgUrl = hr.extra ?: return@setOnLongClickListener false
            showSaveImageDialog(view!!, imgUrl)
            true
        }
    }

    /**
     * Lets onResume skip the first resume, which comes right after the loadUrl in onCreate.
     */
    private var resumedOnce = false

    override fun onResume() {
        super.onResume()
        // Every later resume reloads the page, for example after coming back from the goods detail
        // or from an external app, unless "mobileClient" is set.
        if (resumedOnce && !intent.getBooleanExtra("mobileClient", false)) {
            findViewById<WebView>(R.id.webView).reload()
        }
        resumedOnce = true
    }

    /**
     * 点击保存弹窗
     *
     * @param view
     */
    private fun showSaveImageDialog(view: View, imgurl: String) {
        saveImage(imgurl)
    }

    //保存图片
    private fun saveImage(imgurl: String) {
        // Resets a finished download so another image can be saved. The positive listener
        // dismisses only in state 2, so the dialog stays open to show the handler's progress text;
        // states 0 and 3 start a SaveImage task, and state 1 only shows an alert.
        if (downLoadState == 2) downLoadState = 0
        loadingDialogDelete = SureDeleteDialog(this, "", getString(R.string.save_image_or_no),
                getString(R.string.cancel), getString(R.string.ok), 0)
        loadingDialogDelete.setCanceledOnTouchOutside(false)
        loadingDialogDelete.show()
        loadingDialogDelete.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            if (downLoadState == 0 || downLoadState == 3) {
                SaveImage(imgurl, handler).execute()
            } else if (downLoadState == 1) {
                MAlert.alert("正在下载中")
            } else if (downLoadState == 2) {
                loadingDialogDelete.dismiss()
            }
        }
        loadingDialogDelete.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { loadingDialogDelete.dismiss() }
    }


    class JSInterface {

        @JavascriptInterface
        fun getSomeThing() {

        }
    }
}
