/*
 * Searches playbacks and lists one text row per channel found in a LinearLayout. The host sets
 * pageIndex and then calls refreshByContent with the search term. The presenter answers in update,
 * which ends the host's pull-to-refresh, clears the rows when pageIndex is 1 or less and appends
 * the new ones. Channels without programmes are skipped.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.zhibo

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.ResultEntity
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.beans.LiveChannelListBean
import dalnovex.xiaoli.jiarebang.presenter.LivePresenter
import java.util.Observable
import java.util.Observer

/** Playbacks found for a search term, a page (pageIndex) at a time; page 1 starts the list anew. */
class ItemPlaybackVpFragment : Fragment(), Observer {
    /**
     * The caller sets this before refreshByContent: 1 replaces the rows, and higher pages append.
     */
    var pageIndex = 1
    private val livePresenter = LivePresenter(this)
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_item_playback, container, false)
        list = view.findViewById(R.id.ll_playback_list)
        return view
    }

    fun refreshByContent(content: String) {
        // Ten results per page.
        livePresenter.searchPlayback(content, pageIndex, 10)
    }

    override fun update(o: Observable?, arg: Any?) {
        (activity as? PlaybackSearchActivity)?.ptr_framelayout?.onRefreshComplete()
        val entity = arg as? ResultEntity ?: return
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
            return
        }
        if (pageIndex <= 1) list?.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        for (channel in entity.data as List<LiveChannelListBean>) {
            // Only the first programme of each channel gets a row.
            val pg = channel.programme_list.firstOrNull() ?: continue
            val row = layoutInflater.inflate(R.layout.item_playback, list, false) as TextView
            row.text = getString(R.string.playback_row, pg.nick, pg.room_id)
            list?.addView(row)
        }
        // An empty later page means the results have run out; an empty first page just leaves the
        // list empty.
        if (pageIndex > 1 && (entity.data as List<*>).isEmpty()) MAlert.alert(getString(R.string.no_more_playback))
    }
}
