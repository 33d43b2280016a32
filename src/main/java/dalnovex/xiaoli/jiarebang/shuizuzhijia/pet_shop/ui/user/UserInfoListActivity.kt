/*
 * Shows the user's saved address records and also works as a picker: tapping a row returns that
 * UserInfoBean to the caller under "data" with RESULT_OK, while the edit icon and the add button
 * open AddUserInfoActivity with the "type" codes below. The list is fetched through UserPresenter
 * on every onResume and filled in update, so changes made on the form screen appear once it
 * closes. When launched with an "infoId" extra, going back returns the refreshed copy of that
 * record, or a blank one if it no longer exists.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmenix.pondteam.presenter.UserPresenter
import com.dalmenix.pondteam.utils.EmptyUtil
import com.dalmenix.pondteam.utils.Lg
import com.dalmenix.pondteam.utils.SingleGson
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.activity_user_info_list.*

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.base.BaseActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.MyAddressInfoBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean

class UserInfoListActivity : BaseActivity(), Observer {
    companion object {
        /**
         * These values are sent as the "type" extra, and AddUserInfoActivity treats 111 as add and
         * anything else as edit.
         */
        const val ADD_USER_INFO = 111
        const val EDIT_USER_INFO = 112
    }

    private val userPresenter = UserPresenter(this@UserInfoListActivity)
    /**
     * The adapter holds this same list instance, so update refills it in place rather than
     * reassigning it.
     */
    private var userInfoList = ArrayList<UserInfoBean>()
    private lateinit var addUserInfoAdapter: BaseQuickAdapter<UserInfoBean, BaseViewHolder>
    /**
     * Id of the record the caller already holds; it is empty when no "infoId" extra was given.
     */
    private var addressId = ""
    override fun setView(): Int {
        return R.layout.activity_user_info_list
    }

    override fun initData() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        initCustomToolbar("我的信息")
        // The toolbar back button goes through onBackPressed, so it hands back the same result as
        // the system back key.
        lt_main_title_left.setOnClickListener { onBackPressed() }

        addressId = intent.getStringExtra("infoId") ?: ""
        addUserInfoAdapter = object : BaseQuickAdapter<UserInfoBean, BaseViewHolder>(R.layout.item_user_info_list, userInfoList) {
            override fun convert(helper: BaseViewHolder, item: UserInfoBean) {
                helper.setText(R.id.tvUsername, item.name)
                        .setText(com.dalmenix.lingshou.R.id.tvPhone, item.phone)
                        .setText(com.dalmenix.lingshou.R.id.tvAddress, item.detail)
                        .setVisible(R.id.tvDefault, item.is_default() == 1)
                        .addOnClickListener(R.id.ivEdit)
            }
        }
        addUserInfoAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra("data", userInfoList[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        addUserInfoAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivEdit -> {
                    startActivity(Intent(mBaseActivity, AddUserInfoActivity::class.java)
                            .putExtra("data", userInfoList[position])
                            .putExtra("type", EDIT_USER_INFO))
                }
            }
        }
        rvAddUserInfo.adapter = addUserInfoAdapter
        rvAddUserInfo.layoutManager = LinearLayoutManager(this)
        btnAdd.setOnClickListener {
            startActivity(Intent(mBaseActivity, AddUserInfoActivity::class.java)
                    .putExtra("type", ADD_USER_INFO))
        }

    }

    override fun onResume() {
        super.onResume()
        Lg.i("UID: ${EmptyUtil.getSp("id")}")
        //获取用户信息列表
        userPresenter.By_PsUserAddress_my(EmptyUtil.getSp("id"), 1, 20)
    }

    override fun update(o: Observable?, arg: Any?) {
        val resultEntity = handlerError(arg) ?: return
        // Nonzero codes stop here with the server message, and the list keeps its previous
        // contents.
        if (resultEntity.code != 0) {
            MAlert.alert(resultEntity.msg)
            return
        }
        when (resultEntity.eventType) {

            "BY_PSUSERADDRESS_MY_FAIL" -> {
                MAlert.alert(resultEntity.msg)
            }

            "BY_PSUSERADDRESS_MY_SUCCESS" -> {
                val bean = SingleGson.getGson().fromJson(resultEntity.data.toString(), MyAddressInfoBean::class.java)
                userInfoList.clear()
                userInfoList.addAll(bean.list)
                addUserInfoAdapter.notifyDataSetChanged()
            }

        }

    }

    override fun onBackPressed() {
        // A result is set only when addressId is known and the list has loaded; otherwise the
        // screen closes without calling setResult.
        if (!TextUtils.isEmpty(addressId) && userInfoList.size > 0) {
            for (item in userInfoList) {
                if (TextUtils.equals(item.id, addressId)) {
                    val intent = Intent()
                    intent.putExtra("data", item)
                    setResult(Activity.RESULT_OK, intent)
                    super.onBackPressed()
                    return
                }
            }
            // The selected address is gone, hand back an empty entry
            val intent = Intent()
            // Every string field is empty and both coordinates are 0.0, and the caller receives
            // this with RESULT_OK just like a real record.
            intent.putExtra("data", UserInfoBean("", "", "", 0.0, 0.0, "", 0L, "", "", 0))
            setResult(Activity.RESULT_OK, intent)
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }


}
