/*
 * Lets the user add, edit or delete one aquarium record, choosing the mode from the "type" extra
 * that startActivity puts on the intent. In edit mode, initViews copies the passed WaterInfoBean
 * into the three fields and keeps its uid and id for later requests. Save checks the fields and
 * hands them to UserPresenter, which replies through update: a success event closes the screen,
 * and anything else shows the server message.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.waterinfo

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.io.Serializable
import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.WaterInfoBean

class AddWaterInfoActivity : BaseActivity(), Observer {
    private val userPresenter: UserPresenter = UserPresenter(this)
    /**
     * Filled only in edit mode from the passed record; both stay empty when adding.
     */
    private var uid = ""
    private var id = ""
    override fun setView(): Int {
        return R.layout.activity_water_product_info
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Reads back the extras set by startActivity; a missing type counts as adding.
        var info = intent.getSerializableExtra("data")
        var type = intent.getIntExtra("type", ADD_WATER_INFO)
        if (EDIT_WATER_INFO == type && info != null) {
            info = info as WaterInfoBean
            uid = info.uid
            id = info.id
            findViewById<EditText>(R.id.etFishTankSize).setText(info.bowl_name)
            findViewById<EditText>(R.id.etWaterType).setText(info.bowl_type)
            findViewById<EditText>(R.id.etReminder).setText(info.bowl_info)
            initCustomToolbar("编辑水族信息")
        } else {
            initCustomToolbar("添加水族信息")
        }
        // The delete action shows only for the edit type and sends the uid and id kept above.
        findViewById<TextView>(R.id.tvDelete).visibility = if (EDIT_WATER_INFO == type) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            userPresenter.By_PsBowl_del(uid, id)
        }
        findViewById<Button>(R.id.btnSave).setOnClickListener {
            val etFishTankSize = findViewById<EditText>(R.id.etFishTankSize)
            // Tank size and fish kind are required; the reminder text may stay empty.
            if (etFishTankSize.text.toString().isEmpty()) {
                MAlert.alert("请填写鱼缸尺寸")
                return@setOnClickListener
            }
            val etWaterType = findViewById<EditText>(R.id.etWaterType)
            if (etWaterType.text.toString().isEmpty()) {
                MAlert.alert("请填写鱼缸内鱼的种类")
                return@setOnClickListener
            }
            val etReminder = findViewById<EditText>(R.id.etReminder)
            // Adding passes EmptyUtil.getSp("id") as the owner value, while editing reuses the
            // record's own uid and id.
            if (intent.getIntExtra("type", ADD_WATER_INFO) == ADD_WATER_INFO) {
                userPresenter.By_PsBowl_add(EmptyUtil.getSp("id"), etFishTankSize.text.toString(), etWaterType.text.toString(), etReminder.text.toString())
            } else {
                userPresenter.By_PsBowl_edit(uid, id, etFishTankSize.text.toString(), etWaterType.text.toString(), etReminder.text.toString())
            }

        }
    }


    override fun initData() {

    }

    /**
     * Observer callback for the presenter's replies. A null result from handlerError is ignored,
     * and a nonzero code shows the message before the event type is looked at.
     */
    override fun update(p0: Observable?, p1: Any?) {
        val entity = handlerError(p1)
        if (entity != null) {
            if (0 != entity.code) {
                MAlert.alert(entity.msg)
            } else {
                // With code 0, any of the three success events closes the screen and any failure
                // event shows its message; other event types are ignored.
                when (entity.eventType) {
                    "By_PsBowl_add_SUCCESS", "By_PsBowl_edit_SUCCESS",
                    "By_PsBowl_del_SUCCESS" -> {
                        finish()
                    }
                    "By_PsBowl_add_FAIL", "By_PsBowl_edit_FAIL",
                    "By_PsBowl_del_FAIL" -> {
                        MAlert.alert(entity.msg)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: AppCompatActivity, data: WaterInfoBean?, type: Int) {
            val intent = Intent(activity, AddWaterInfoActivity::class.java)
            intent.putExtra("data", data as Serializable?)
            intent.putExtra("type", type)
            // The type doubles as the request code, so the caller sees 301 for add and 302 for
            // edit in onActivityResult.
            activity.startActivityForResult(intent, type)
        }


        const val ADD_WATER_INFO = 301
        const val EDIT_WATER_INFO = 302
    }
}
