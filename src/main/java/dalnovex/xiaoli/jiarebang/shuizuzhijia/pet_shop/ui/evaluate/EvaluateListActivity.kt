/*
 * Shows a store's customer reviews in a paged, pull-to-refresh list, filtered by one of five tag
 * labels. Tag clicks and refresh/load-more gestures ask UserPresenter for a page of reviews. The
 * reply comes back through the Observer update callback, which merges it into evaluateList and
 * redraws the adapter. The tag currently highlighted in red decides which query refresh sends.
 * page is the page being requested and curPage is the last page that loaded, so a failed load-more
 * can go back to the page that actually arrived.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.evaluate

import android.os.Bundle
import android.support.annotation.NonNull
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.Const
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.pobing.uilibs.extend.component.dialog.ImageViewerDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Date
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlinx.android.synthetic.main.activity_evaluate_list.*
import org.json.JSONObject
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.EvaluateBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetTypeDes
import dalnovex.xiaoli.jiarebang.utils.XGlideLoaderNew

class EvaluateListActivity : BaseActivity(), View.OnClickListener, Observer {
    private lateinit var tagList : List<TextView>
    private lateinit var adapter : BaseQuickAdapter<EvaluateBean, BaseViewHolder>
    private val evaluateList = ArrayList<EvaluateBean>()
    private var evaluateTempList = ArrayList<EvaluateBean>()
    private val userPresenter = UserPresenter(this)

    private var score_type : String = ""
    private var page = 1 //当前第几页
    /**
     * Only changed after a successful response. update compares it with page to spot a repeated
     * page, and onLoadFailed uses it to roll page back.
     */
    private var curPage = 1 //上一次的请求页
    private var page_size = "10"

    var dateFormat = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 刷新
     */
    private fun refresh() {
        for (i in tagList.indices) {
            // The selected tag is found by its text color, which only setTagState sets to this
            // value. If no tag has it, no request is sent.
            if (tagList[i].currentTextColor == 0xFFe9554c.toInt()) {
                if (tagList[i].text.toString() == "全部" || tagList[i].text.toString() == "最新") {
                    // "全部" and "最新" both use the unfiltered query with the same fixed argument.
                    // Any other tag is sent as a score level.
                    userPresenter.By_PsStore_queryEvaluate(intent.getStringExtra("store_id"), "1", page.toString(), page_size)
                } else {
                    userPresenter.By_PsStore_queryEvaluateByScore(intent.getStringExtra("store_id"), getLevel(tagList[i].text.toString()), page.toString(), page_size)
                }
            }
        }
    }

    override fun initData() {
        refresh()
    }

    override fun setView(): Int {
        return R.layout.activity_evaluate_list
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("全部评价")

        //标签
        tagList = mutableListOf<TextView>(tvTagAll, tvTagNew, tvTagGood, tvTagMiddle, tvTagBad)

        adapter = object : BaseQuickAdapter<EvaluateBean, BaseViewHolder>(R.layout.item_pet_shop_evaluate, evaluateList) {
            override fun convert(helper: BaseViewHolder, item: EvaluateBean) {
                // The user picture is loaded from a fixed argument rather than from the item.
                XGlideLoaderNew.displayImageCircular(mContext, "62849", helper.getView(R.id.ivUserPic))
                // orders_snapshot must be a JSON object with "pet_type" and "item" keys, or
                // binding this row throws.
                val json = JSONObject(item.orders_snapshot)
                // create_time is in seconds, so it is multiplied by 1000 to get the milliseconds
                // that Date expects.
                helper.setText(R.id.tvUserName, item.user_nick).setText(com.dalmenix.lingshou.R.id.tvTime, dateFormat.format(Date(item.create_time.toLong()*1000)))
                val petType = json.getString("pet_type")
                helper.setText(com.dalmenix.lingshou.R.id.tvPetType, getPetTypeDes(petType)+json.getString("item")).setText(R.id.tvContent, item.note)

                val rv = helper.getView<RecyclerView>(R.id.rvEvaluatePicture)

                if (item.imgs.isNotEmpty()) {
                    // imgs is a comma-separated list of relative paths. Each one is prefixed with
                    // the image base URL to build the thumbnail URLs.
                    val list = item.imgs.split(",").toMutableList()
                    val tempList = ArrayList<String>()
                    for (img in list) {
                        tempList.add(Const.imgDalnovexUrl+img)
                    }

                    var adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pet_shop_evaluate_picture, tempList) {
                        override fun convert(helper: BaseViewHolder, item: String) {
                            Glide.with(mContext).load(item)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(helper.getView<ImageView>(R.id.ivPicture))
                        }
                    }

                    adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                            var mImageViewerDialog = ImageViewerDialog(mContext)
                            if (item.imgs.isNotEmpty()) {
                                // The viewer builds its own URL array from imgs with a different
                                // base prefix. The tapped position then opens the matching image.
                                val imgs = if (item.imgs.contains(",")) item.imgs.split(Regex(",")).toTypedArray() else arrayOf(item.imgs)
                                for (i in imgs.indices) {
                                    imgs[i] = Const.imgurl + imgs[i]
                                }
                                mImageViewerDialog.setImageUrls(imgs)
                                mImageViewerDialog.show(position)
                            }
                        }
                    })

                    rv.adapter = adapter
                    // One span in horizontal orientation lays the thumbnails out in a single
                    // scrolling row.
                    rv.layoutManager = GridLayoutManager(mContext, 1, OrientationHelper.HORIZONTAL, false)
                    rv.isNestedScrollingEnabled = false
                } else {
                    // Rows are recycled, so the picture adapter is cleared for reviews without
                    // images. Otherwise a reused row would keep showing another review's pictures.
                    rv.adapter = null
                }

            }
        }

        rvEvaluate.adapter = adapter
        rvEvaluate.layoutManager = LinearLayoutManager(this)
        rvEvaluate.isNestedScrollingEnabled = false

        smart.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(@NonNull refreshLayout: RefreshLayout) {
                // Requests the next page for the highlighted tag. If it fails, onLoadFailed sets
                // page back to curPage.
                page++
                refresh()
            }

            override fun onRefresh(@NonNull refreshLayout: RefreshLayout) {
                page = 1
                refresh()
            }
        })

        tvTagAll.setOnClickListener(this)
        tvTagNew.setOnClickListener(this)
        tvTagGood.setOnClickListener(this)
        tvTagMiddle.setOnClickListener(this)
        tvTagBad.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == tvTagAll) {
            setTagState(tvTagAll)
        } else if (v == tvTagNew) {
            setTagState(tvTagNew)
        } else if (v == tvTagGood) {
            setTagState(tvTagGood)
        } else if (v == tvTagMiddle) {
            setTagState(tvTagMiddle)
        } else if (v == tvTagBad) {
            setTagState(tvTagBad)
        }
    }

    override fun update(o: Observable, arg: Any) {
        val entity = handlerError(arg)
        if (entity != null) {
            if (entity.code == 0) {
                when(entity.eventType) {
                    "By_PsStore_queryEvaluate_SUCCESS", "By_PsStore_queryEvaluateByScore_SUCCESS" -> {
                        smart?.finishRefresh()
                        val json = JSONObject(entity.data.toString())
                        // The response data must hold a "list" array of reviews. It may also hold
                        // the "good", "normal" and "bad" counts read below.
                        val list = SingleGson.getGson().fromJson<ArrayList<EvaluateBean>>(json.getJSONArray("list").toString(), object : TypeToken<ArrayList<EvaluateBean>>() {}.type)

                        // A first-page reply replaces the list and re-enables load-more. Any other
                        // page is appended.
                        if (page == 1) {
                            smart?.resetNoMoreData()
                            evaluateList.clear()
                        }
                        // A short page means the end of the data. With page_size "10", a reply of
                        // 7 items marks no more data, while a reply of 10 allows another
                        // load-more.
                        if (list.size < page_size.toInt()) smart?.finishLoadMoreWithNoMoreData() else smart?.finishLoadMore()

                        //解决请求相同page导致的数据重复的问题
                        if (page == curPage && page > 1) evaluateList.removeAll(evaluateTempList)
                        evaluateTempList = list

                        evaluateList.addAll(list)
                        curPage = page
                        adapter.notifyDataSetChanged()
                        try {
                            // Writes the counts into the labels, for example "好评(12)". This is why
                            // getLevel matches by prefix, not by exact text.
                            tvTagGood.text = "好评(${json.getString("good")})"
                            tvTagMiddle.text = "中评(${json.getString("normal")})"
                            tvTagBad.text = "差评(${json.getString("bad")})"
                        }catch (e : Exception){}
                    }
                    "By_PsStore_queryEvaluate_FAIL", "By_PsStore_queryEvaluateByScore_FAIL" -> {
                        // On failure the refresh and load-more indicators are stopped, the page
                        // goes back to the last loaded one, and the list keeps its current items.
                        MAlert.alert(entity.msg)
                        onLoadFailed()
                    }
                }
            }else {
                // A failed request arrives here, with its non-zero code: it is handled as above.
                MAlert.alert(entity.msg)
                onLoadFailed()
            }
        }
    }

    private fun onLoadFailed() {
        smart?.finishRefresh()
        smart?.finishLoadMore()
        // Only rolls back a page that went beyond the last loaded one. A failed refresh at page 1
        // leaves page unchanged.
        if (page > curPage) page = curPage
    }

    /**
     * 设置标签状态
     */
    private fun setTagState(tv : TextView) {
        // Exactly one tag ends up highlighted, and that highlight is what refresh later reads to
        // rebuild the query.
        for (tag in tagList) {
            if (tag == tv) {
                tag.setTextColor(0xFFe9554c.toInt())
                tag.setBackgroundResource(R.drawable.stroke_e9554c_dp45)
            }else {
                tag.setTextColor(0xFF000000.toInt())
                tag.setBackgroundColor(0xFFffffff.toInt())
            }
        }
        // page is reset but the list is not cleared here. The page-1 reply clears it in update.
        page = 1
        if (tv.text.toString() == "全部" || tv.text.toString() == "最新") {
            userPresenter.By_PsStore_queryEvaluate(intent.getStringExtra("store_id"), "1", page.toString(), page_size)
        } else {
            userPresenter.By_PsStore_queryEvaluateByScore(intent.getStringExtra("store_id"), getLevel(tv.text.toString()), page.toString(), page_size)
        }
    }

    private fun getLevel(level : String) : String {
        // Maps a label, with or without its count suffix, to the score level sent to the server.
        // Any label without a known prefix falls back to "good".
        return when {
            level.startsWith("好评") -> "good"
            level.startsWith("中评") -> "normal"
            level.startsWith("差评") -> "bad"
            else -> "good"
        }
    }
}
