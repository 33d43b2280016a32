/*
 * Edits how long the plant wall waters or mists, with the isWatering extra choosing which. The
 * seconds come from App.plantWallUI.deviceDetailModel (ww or nw) and are split over hour, minute
 * and second wheels. The wheel listeners get the IntRefs, which save combines back into seconds
 * and sends with deviceSet_plantWall. On success the shown duration is updated and the plant wall
 * screen is made to request again. Registering in App lets that screen reach this activity while
 * it lives.
 */
package dalnovex.xiaoli.jiarebang.device.plant_wall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.loadingutil.MAlert
import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import java.util.Observable
import java.util.Observer
import kotlin.jvm.internal.Ref

/**
 * How long the plant wall waters (ww) or mists (nw) each time, picked as hours, minutes and seconds;
 * setData shows the device's value (called again by PlantWallActivity on each refresh).
 */
class ActivityWateringSet : BaseActivity(), Observer {
    private lateinit var img_back: ImageView
    private lateinit var txt_title: TextView
    private lateinit var wheel_hour: WheelPicker
    private lateinit var wheel_minute: WheelPicker
    private lateinit var wheel_second: WheelPicker
    private lateinit var txt_duration: TextView
    private lateinit var btn_save: Button
    private val userPresenter = UserPresenter(this)
    /**
     * Boxes handed to the wheel listeners in onCreate; setData writes them and onClick reads them
     * back as the picked values.
     */
    private val positionH = Ref.IntRef()
    private val positionM = Ref.IntRef()
    private val positionS = Ref.IntRef()
    private var watering = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watering_set)
        // Lets the plant wall screen call setData here; cleared in onDestroy.
        App.getInstance().plantWallWateringSetUI = this
        watering = intent.getBooleanExtra("isWatering", true)
        txt_title.text = getString(if (watering) R.string.watering_set else R.string.misting_set)
        // Each list starts at 0, so a position equals its value. Hours run 0..23, so the largest
        // duration that can be picked is 23:59:59, or 86399 s.
        wheel_hour.setData((0..23).toList())
        wheel_minute.setData((0..59).toList())
        wheel_second.setData((0..59).toList())
        wheel_hour.setOnItemSelectedListener(WateringSetHourListener(positionH))
        wheel_minute.setOnItemSelectedListener(WateringSetMinuteListener(positionM))
        wheel_second.setOnItemSelectedListener(WateringSetSecondListener(positionS))
        setData()
    }

    /**
     * Splits the device's seconds into wheel positions, e.g. 3725 s gives 3725/3600 = 1 h,
     * 3725%3600/60 = 125/60 = 2 min and 3725%60 = 5 s.
     */
    fun setData() {
        val seconds = App.getInstance().plantWallUI.deviceDetailModel.let { if (watering) it.ww else it.nw }
        positionH.element = seconds / 3600
        positionM.element = seconds % 3600 / 60
        positionS.element = seconds % 60
        wheel_hour.setSelectedItemPosition(positionH.element)
        wheel_minute.setSelectedItemPosition(positionM.element)
        wheel_second.setSelectedItemPosition(positionS.element)
        txt_duration.text = String.format(getString(R.string.duration_hms), positionH.element, positionM.element, positionS.element)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            R.id.btn_save -> {
                // The inverse of setData: 1, 2, 5 gives 3600 + 120 + 5 = 3725 s.
                val seconds = positionH.element * 3600 + positionM.element * 60 + positionS.element
                val did = App.getInstance().plantWallUI.deviceDetailModel.did
                // The seconds go into one of two argument slots chosen by watering, with -1 in the
                // other slot.
                userPresenter.deviceSet_plantWall(did, -1, -1, null, -1, -1, if (watering) seconds else -1, -1, null, -1, -1, -1,
                        -1, if (watering) -1 else seconds, -1, null, DURATION_SET)
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        val entity = handlerError(arg)
        if (entity.code != 0) {
            MAlert.alert(entity.msg)
        } else if (entity.eventType == DURATION_SET) {
            MAlert.alert(entity.data)
            // Shows the values just saved, because setData has not run again yet.
            txt_duration.text = String.format(getString(R.string.duration_hms), positionH.element, positionM.element, positionS.element)
            // requestTime is reset to 0 and beginRequest is called on the plant wall screen so
            // that it fetches the device again.
            App.getInstance().plantWallUI.requestTime = 0
            App.getInstance().plantWallUI.beginRequest()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops App holding a finished activity.
        App.getInstance().plantWallWateringSetUI = null
    }

    private val DURATION_SET = "watering_duration_set_success"

    companion object {
        /**
         * A Java-callable way to build the intent with the isWatering extra that onCreate reads.
         */
        @JvmStatic
        fun createIntent(context: Context, isWatering: Boolean) = Intent(context, ActivityWateringSet::class.java).putExtra("isWatering", isWatering)
    }
}
