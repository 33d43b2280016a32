/*
 * Lets the user view and edit one custom slot of a device, picked by the "type" extra: 1 uses the
 * sk_ctrl4 field, any other value uses sk_ctrl5. The slot's configuration is kept as a JSON string
 * in str. onCreate waits 3 seconds and then asks UserPresenter for device detail. The result
 * arrives in update(), the Observer callback, which copies the slot's JSON into str and calls
 * setData. setData reads its "type" and shows one of four cached fragments, passing each a Gson
 * model. The picker dialog and the switch replace str with a built-in default for the chosen type,
 * and saveConfig redraws the screen and sends str back.
 */
package dalnovex.xiaoli.jiarebang.device.rainforest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.bean.DevicePenLinModel
import com.dalmenix.pondteam.bean.PenLinCustomModel
import com.dalmenix.pondteam.bean.PenLinModel
import com.dalmenix.pondteam.bean.PenWuModel
import com.dalmenix.pondteam.bean.YuLinLightModel
import com.dalmenix.pondteam.custom.wheelview.view.WheelPicker
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import org.json.JSONObject

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.app.App
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestCustomSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestLightPeriodSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestPenLinSetFragment
import dalnovex.xiaoli.jiarebang.device.rainforest.custom.RainForestPenWuSetFragment

class RainForestCustomSetActivity : BaseActivity(), Observer {
    /**
     * Fragments are cached one per layout type and stay null until setData first needs that type.
     * After that they are reused by hiding and showing, not replaced.
     */
    private var rainForestLightPeriodSetFragment: RainForestLightPeriodSetFragment? = null
    private var rainForestPenLinSetFragment: RainForestPenLinSetFragment? = null
    private var rainForestPenWuSetFragment: RainForestPenWuSetFragment? = null
    private var rainForestCustomSetFragment: RainForestCustomSetFragment? = null

    private lateinit var iv_append_type_switch: ImageView
    private lateinit var tv_append_type: TextView
    private lateinit var txt_title: TextView
    private lateinit var img_back: ImageView
    /**
     * The fragment currently visible, which the next setData hides. It is null only before the
     * first setData call, so any branch that finds a cached fragment can rely on it being
     * non-null.
     */
    private var curFragment: Fragment? = null

    /**
     * Tag passed with every save command. update() matches it to recognise the save result and
     * then trigger a partial refresh.
     */
    private var TIME_SET_SUCCESS = "time_set_success"
    private var userPresenter: UserPresenter = UserPresenter(this)
    /**
     * The current slot configuration as JSON. It is empty until the device detail loads or the
     * user picks a type. setData replaces an empty value with the type-6 default, and saveConfig
     * sends whatever setData leaves here.
     */
    private var str: String = ""
    private var gson: Gson = Gson()
    /**
     * Which slot this screen edits. Every branch tests for 1, so any other value (2 from
     * createIntent, for example) means the sk_ctrl5 slot.
     */
    private var customType = 1
    /**
     * The "type" value read from str by the last setData. 2, 3 and 4 select dedicated fragments;
     * every other value, including the 6 used by the defaults, selects the custom fragment.
     */
    private var layoutType = 6
    /**
     * Created with the activity, so it posts to the main thread. onDestroy clears all pending work
     * posted here.
     */
    private val handler = Handler()
    var tempValue = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rain_forest_custom_set)

        // Publishes this instance through the App singleton; onDestroy clears it again.
        App.getInstance().rainForestCustomSetActivity = this

        // A missing extra falls back to slot 1.
        customType = intent.getIntExtra("type", 1)
        txt_title.setText(if (customType == 1) "自定义1设置" else "自定义2设置")
        findViewById<TextView>(R.id.tvTipInfo).setText(if (customType == 1) "点击自定义1按钮,临时开启5分钟" else "点击自定义2按钮,临时开启5分钟")
        findViewById<ImageView>(R.id.ivGuanlian).setImageResource(if (customType == 1) R.drawable.icon_custom_1_green else R.drawable.icon_custom_2_green)
        // The dialog is not cancelable. It is closed only in update(), on a fetch success or a
        // fetch failure.
        showProgressDialog("正在请求数据", false)
        // The fetch starts 3000 ms after creation. If the activity is destroyed first, onDestroy
        // removes this callback and no request is sent.
        handler.postDelayed({
            getDeviceDetail()
        }, 3000)
    }

    /**
     * Requests detail for the device id held by App's rainforestUI, together with the stored "id"
     * preference. The answer comes back through update() as getPenLinDeviceinfosuccess or
     * getPenLinDeviceinfofail.
     */
    private fun getDeviceDetail() {
        userPresenter.getPenLinDeviceDetailInfo(App.getInstance().rainforestUI.did, EmptyUtil.getSp("id"))
    }

    /**
     * Parses str and shows the matching fragment, then syncs the type label and switch. It is
     * called after every fetch result and at the start of every save, so the screen always
     * reflects str before anything is sent.
     */
    private fun setData() {
        // An empty value (nothing loaded, or an unknown label in onClick) becomes the type-6
        // default, which routes to the custom fragment below.
        if (str == "") {
            str = "{\"type\":6,\"cd\":15,\"w\":27,\"per\":[{\"en\":1,\"h\":23,\"m\":0,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":1,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5}]}"
        }
        // JSONObject throws if str is not valid JSON or has no integer "type"; nothing here
        // catches that.
        layoutType = JSONObject(str).getInt("type")

        // One transaction per call. Each branch commits it exactly once, either adding a new
        // fragment or showing a cached one.
        var ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        when (layoutType) {
            2 -> {
                var temp: YuLinLightModel = gson.fromJson(str, YuLinLightModel::class.java)
                // Each fragment is created once and then kept. Later switches hide the current one
                // and show the cached instance. An already-created fragment is shown again and is
                // given the freshly parsed model.
                if (rainForestLightPeriodSetFragment == null) {
                    rainForestLightPeriodSetFragment = RainForestLightPeriodSetFragment()
                    if (curFragment == null)
                        ft.add(R.id.fragmentRoot, rainForestLightPeriodSetFragment as RainForestLightPeriodSetFragment).commit()
                    else
                        ft.hide(curFragment).add(R.id.fragmentRoot, rainForestLightPeriodSetFragment as RainForestLightPeriodSetFragment).commit()
                    // commit() is asynchronous, so the freshly added fragment is not attached yet.
                    // Its model is handed over 300 ms later rather than immediately.
                    handler.postDelayed({ rainForestLightPeriodSetFragment!!.setData(temp) }, 300)
                } else {
                    // Reached only when this fragment was created earlier, which means curFragment
                    // is already set. The cached instance can take the model at once.
                    ft.hide(curFragment).show(rainForestLightPeriodSetFragment as RainForestLightPeriodSetFragment).commit()
                    rainForestLightPeriodSetFragment!!.setData(temp)
                }
                curFragment = rainForestLightPeriodSetFragment

            }
            // Same create-or-reuse pattern as type 2, for a str whose "type" is 3, parsed as
            // PenLinModel.
            3 -> {
                var temp: PenLinModel = gson.fromJson(str, PenLinModel::class.java)
                if (rainForestPenLinSetFragment == null) {
                    rainForestPenLinSetFragment = RainForestPenLinSetFragment()
                    if (curFragment == null)
                        ft.add(R.id.fragmentRoot, rainForestPenLinSetFragment as RainForestPenLinSetFragment).commit()
                    else
                        ft.hide(curFragment).add(R.id.fragmentRoot, rainForestPenLinSetFragment as RainForestPenLinSetFragment).commit()
                    handler.postDelayed({ rainForestPenLinSetFragment!!.setData(temp) }, 300)
                } else {
                    ft.hide(curFragment).show(rainForestPenLinSetFragment as RainForestPenLinSetFragment).commit()
                    rainForestPenLinSetFragment!!.setData(temp)
                }
                curFragment = rainForestPenLinSetFragment
            }
            // Same pattern again for "type" 4, parsed as PenWuModel.
            4 -> {
                var temp: PenWuModel = gson.fromJson(str, PenWuModel::class.java)
                if (rainForestPenWuSetFragment == null) {
                    rainForestPenWuSetFragment = RainForestPenWuSetFragment()
                    if (curFragment == null)
                        ft.add(R.id.fragmentRoot, rainForestPenWuSetFragment as RainForestPenWuSetFragment).commit()
                    else
                        ft.hide(curFragment).add(R.id.fragmentRoot, rainForestPenWuSetFragment as RainForestPenWuSetFragment).commit()
                    handler.postDelayed({ rainForestPenWuSetFragment!!.setData(temp) }, 300)
                } else {
                    ft.hide(curFragment).show(rainForestPenWuSetFragment as RainForestPenWuSetFragment).commit()
                    rainForestPenWuSetFragment!!.setData(temp)
                }
                curFragment = rainForestPenWuSetFragment
            }
            else -> {
                // Every other type lands here. For example, the type-6 default, or an unexpected
                // 5, is parsed as PenLinCustomModel for the custom fragment.
                var temp: PenLinCustomModel = gson.fromJson(str, PenLinCustomModel::class.java)
                if (rainForestCustomSetFragment == null) {
                    rainForestCustomSetFragment = RainForestCustomSetFragment()
                    if (curFragment == null)
                        ft.add(R.id.fragmentRoot, rainForestCustomSetFragment as RainForestCustomSetFragment).commit()
                    else
                        ft.hide(curFragment).add(R.id.fragmentRoot, rainForestCustomSetFragment as RainForestCustomSetFragment).commit()
                    handler.postDelayed({ rainForestCustomSetFragment!!.setData(temp) }, 300)
                } else {
                    ft.hide(curFragment).show(rainForestCustomSetFragment as RainForestCustomSetFragment).commit()
                    rainForestCustomSetFragment!!.setData(temp)
                }
                curFragment = rainForestCustomSetFragment
            }
        }
        // Runs after the fragment switch so the header matches the layoutType just parsed.
        setCustomType()
    }

    /**
     * Shows the type label and turns the switch on for types 2 to 4. For any other type it only
     * turns the switch off and leaves tv_append_type's text as it was. onClick relies on that old
     * text to restore the previous type when the switch is turned back on.
     */
    private fun setCustomType() {
        when (layoutType) {
            2 -> {
                tv_append_type.text = "1.照明"
                iv_append_type_switch.setBackgroundResource(R.drawable.kai)
                iv_append_type_switch.isSelected = true
            }
            3 -> {
                tv_append_type.text = "2.喷淋"
                iv_append_type_switch.setBackgroundResource(R.drawable.kai)
                iv_append_type_switch.isSelected = true
            }
            4 -> {
                tv_append_type.text = "3.喷雾"
                iv_append_type_switch.setBackgroundResource(R.drawable.kai)
                iv_append_type_switch.isSelected = true
            }
            else -> {
                iv_append_type_switch.setBackgroundResource(R.drawable.guan)
                iv_append_type_switch.isSelected = false
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The back button just closes the screen; nothing unsaved is kept.
            com.dalmenix.lingshou.R.id.img_back -> {
                finish()
            }
            R.id.tv_append_type -> {
                showTypeAlert()
            }
            R.id.iv_append_type_switch -> {
                // Reads the type from str before this branch may replace it, so the check below
                // sees the configuration that was on screen.
                var type = JSONObject(str).getInt("type")
                // Turning the switch off always swaps str for the type-6 default.
                if (iv_append_type_switch.isSelected) {
                    iv_append_type_switch.setBackgroundResource(R.drawable.guan)
                    iv_append_type_switch.isSelected = false
                    str = "{\"type\":6,\"cd\":15,\"w\":27,\"per\":[{\"en\":1,\"h\":23,\"m\":0,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":1,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5}]}"
                } else {
                    iv_append_type_switch.setBackgroundResource(R.drawable.kai)
                    iv_append_type_switch.isSelected = true
                    // Turning it on rebuilds str only when the current type is 6. The label left
                    // by setCustomType decides which default to use.
                    if (type == 6) {
                        when (tv_append_type.text) {
                            "1.照明" -> {
                                str = "{\"type\":2,\"dp\":1,\"aa\":1,\"per\":[{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0}]}";
                            }
                            "2.喷淋" -> {
                                str = "{\"type\":3,\"dp\":1,\"aa\":1,\"per\":[{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1}]}"
                            }
                            "3.喷雾" -> {
                                str = "{\"type\":4,\"dp\":1,\"aa\":1,\"per\":[{\"en\":0,\"mon\":3,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":1,\"mon\":6,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":9,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":12,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]}]}"
                            }
                            else -> {
                                // An empty label (no typed layout shown yet) leaves str empty.
                                // saveConfig's setData then turns it back into the type-6 default
                                // and sets the switch off again, so the type-6 default is what
                                // gets sent.
                                str = ""
                            }
                        }
                    }
                }
                // Both directions save immediately, and setData runs inside saveConfig before
                // sending.
                saveConfig()
            }
        }
    }

    /**
     * Opens a wheel dialog listing the three typed layouts. Confirming replaces str with that
     * type's default and saves; cancelling changes nothing.
     */
    private fun showTypeAlert() {
        var typeList = ArrayList<String>()
        typeList.add("1.照明")
        typeList.add("2.喷淋")
        typeList.add("3.喷雾")

        // Updated only by the wheel listener. It starts at 0 to match the initial selection set
        // below, so confirming without scrolling picks position 0, which is type 2.
        var index = 0

        var builder = AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
        var view = View.inflate(this, R.layout.dialog_count_set, null)
        var numberPickerCount: WheelPicker = view.findViewById<WheelPicker>(R.id.number_picker_count)
        var tv_count = view.findViewById<TextView>(R.id.tv_count)
        // The dialog layout's count text is hidden; only the wheel is used here.
        tv_count.visibility = View.GONE
        numberPickerCount.setData(typeList)
        numberPickerCount.setSelectedItemPosition(0)
        numberPickerCount.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                index = position
            }

        })
        builder.setPositiveButton(R.string.ok) { di, i ->
            // picker positions 0..2 correspond to types 2..4
            when (index + 2) {
                2 -> {
                    str = "{\"type\":2,\"dp\":1,\"aa\":1,\"per\":[{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0},{\"h0\":22,\"m0\":0,\"h1\":22,\"m1\":30,\"en\":0}]}";
                }
                3 -> {
                    str = "{\"type\":3,\"dp\":1,\"aa\":1,\"per\":[{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1},{\"en\":1,\"mon\":3,\"day\":21,\"h\":23,\"m\":0,\"c\":5,\"d\":30,\"g\":3,\"f\":30,\"fen\":1}]}"
                }
                4 -> {
                    str = "{\"type\":4,\"dp\":1,\"aa\":1,\"per\":[{\"en\":0,\"mon\":3,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":1,\"mon\":6,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":9,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]},{\"en\":0,\"mon\":12,\"day\":21,\"per\":[{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":1,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1},{\"en\":0,\"h\":23,\"m\":0,\"td\":771,\"c\":1,\"d\":510,\"f\":20,\"fen\":1}]}]}"
                }
                else -> {
                    str = "{\"type\":6,\"cd\":15,\"w\":27,\"per\":[{\"en\":1,\"h\":23,\"m\":0,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5},{\"en\":1,\"h\":3,\"m\":5,\"d\":5},{\"en\":0,\"h\":3,\"m\":5,\"d\":5}]}"
                }
            }
            // Saves the new default at once, redrawing through setData first.
            saveConfig()
        }
        // The wheel stops at both ends instead of wrapping between the first and third entries.
        numberPickerCount.isCyclic = false
        numberPickerCount.setItemTextSize(resources.getDimension(R.dimen.DIMEN_16SP).toInt())

        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(view)
        builder.show()
    }

    /**
     * Redraws from str first, so an empty str becomes the type-6 default before it is sent. It
     * then sends str in the field for this slot: sk_ctrl4 when customType is 1, sk_ctrl5
     * otherwise. Every integer field is -1 and the other text fields are empty. The result comes
     * back to update() tagged TIME_SET_SUCCESS.
     */
    private fun saveConfig() {
        setData()
        if (customType == 1) {
            sendCommand(devLock = -1,
                    th = -1,
                    tz = -1,
                    tl = -1,
                    push_cfg = -1,
                    t = -1,
                    sk_set0 = -1,
                    sk_set1 = -1,
                    sk_set2 = -1,
                    sk_set3 = -1,
                    sk_set4 = -1,
                    sk_set5 = -1,
                    sk_ctrl0 = "",
                    sk_ctrl1 = "",
                    sk_ctrl2 = "",
                    sk_ctrl3 = "",
                    sk_ctrl4 = str,
                    sk_ctrl5 = "",
                    tag = TIME_SET_SUCCESS)
        } else {
            sendCommand(devLock = -1,
                    th = -1,
                    tz = -1,
                    tl = -1,
                    push_cfg = -1,
                    t = -1,
                    sk_set0 = -1,
                    sk_set1 = -1,
                    sk_set2 = -1,
                    sk_set3 = -1,
                    sk_set4 = -1,
                    sk_set5 = -1,
                    sk_ctrl0 = "",
                    sk_ctrl1 = "",
                    sk_ctrl2 = "",
                    sk_ctrl3 = "",
                    sk_ctrl4 = "",
                    sk_ctrl5 = str,
                    tag = TIME_SET_SUCCESS)
        }
    }

    /**
     * Routes presenter results by eventType. A null from handlerError is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        var resultEntity = handlerError(arg)
        if (resultEntity != null) {
            // A non-zero code always shows the message. When the failure is the detail fetch, the
            // dialog is closed first and the default layout is drawn, so the screen is not left
            // empty.
            if (resultEntity.code != 0) {
                if (resultEntity.eventType == UserPresenter.getPenLinDeviceinfofail) {
                    closeProgressDialog()
                    setData()
                }
                MAlert.alert(resultEntity.msg)
            } else if (resultEntity.eventType == UserPresenter.getPenLinDeviceinfosuccess) {
                closeProgressDialog()
                // Takes only this slot's field from the returned model, so the other slot's
                // configuration is ignored.
                if (customType == 1) {
                    str = (resultEntity.data as DevicePenLinModel).sk_ctrl4
                } else {
                    str = (resultEntity.data as DevicePenLinModel).sk_ctrl5
                }
                setData()
            } else if (resultEntity.eventType == UserPresenter.getPenLinDeviceinfofail) {
                closeProgressDialog()
                setData()
                MAlert.alert(resultEntity.msg)
            } else if (resultEntity.eventType == TIME_SET_SUCCESS) {
                // Once a save is confirmed, requests partial info for the same device with the
                // argument 6.
                userPresenter.By_DalnovexFgy08_partialInfo(App.getInstance().rainforestUI.did, 6)
            } else if (resultEntity.eventType == UserPresenter.By_DalnovexFgy08_partialInfoSuccess) {
                // no message on a successful partial info refresh
            } else {
                // Any other event with code 0 only shows its message.
                MAlert.alert(resultEntity.msg)
            }
        }
    }

    /**
     * Forwards a setting to UserPresenter. Only sk_ctrl4 (slot 1) or sk_ctrl5 (other slots) is
     * passed through; the other sk_ctrl arguments are dropped and sent as empty strings. When the
     * device model's sw is 0, an extra 1 is inserted after t, which calls deviceSet_rainForest
     * with a different argument list.
     */
    private fun sendCommand(devLock: Int = -1, th: Int = -1, tz: Int = -1, tl: Int = -1, push_cfg: Int = -1, t: Int = -1, sk_set0: Int = -1, sk_set1: Int = -1, sk_set2: Int = -1, sk_set3: Int = -1, sk_set4: Int = -1, sk_set5: Int = -1, sk_ctrl0: String? = "", sk_ctrl1: String? = "", sk_ctrl2: String? = "", sk_ctrl3: String? = "", sk_ctrl4: String? = "", sk_ctrl5: String? = "", tag: String) {
        if (customType == 1) {
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", sk_ctrl4, "", tag)
            } else {
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", sk_ctrl4, "", tag)
            }
        } else {
            if (App.getInstance().rainforestUI.devicePenLinModel.sw == 0) {
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, 1, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", "", sk_ctrl5, tag)
            } else {
                userPresenter.deviceSet_rainForest(App.getInstance().rainforestUI.did, devLock, th, tz, tl, push_cfg, t, sk_set0, sk_set1, sk_set2, sk_set3, sk_set4, sk_set5, "", "", "", "", "", sk_ctrl5, tag)
            }
        }
    }

    override fun onDestroy() {
        // Drops the pending 3-second fetch and any 300 ms fragment updates, so none of them run
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        App.getInstance().rainForestCustomSetActivity = null
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, type: Int): Intent {
            return Intent(context, RainForestCustomSetActivity::class.java).putExtra("type", type)
        }
    }
}
