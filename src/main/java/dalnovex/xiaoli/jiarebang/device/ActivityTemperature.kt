/*
 * Screen listing a device's stored history. onCreate shows the title and the alarm limits from the
 * extras, then asks UserPresenter for the history once. update receives the presenter's result. An
 * error code shows the message. On success it lists each point as its time and its value in
 * degrees, and shows a "no history" note when the list is empty.
 */
package dalnovex.xiaoli.jiarebang.device

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import java.util.Observable
import java.util.Observer

/**
 * The measured history the server keeps for a device (extras "did", "dataType", "title"), with the
 * alarm limits it is given ("bottomValue", "topValue", tenths of a degree).
 */
class ActivityTemperature : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var txt_limits: TextView
    private lateinit var tv_empty: TextView
    private lateinit var lv_items: ListView
    private val userPresenter = UserPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        txt_title.text = intent.getStringExtra("title")
        txt_limits.visibility = View.VISIBLE
        // Both limits go through degrees, so a missing limit is shown as 0.0℃ rather than failing.
        txt_limits.text = String.format(getString(R.string.temperature_limits), degrees(intent.getStringExtra("bottomValue")), degrees(intent.getStringExtra("topValue")))
        // Fetched only here, so the list is not refreshed when the screen comes back to the front.
        userPresenter.getTemperatureHistory(intent.getStringExtra("did"), intent.getSerializableExtra("dataType").toString())
    }

    /**
     * Treats the text as tenths of a degree: "255" gives 25.5℃; null or non-numeric text falls
     * back to 0.0℃.
     */
    private fun degrees(tenths: String?): String = (tenths?.toDoubleOrNull() ?: 0.0).div(10).toString() + "℃"

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_back) finish()
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        // A nonzero code from handlerError is shown as a message whatever the event; only code 0
        // with the history event fills the list.
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == UserPresenter.temperature_history_success) {
            @Suppress("UNCHECKED_CAST")
            val points = entity.data as ArrayList<UserPresenter.HistoryPoint>
            // Each point's value also goes through degrees, so values are tenths too: 312 shows as
            // "31.2℃" after the time.
            lv_items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, points.map { it.time + "  " + degrees(it.value.toString()) })
            tv_empty.text = if (points.isEmpty()) getString(R.string.no_history) else ""
        }
    }
}
