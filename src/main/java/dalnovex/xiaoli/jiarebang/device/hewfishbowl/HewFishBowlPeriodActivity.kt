/*
 * Shows the fish bowl's light periods as local-time rows with their on/off state, and lets a tap
 * switch one period. onCreate asks for the device detail, and update parses its per JSON into
 * periods and calls show. A tap serialises the whole list with that one period's en flipped into
 * pending, restores the in-memory list, and sends pending. Only when the PERIOD_SET answer arrives
 * does update replace periods with pending, so the rows show what the device accepted. An answer
 * with a non-zero code is alerted and changes nothing.
 */
package dalnovex.xiaoli.jiarebang.device.hewfishbowl

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DeviceDetailModel
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils
import com.google.gson.reflect.TypeToken
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.utils.GsonUtil
import dalnovex.xiaoli.jiarebang.utils.NumberUtils
import java.util.Observable
import java.util.Observer

/** The fish bowl's light periods (extras "did", "title"), shown in local time; a tap switches a period on or off. */
class HewFishBowlPeriodActivity : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var tv_empty: TextView
    private lateinit var lv_items: ListView
    private val userPresenter = UserPresenter(this)
    private val gson = GsonUtil.getSkipIdAndGroupIdGsonForAQ610()
    /**
     * The list as last loaded or confirmed; it is replaced as a whole by update and never edited
     * in place for longer than one tap.
     */
    var periods = ArrayList<DeviceDetailModel.TimePeriod>()
    /**
     * JSON of the last list sent. A second tap before the answer overwrites it, so the answer
     * applies the latest list.
     */
    private var pending: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        txt_title.text = intent.getStringExtra("title")
        lv_items.setOnItemClickListener { _, _, position, _ ->
            val old = periods[position].en
            // Flips 1 to 0 and any other value to 1, serialises the whole list, then puts the old
            // value back so periods still matches the device until it answers.
            periods[position].en = if (old == 1) 0 else 1
            pending = gson.toJson(periods)
            periods[position].en = old
            // PERIOD_SET comes back as the event type, which is how update tells this answer from
            // the detail answer.
            userPresenter.deviceSet_hew_fishbowl(intent.getStringExtra("did"), -1, -1, -1, -1, -1, -1, pending, -1, PERIOD_SET)
        }
        userPresenter.getDeviceDetailInfo(intent.getStringExtra("did"), EmptyUtil.getSp("id"))
    }

    /**
     * Builds "HH:mm" from hour and minute, each passed through NumberUtils.getHHmmddStr with width
     * 2, and converts that text from UTC to local time.
     */
    private fun local(h: Int?, m: Int?) = TimesUtils.utc2Local(NumberUtils.getHHmmddStr(h.toString(), 2) + ":" + NumberUtils.getHHmmddStr(m.toString(), 2), "HH:mm", "HH:mm")

    private fun show() {
        // Rebuilds the adapter from scratch on each call, one row per period: "start - end"
        // followed by the open or close text.
        lv_items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, periods.map {
            local(it.h0, it.m0) + " - " + local(it.h1, it.m1) + "  " + getString(if (it.en == 1) R.string.power_open else R.string.power_close)
        })
        // An empty list shows the no_history text; otherwise that view is blanked.
        tv_empty.text = if (periods.isEmpty()) getString(R.string.no_history) else ""
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.getdeviceinfosuccess) {
            val per = (entity.data as DeviceDetailModel).per
            // A missing or empty per gives an empty list instead of being handed to Gson.
            periods = if (per.isNullOrEmpty()) ArrayList() else gson.fromJson(per, object : TypeToken<ArrayList<DeviceDetailModel.TimePeriod>>() {}.type)
            show()
        } else if (entity.eventType == PERIOD_SET) {
            MAlert.alert(entity.data)
            // With no tap yet, pending is null and periods is kept; show still runs.
            pending?.let { periods = gson.fromJson(it, object : TypeToken<ArrayList<DeviceDetailModel.TimePeriod>>() {}.type) }
            show()
        }
    }

    private val PERIOD_SET = "hew_period_set_success"
}
