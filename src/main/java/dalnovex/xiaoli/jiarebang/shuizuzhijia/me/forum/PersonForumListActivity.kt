/*
 * Shows the signed-in user's own forum posts in a list with pull-down refresh and pull-up
 * load-more, and lets a long press delete a post. Requests go through the presenter with the
 * stored "id", and their results come back through update, which branches on the event type. A
 * post-list result maps keys to arrays of posts, which are flattened into ar with only each
 * array's first post marked to show its time. onResume, a pull-down refresh and a successful
 * delete reset page to 1 before fetching, while load-more increments it and appends. The scroll
 * listener keeps isAtTop and isAtBottom, which the pull handler reads to decide whether either
 * gesture may start.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me.forum

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.MyPostListModel
import com.dalmenix.pondteam.custom.ptr.BasePtr
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.LogUtils
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import com.dalmenix.pondteam.volley.String2Spanned

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler2

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

import org.json.JSONArray
import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.dalnovex_2_0_adapter.PersonalForumListAdapter
import dalnovex.xiaoli.jiarebang.popwindow.SureDeleteDialog
import dalnovex.xiaoli.jiarebang.presenter.LingShouPresenter

/**
 *
 *
 * 论坛发帖列表
 */
class PersonForumListActivity : BaseActivity(), Observer {
    var lv_artical: ListView? = null
    var iv_forum_list_user_head: ImageView? = null
    var rl_top: RelativeLayout? = null
    var img_back: ImageView? = null
    var txt_title: TextView? = null
    /**
     * Rows the list shows after a load; item clicks and deletes index into it by row position.
     */
    var ar: ArrayList<MyPostListModel>? = null
    /**
     * Scratch list for the posts parsed from one response before they are appended to ar; it is
     * also the empty backing list of the first adapter.
     */
    var arTemp: ArrayList<MyPostListModel>? = ArrayList()

    /**
     * 当前是否滑动了ListView的顶部。
     * 用以作为该ListView是否可以下拉刷新的条件判断。
     */
    private var isAtTop: Boolean = true

    /**
     * 当前是否滑动了ListView的底部。
     * 用以作为该ListView是否可以上拉加载的条件判断。
     */
    private var isAtBottom: Boolean = false

    /**
     * refreshComplete is called on it at the start of every update, so the pull indicator stops on
     * errors too.
     */
    var ptr_framelayout_post_list: PtrFrameLayout? = null

    /**
     * Page number sent with each request, starting at 1; page 1 replaces ar, any higher page
     * appends to it.
     */
    var page = 1
    /**
     * Sent as the page size with every request.
     */
    var size = 100000

    /**
     * Row index of the last long press; the delete button itself uses the position captured by
     * showDeleteDialog.
     */
    private var position: Int = 0
    /**
     * Assigned only in showDeleteDialog, so the delete-result branches of update expect a dialog
     * to have been shown first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialogDelete: SureDeleteDialog

    /**
     * Replaced by a new adapter over ar on every successful list load.
     */
    private lateinit var adapter: PersonalForumListAdapter

    override fun onClick(v: View?) {
        if (v!!.id == com.dalmenix.lingshou.R.id.img_back) {
            finish()
        }
    }

    /**
     * Called by the observed presenter; handlerError turns arg into a ResultEntity, a non-zero
     * code shows its msg, and a zero code is dispatched on eventType.
     */
    override fun update(o: Observable?, arg: Any?) {
        val entity: ResultEntity = handlerError(arg)
        ptr_framelayout_post_list!!.refreshComplete()
        if (entity != null) {
            if (entity.code != 0) {
                MAlert.alert(entity.msg)
            } else {
                if (entity.eventType == UserPresenter.By_Bbs_myPost_success) {
                    val gson = Gson()
                    // The data is written back to JSON text and parsed with org.json so "list" can
                    // be checked for being an object or an array before it is read.
                    var jsonstr = gson.toJson(entity.data) //jsonObject 转 string
                    val jsonTemp = JSONObject(jsonstr)
                    val list = jsonTemp.get("list")//获取list对应的json数据
                    if (list is JSONObject) {
                        val json = list
                        val j = json.keys()

                        // The Gson built here maps snake_case JSON names onto the model's fields
                        // and reads Spanned fields through String2Spanned.
                        val builder = GsonBuilder()
                        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        builder.registerTypeAdapter(Spanned::class.java, String2Spanned())
                        val gsonStr = builder.create()
                        // 判读是否是 上拉加载更多
                        if (page == 1) {
                            // A first-page load replaces everything, so the shown list starts
                            // empty.
                            ar!!.clear()
                        }
                        arTemp!!.clear()

                        //  在加载的数据前，先设置以前的数据的 display_type 为 101 ， 即不显示时间
                        for ((i, model) in ar!!.withIndex()){
                            ar!![i].display_type = 101
                        }

                        // Groups are appended in the order keys() returns them, and posts within a
                        // group keep their array order.
                        while (j.hasNext()) {
                            var key = j.next()
                            LogUtils.w("request_params", "key：" + key)
                            val userListType = object : TypeToken<MyPostListModel>() {}.type
                            val array = json.getJSONArray(key)
                            for (i in 0 until array.length()) {
                                val o1 = array.get(i)
                                    val userList = gsonStr.fromJson<MyPostListModel>(o1.toString(), userListType)
                                    if(i == 0) {// 只设置 每日的第一条帖子 为显示时间
                                        userList.display_type = 0
                                    }else{
                                        userList.display_type = 101
                                    }

                                    arTemp!!.add(userList)
                            }
                        }
                        // Appending after all groups are parsed keeps earlier pages in ar whenever
                        // page is above 1.
                        ar!!.addAll(arTemp!!)
                    } else if (list is JSONArray) {// 当list数据为空数组结构
                        if (page == 1) {
                            ar!!.clear()
                        }
                    }

                    // A new adapter over ar is set on every list result, including the empty-array
                    // case.
                    adapter =
                        PersonalForumListAdapter(this, ar!!, *intArrayOf(R.layout.item_lv_personal_artical))
                    if (lv_artical != null) {
                        lv_artical!!.adapter = adapter
                    }
                } else if (entity.eventType == UserPresenter.By_Bbs_myPost_fail) {
                    MAlert.alert(entity.data)
                } else if (entity.eventType == UserPresenter.By_Bbs_delPost_success) {//删除成功
                    // After a delete the list is fetched again from the first page, and the
                    // dialog shows the success message.
                    page = 1
                    getPersonPostList()
                    loadingDialogDelete.setMessage(getString(R.string.delete_success))
                    // Closes the dialog 1000 ms after the success message, on the Looper of the
                    // thread that runs update.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            if (this@PersonForumListActivity.loadingDialogDelete != null)
                                loadingDialogDelete.dismiss()
                        }
                    } , 1000)
                } else if (entity.eventType == UserPresenter.By_Bbs_delPost_fail) {//删除失败
                    // On delete failure the server text is shown and the dialog closes at once,
                    // with no refetch.
                    MAlert.alert(entity.data)
                    if (loadingDialogDelete != null)
                        loadingDialogDelete.dismiss()
                }
            }
        }
    }

    /**
     * The presenter is created before any fetch; the first request is sent in onResume, which runs
     * after onCreate, so ar already exists when results arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_forum_list)
        userPresenter = LingShouPresenter(this)
        initPrtFrameLayout()
        initTitle()
        initListView()
    }

    var userPresenter: LingShouPresenter? = null
    /**
     * 1. 设置下拉刷新显示样式
     * 2. 设置是否可以下拉刷新的控制条件
     * 3. 设置下拉刷新的监听事件
     *
     * 4. 设置是否可以上拉加载更多的控制条件
     * 5. 设置 上拉加载更多的监听事件
     */
    private fun initPrtFrameLayout() {
        //设置下拉刷新显示样式
        BasePtr.setRefreshOnlyStyle(ptr_framelayout_post_list)
        /**
         * 当 ListView 滑动到顶部时，可以下拉刷新
         * 当 ListView 滑动到底部时，可以上拉加载
         */
        ptr_framelayout_post_list!!.setPtrHandler(object : PtrHandler2 {
            /**
             * 上拉加载更多的事件处理
             *
             * @param frame
             */
            override fun onLoadMoreBegin(frame: PtrFrameLayout) {
                // Raising page before fetching makes update append the result instead of replacing
                // ar.
                page++;
                getPersonPostList();
            }

            /**
             * 下拉刷新的事件处理
             * 即 松开时调用的方法
             *
             * @param frame
             */
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                /**
                 * 发送一个请求操作，获取数据
                 */
                page = 1;
                getPersonPostList();
            }

            /**
             * 检测是否可以下拉刷新
             *
             * @param frame 下拉刷新容器
             * @param content 实际加载的内容控件
             * @param header 头布局控件
             */
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // 直接返回了滑动到ListView顶部的boolean值，作为是否可以下拉刷新的条件
                return isAtTop

            }

            /**
             * 检测是上拉加载
             *
             * @param frame 下拉刷新容器
             * @param content 实际加载的内容控件
             * @param footer 尾布局控件
             */
            override fun checkCanDoLoadMore(frame: PtrFrameLayout, content: View?, footer: View?): Boolean {
                // Load-more may start only while the scroll listener last saw the final row's
                // bottom edge flush with the list's bottom.
                return isAtBottom
            }
        })

        /**
         * 滑动监听，主要是用于控制ListView是否滑动了底部/顶部，
         * 用于下拉刷新和上拉加载的条件。
         */
        lv_artical!!.setOnScrollListener(object : AbsListView.OnScrollListener {

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

            }

            // Top means item 0 is first and its view's top is at 0; bottom means the last item is
            // visible and the last child's bottom equals the list height. Example: 20 items, first
            // 15, 5 visible gives 15 + 5 = 20, so the bottom test runs. In any other position both
            // flags keep their values, and when all items fit with the first at index 0, only the
            // top test runs.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // 滑动到listView顶部
                if (firstVisibleItem == 0) {
                    val firstVisibleItemView = lv_artical!!.getChildAt(0)
                    if (firstVisibleItemView != null && firstVisibleItemView.top == 0) {
                        // 滑动到了listView 的顶部
                        LogUtils.w("ListView", "##### 滚动到顶部 #####")
                        isAtTop = true
                        isAtBottom = false
                    } else {
                        isAtTop = false
                    }
                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 滑动到listView 的底部
                    val lastItemView = lv_artical!!.getChildAt(lv_artical!!.childCount - 1)
                    // Setting one flag true always clears the other, so refresh and load-more are
                    // never both allowed.
                    if (lastItemView != null && lastItemView.bottom == lv_artical!!.height) {
                        // 滑动到了底部
                        LogUtils.w("ListView", "##### 滚动到底部 ######")
                        isAtBottom = true
                        isAtTop = false
                    } else {
                        isAtBottom = false
                    }
                }
            }
        })
    }

    /**
     * Hides rl_top, sets the title text and removes list dividers, skipping any view that is null.
     */
    private fun initTitle() {
        if (rl_top != null) {
            rl_top!!.visibility = View.GONE
        }
        if(txt_title != null){
            txt_title!!.text = getString(R.string.my_post)
        }
        if(lv_artical != null){
            lv_artical!!.dividerHeight = 0
        }
    }

    /**
     * Both lists are recreated here, so ar exists before the first result arrives in update.
     */
    private fun initListView() {
        ar = ArrayList<MyPostListModel>()
        arTemp = ArrayList<MyPostListModel>()

        adapter = PersonalForumListAdapter(this, arTemp!!, *intArrayOf(R.layout.item_lv_personal_artical))
        if (lv_artical != null) {
            lv_artical!!.adapter = adapter
        }

        if(lv_artical != null){
            lv_artical!!.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // Opens the post detail screen, passing the id of the post at the clicked
                    // position in ar.
                    startActivity(Intent(this@PersonForumListActivity, PostDetailActivity::class.java)
                        .putExtra("id", ar!![position].id))
                }

            }
        }

        // Returning true consumes the long press; the index is saved and the delete confirmation
        // opens.
        lv_artical?.onItemLongClickListener = object: AdapterView.OnItemLongClickListener{
            override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
                this@PersonForumListActivity.position = position
                showDeleteDialog(position)
                return true
            }

        }
    }

    /**
     * A new dialog is built on every long press and cannot be closed by touching outside it.
     */
    private fun showDeleteDialog(position: Int) {
        loadingDialogDelete = SureDeleteDialog(this, this.getString(R.string.tips), this.getString(R.string.make_sure_delete_post), this.getString(R.string.cancel), this.getString(R.string.ok), 0)
        loadingDialogDelete!!.setCanceledOnTouchOutside(false)
        loadingDialogDelete.show()
        loadingDialogDelete.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            // The positive button is hidden after one press so the delete request cannot be sent
            // twice; the outcome comes back to update as a delete success or fail event.
            loadingDialogDelete.setMessage(getString(R.string.delete_ing))
            loadingDialogDelete.getButton(DialogInterface.BUTTON_POSITIVE).visibility = View.GONE
                userPresenter!!.By_Bbs_delPost(EmptyUtil.getSp("id"), ar!!.get(position).id.toString())
            }
        })
        loadingDialogDelete.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadingDialogDelete.dismiss()
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first start, so returning from a post detail
        // screen refreshes the list from the first page.
        page = 1
        getPersonPostList()
    }

    /**
     * 获取个人发帖列表
     */
    private fun getPersonPostList() {
        // Sends the stored user id with the current page and size; nothing is sent while
        // userPresenter is null.
        userPresenter?.By_Bbs_myPost(EmptyUtil.getSp("id"), page, size)
    }
}
