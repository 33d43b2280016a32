/*
 * Lets the user add, edit or delete one address record made of name, phone, map-picked area,
 * free-text detail, coordinates and a default flag. The launching intent's "type" extra selects
 * add or edit mode, and an optional serialized UserInfoBean under "data" prefills the form. Save
 * and delete go through UserPresenter, whose results come back to update as Observer events, and
 * any success closes the screen.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user

import android.os.Bundle

import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_add_user_info.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.MapSelectAddressPop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.util.checkPhoneNum

class AddUserInfoActivity : BaseActivity(), Observer {
    override fun initData() {

    }

    var mAddress = ""
    var mAddressDetail = ""
    /**
     * Coordinates stay 0.0 until the prefilled bean or a map pick supplies them.
     */
    var mLat = 0.0
    var mLng = 0.0
    private var uid = ""//用户id
    private var id_2 = ""//地址id
    private val userPresenter = UserPresenter(this@AddUserInfoActivity)
    /**
     * Defaults to 111, the value of UserInfoListActivity.ADD_USER_INFO, so an intent without a
     * "type" extra is treated as add; any other value takes the edit path on save.
     */
    private var type = 111
    override fun setView(): Int = R.layout.activity_add_user_info

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("我的信息")

        type = intent.getIntExtra("type", 111)
        if (intent.getSerializableExtra("data") != null) {
            val dataBean = intent.getSerializableExtra("data") as UserInfoBean
            val userName = dataBean.name
            val telPhone = dataBean.phone
            etName.setText(userName)
            etPhone.setText(telPhone)
            uid = dataBean.uid
            id_2 = dataBean.id
            mLat = dataBean.lat
            mLng = dataBean.lng
            // The stored address is "<area> <detail>", split at the last space
            val index = dataBean.detail.lastIndexOf(" ")
            // With no space the whole text becomes the area and the detail field stays blank;
            // otherwise only the text after the last space comes back as detail, e.g. "North Park
            // 12" gives area "North Park" and detail "12".
            if (index == -1) {
                mAddress = dataBean.detail
                mAddressDetail = ""

            } else {
                mAddress = dataBean.detail.substring(0, dataBean.detail.lastIndexOf(" ")).trim()
                mAddressDetail = dataBean.detail.substring(dataBean.detail.lastIndexOf(" "), dataBean.detail.length).trim()
            }
            tvChooseAddress.text = mAddress
            etAddress.setText(mAddressDetail)
            if (mAddressDetail.length > 0) etAddress.setSelection(mAddressDetail.length)
            etPhone.setText(dataBean.phone)
            swiDefault.isChecked = dataBean.is_default() == 1
        }

        // When no bean was passed in, uid and id_2 are still empty strings when this request is
        // sent.
        tvDelete.setOnClickListener {
            //删除
            userPresenter.By_PsUserAddress_del(uid, id_2)
        }


        llSelectAddress.setOnClickListener {
            // The picker result fills the area label and the detail field and replaces the stored
            // coordinates; save later reads the text of that label and field rather than mAddress
            // and mAddressDetail.
            MapSelectAddressPop(this@AddUserInfoActivity, object : MapSelectAddressPop.OnSelectListener {
                override fun callBack(address: String, detailAddress: String, lat: Double, lng: Double) {
                    tvChooseAddress.text = detailAddress
                    etAddress.setText(address)
                    if (detailAddress.length > 0) etAddress.setSelection(address.length)
                    mAddress = address
                    mAddressDetail = detailAddress
                    mLat = lat
                    mLng = lng

                }
            }).show()
        }

        btnSave.setOnClickListener {
            //添加或编辑用户信息
            if (mAddress == "") {
                MAlert.alert("请选择地址")
                return@setOnClickListener
            }
            if (etName.text.toString() == "") {
                MAlert.alert("请填写名字")
                return@setOnClickListener
            }
            // An empty phone and one rejected by checkPhoneNum both stop the save with the same
            // message.
            if (!checkPhoneNum(etPhone.text.toString()) || etPhone.text.toString() == "") {
                MAlert.alert("请填写正确的手机号码")
                return@setOnClickListener
            }


            // Add sends the id kept in shared preferences as the owner, while edit sends uid and
            // id_2 from the prefilled bean; both join label and field with one space, the format
            // that initViews splits again.
            if (type == UserInfoListActivity.ADD_USER_INFO) {
                userPresenter.By_PsUserAddress_add(
                        EmptyUtil.getSp("id"), etName.text.toString(),
                        etPhone.text.toString(),
                        "${tvChooseAddress.text} ${etAddress.text}",
                        mLat,
                        mLng,
                        if (swiDefault.isChecked) 1 else 0
                )
            } else userPresenter.By_PsUserAddress_edit(uid, id_2,
                    etName.text.toString(),
                    etPhone.text.toString(),
                    "${tvChooseAddress.text} ${etAddress.text}",
                    mLat,
                    mLng,
                    if (swiDefault.isChecked) 1 else 0
            )


        }


    }

    override fun update(o: Observable?, arg: Any?) {
        // A null from handlerError ends handling, and a nonzero code shows the server message
        // before the event type is examined, so the FAIL branches run only for events that arrive
        // with code 0.
        val resultEntity = handlerError(arg) ?: return
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
            return
        }
        when (resultEntity.eventType) {
            "BY_PSUSERADDRESS_ADD_SUCCESS" -> {
                finish()
            }
            "BY_PSUSERADDRESS_ADD_FAIL" -> {
                MAlert.alert(resultEntity.msg)
            }

            "BY_PSUSERADDRESS_EDIT_SUCCESS" -> {
                finish()
            }
            "BY_PSUSERADDRESS_EDIT_FAIL" -> {
                MAlert.alert(resultEntity.msg)
            }
            "BY_PSUSERADDRESS_DEL_SUCCESS" -> {
                finish()
            }
            "BY_PSUSERADDRESS_DEL_FAIL" -> {
                MAlert.alert(resultEntity.msg)
            }

        }
    }


}
