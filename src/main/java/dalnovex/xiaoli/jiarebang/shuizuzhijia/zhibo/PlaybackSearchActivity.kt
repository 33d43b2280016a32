/*
 * Runs a search screen for playback items: the search box's search key stores the typed text in
 * content and tells the embedded playback fragment to load results for it from page 1. The
 * pull-to-refresh scroll view reuses that stored text, so pulling down reloads page 1 and pulling
 * up asks for the next page. content is the only state the editor listener and the refresh
 * listener share. While no query is stored, a pull just ends the refresh indicator.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.yinglan.swiperefresh.CustomScrollView
import com.yinglan.swiperefresh.PullToRefreshBase
import com.yinglan.swiperefresh.PullToRefreshScrollView

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.custom.ClearEditText

class PlaybackSearchActivity : BaseActivity() {
    var iv_back: ImageView? = null
    var ptr_framelayout: PullToRefreshScrollView? = null
    /**
     * Holds the last submitted query; the refresh handlers read it, so a pull before any search
     * only ends the refresh.
     */
    var content = ""
    override fun onClick(v: View?) {
        // Only the back icon is handled, and it closes the screen; the click view is assumed
        // non-null.
        if (v!!.id == R.id.iv_back) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_search)
        // Must run after setContentView, since initEditText looks up views in the inflated layout.
        initEditText()
    }

    private fun initEditText() {
        val ed = findViewById(R.id.et_search_content) as ClearEditText
        ed.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    content = (findViewById(R.id.et_search_content) as ClearEditText).text.toString()
                    // An empty query does nothing, so the fragment keeps whatever it showed
                    // before.
                    if (!isEmpty(content)) {
                        val mPndPcPlaybackFragment = supportFragmentManager.findFragmentById(R.id.fragment2) as ItemPlaybackVpFragment
                        // The page is reset before refreshByContent so a new query starts at the
                        // first page; after two pull-ups (page 3), a new search goes back to 1.
                        mPndPcPlaybackFragment.pageIndex = 1
                        mPndPcPlaybackFragment.refreshByContent(content)
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // of the search key still runs.
                return false
            }
        })

        // BOTH enables pulling down and pulling up, which map to the two callbacks below.
        ptr_framelayout!!.mode = PullToRefreshBase.Mode.BOTH
        ptr_framelayout!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<CustomScrollView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<CustomScrollView>) {
                if (!isEmpty(content)) {
                    val mPndPcPlaybackFragment = supportFragmentManager.findFragmentById(R.id.fragment2) as ItemPlaybackVpFragment
                    mPndPcPlaybackFragment.pageIndex =1
                    val mPndPcPlaybackFragment2 = supportFragmentManager.findFragmentById(R.id.fragment2) as ItemPlaybackVpFragment
                    mPndPcPlaybackFragment2.refreshByContent(content)
                } else {
                    // With no query nothing is reloaded, so the refresh indicator is ended here
                    // rather than left spinning.
                    ptr_framelayout!!.onRefreshComplete()
                }
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<CustomScrollView>) {
                if (!isEmpty(content)) {
                    val mPndPcPlaybackFragment = supportFragmentManager.findFragmentById(R.id.fragment2) as ItemPlaybackVpFragment
                    // Advances the fragment's page, e.g. 1 to 2, and then requests that page for
                    // the same stored query.
                    mPndPcPlaybackFragment.pageIndex = mPndPcPlaybackFragment.pageIndex+1
                    val mPndPcPlaybackFragment2 = supportFragmentManager.findFragmentById(R.id.fragment2) as ItemPlaybackVpFragment
                    mPndPcPlaybackFragment2.refreshByContent(content)
                } else {
                    ptr_framelayout!!.onRefreshComplete()
                }
            }
        })
    }
}
