/*
 * An Android screen that creates a new pet record or edits an existing one, depending on the mode
 * passed in the launching intent. The companion startActivity packs a PetBean and the mode into
 * the intent, and initViews reads them back to prefill the form, wire the type and sex popups, and
 * hook up delete and save. Save checks the required fields, then calls the presenter's add or edit
 * method. Presenter results come back through update, the Observer callback, which closes the
 * screen on a success event or shows the message. uid and petId are set only when editing and are
 * shared by the delete and edit calls.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.petinfo

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlin.jvm.JvmStatic

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.PetSexPop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.PetTypePop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetType
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.getPetTypeDes
import dalnovex.xiaoli.jiarebang.utils.SoftKeyboardUtil

class AddPetInfoActivity : BaseActivity(), Observer {

    companion object {
        /**
         * ADD_PET_INFO is also the fallback when the intent has no type extra, so a launch without
         * a mode opens in add mode.
         */
        const val ADD_PET_INFO = 201
        const val EDIT_PET_INFO = 202

        // The type doubles as the request code for the result
        @JvmStatic
        fun startActivity(activity: AppCompatActivity, data: PetBean?, type: Int) {
            val intent = Intent(activity, AddPetInfoActivity::class.java)
                    .apply {
                        putExtra("data", data)
                        putExtra("type", type)
                    }
            // The mode is used as the request code, so the caller's onActivityResult receives 201
            // for add or 202 for edit.
            activity.startActivityForResult(intent, type)
        }
    }

    /**
     * The presenter is given this activity, whose update method handles the results.
     */
    private val userPresenter = UserPresenter(this)
    /**
     * uid and petId stay empty in add mode and are filled from the PetBean only in edit mode.
     */
    private var uid = ""
    private var petId = ""

    override fun initViews(savedInstanceState: Bundle?) {
        val data = intent.getSerializableExtra("data")
        val type = intent.getIntExtra("type", ADD_PET_INFO)

        // Prefilling needs both edit mode and data, but the delete button and the save branch
        // check only the type.
        if (type == EDIT_PET_INFO && data != null) {
            val item = data as PetBean
            uid = item.uid
            petId = item.id
            findViewById<EditText>(R.id.etPetName).setText(item.name)
            findViewById<TextView>(R.id.tvPetType).text = getPetTypeDes(item.pet_type)
            // A sex value of 1 is shown as "公" and any other value as "母". Save maps the text
            // back, so 1 becomes "公" and then 1 again.
            findViewById<TextView>(R.id.tvPetSex).text = if (item.sex == 1) "公" else "母"
            findViewById<EditText>(R.id.etPetYearsOld).setText(item.age.toString())
            // The switch flags are stored as ints, and only the value 1 counts as checked.
            findViewById<Switch>(R.id.swiJueYu).isChecked = item.sterilise == 1
            findViewById<Switch>(R.id.swiYiMiao).isChecked = item.vaccin == 1
            findViewById<Switch>(R.id.swiJiBing).isChecked = item.diseases == 1
            findViewById<EditText>(R.id.etReminder).setText(item.note)

            initCustomToolbar("编辑宠物信息")
        } else {
            initCustomToolbar("添加宠物信息")
        }

        findViewById<TextView>(R.id.tvPetType).setOnClickListener {
            // The keyboard is hidden before the popup opens, so it does not cover the popup.
            SoftKeyboardUtil.hideKeyboard(this@AddPetInfoActivity)
            PetTypePop(this@AddPetInfoActivity, object : PetTypePop.CallBack {
                override fun onPetType(type: String?) {
                    // The popup's display text is stored as shown, and save turns it back into a
                    // code with getPetType.
                    findViewById<TextView>(R.id.tvPetType).text = type
                }
            }).show()
        }

        findViewById<TextView>(R.id.tvPetSex).setOnClickListener {
            SoftKeyboardUtil.hideKeyboard(this@AddPetInfoActivity)
            PetSexPop(this@AddPetInfoActivity, object : PetSexPop.CallBack {
                override fun onSex(sex: String) {
                    findViewById<TextView>(R.id.tvPetSex).text = sex
                }
            }).show()
        }

        findViewById<TextView>(R.id.tvDelete).visibility = if (type == EDIT_PET_INFO) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            userPresenter.By_PsPetInfo_del(uid, petId)
        }

        findViewById<Button>(R.id.btnSave).setOnClickListener {

            // The checks run in order, and the first empty field shows its alert and stops the
            // save. The reminder and the switches are optional.
            when {
                findViewById<EditText>(R.id.etPetName).text.toString().length == 0 -> {
                    MAlert.alert("请选择宠物昵称")
                    return@setOnClickListener
                }
                findViewById<TextView>(R.id.tvPetType).text.toString().length == 0 -> {
                    MAlert.alert("请选择宠物类型")
                    return@setOnClickListener
                }
                findViewById<TextView>(R.id.tvPetSex).text.toString().length == 0 -> {
                    MAlert.alert("请选择宠物性别")
                    return@setOnClickListener
                }
                findViewById<EditText>(R.id.etPetYearsOld).text.toString().length == 0 -> {
                    MAlert.alert("请选择宠物年龄")
                    return@setOnClickListener
                }
            }

            // The mode is read again from the intent, with the same add default as in initViews.
            if (intent.getIntExtra("type", ADD_PET_INFO) == ADD_PET_INFO) {
                // In add mode the owner id comes from the stored "id" preference, not from uid.
                // The age is sent as raw text.
                userPresenter.By_PsPetInfo_add(EmptyUtil.getSp("id"),
                        findViewById<EditText>(R.id.etPetName).text.toString(),
                        getPetType(findViewById<TextView>(R.id.tvPetType).text.toString()),
                        findViewById<EditText>(R.id.etPetYearsOld).text.toString(),
                        if (findViewById<TextView>(R.id.tvPetSex).text=="公")1 else 0,
                        findViewById<EditText>(R.id.etReminder).text.toString(),
                        if (findViewById<Switch>(R.id.swiJueYu).isChecked) 1 else 0,
                        if (findViewById<Switch>(R.id.swiYiMiao).isChecked) 1 else 0,
                        if (findViewById<Switch>(R.id.swiJiBing).isChecked) 1 else 0)
            } else {
                // In edit mode the uid and petId captured in initViews identify the record.
                userPresenter.By_PsPetInfo_edit(uid,
                        petId,
                        findViewById<EditText>(R.id.etPetName).text.toString(),
                        getPetType(findViewById<TextView>(R.id.tvPetType).text.toString()),
                        findViewById<EditText>(R.id.etPetYearsOld).text.toString(),
                        if (findViewById<TextView>(R.id.tvPetSex).text=="公")1 else 0,
                        findViewById<EditText>(R.id.etReminder).text.toString(),
                        if (findViewById<Switch>(R.id.swiJueYu).isChecked) 1 else 0,
                        if (findViewById<Switch>(R.id.swiYiMiao).isChecked) 1 else 0,
                        if (findViewById<Switch>(R.id.swiJiBing).isChecked) 1 else 0)
            }
        }
    }

    override fun setView(): Int = R.layout.activity_add_pet_info

    /**
     * There is nothing to load here, because all the data arrives in the intent extras.
     */
    override fun initData() {
    }

    override fun update(o: Observable?, arg: Any?) {
        // When handlerError returns null, the result is ignored.
        val resultEntity = handlerError(arg)
        if (resultEntity != null) {
            // A nonzero code shows its message and returns before the event switch, so the FAIL
            // branches run only when the code is 0.
            if (resultEntity.code != 0) {
                MAlert.alert(resultEntity.msg)
                return
            }
            // Each success event closes the screen, and event types not listed here are ignored.
            when (resultEntity.eventType) {
                "BY_PSPETINFO_DEL_SUCCESS" -> {
                    finish()
                }
                "BY_PSPETINFO_DEL_FAIL" -> {
                    MAlert.alert(resultEntity.msg)
                }
                "BY_PSPETINFO_ADD_SUCCESS" -> {
                    finish()
                }
                "BY_PSPETINFO_ADD_FAIL" -> {
                    MAlert.alert(resultEntity.msg)

                }
                "BY_PSPETINFO_EDIT_SUCCESS" -> {
                    finish()
                }
                "BY_PSPETINFO_EDIT_FAIL" -> {
                    MAlert.alert(resultEntity.msg)
                }
            }

        }
    }

}
