/*
 * Edits the pond feeder's custom feeding times, starting from a copy of App.pondFeederUI.arTemp.
 * Each row shows a UTC hour and minute in local time, followed by the amount c. Add picks a local
 * time, converts it to UTC and appends an entry with the feeder's fc and en 1, and a tap removes a
 * row. Each edit builds a new list and send stores it in sending before posting it as JSON. times
 * and arTemp take that list only when the TIMES_SET answer succeeds, so a failed request leaves
 * the screen unchanged.
 */
package dalnovex.xiaoli.jiarebang.device.weishiqi

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import com.dalmenix.pondteam.volley.TimesUtils
import com.google.gson.Gson
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.beans.FeederWeiShiModel
import dalnovex.xiaoli.jiarebang.utils.NumberUtils
import java.util.Observable
import java.util.Observer

/**
 * The pond feeder's custom feeding times (App.pondFeederUI.arTemp, extras "title", "deviceType"),
 * in local time: "add" picks a time (fed for the feeder's feed duration), a tap removes one; each
 * change is sent as the feeder's fp.
 */
class FeederCustomTime : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var tv_empty: TextView
    private lateinit var lv_items: ListView
    private lateinit var btn_add: Button
    private val userPresenter = UserPresenter(this)
    /**
     * The confirmed list, a copy so that edits here never touch arTemp directly.
     */
    private var times = ArrayList<FeederWeiShiModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_screen)
        txt_title.text = intent.getStringExtra("title")
        btn_add.visibility = View.VISIBLE
        times = ArrayList(App.getInstance().pondFeederUI.arTemp)
        // Removes from a copy; times itself stays until the answer.
        lv_items.setOnItemClickListener { _, _, position, _ -> send(ArrayList(times).apply { removeAt(position) }) }
        show()
    }

    private fun show() {
        lv_items.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, times.map {
            // Hour and minute are padded, joined without a separator, and read as UTC "HHmm" to
            // produce local "HH:mm".
            TimesUtils.utc2Local(NumberUtils.getHHmmddStr(it.h.toString(), 2) + NumberUtils.getHHmmddStr(it.m.toString(), 2), "HHmm", "HH:mm") +
                    "  " + String.format(getString(R.string.feeder_duration), it.c)
        })
        tv_empty.text = if (times.isEmpty()) getString(R.string.no_history) else ""
    }

    /**
     * The last list sent. A second edit before the answer replaces it, and that answer applies the
     * newer list.
     */
    private var sending = ArrayList<FeederWeiShiModel>()
    private fun send(list: ArrayList<FeederWeiShiModel>) {
        sending = list
        val feeder = App.getInstance().pondFeederUI.deviceDetailModel
        // The list's JSON is the eighth argument, with -1 in the others.
        userPresenter.deviceSet_pondFeeder(feeder.did, -1, -1, -1, -1, -1, -1, Gson().toJson(list), -1, TIMES_SET)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            // The picker opens at 08:00 in 24-hour mode.
            R.id.btn_add -> TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                val utc = TimesUtils.localToUTC(NumberUtils.getHHmmddStr(hour.toString(), 2) + NumberUtils.getHHmmddStr(minute.toString(), 2), "HHmm", "HHmm")
                val time = FeederWeiShiModel()
                time.h = utc.substring(0, 2).toInt()
                time.m = utc.substring(2).toInt()
                // The amount is the feeder's fc at the moment of adding; later changes to fc don't
                // alter saved entries.
                time.c = App.getInstance().pondFeederUI.deviceDetailModel.fc
                time.en = 1
                send(ArrayList(times).apply { add(time) })
            }, 8, 0, true).show()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == TIMES_SET) {
            MAlert.alert(entity.data)
            times = sending
            // arTemp gets its own copy, so that times and arTemp don't share one list.
            App.getInstance().pondFeederUI.arTemp = ArrayList(times)
            show()
        }
    }

    private val TIMES_SET = "feeder_custom_time_success"
}
