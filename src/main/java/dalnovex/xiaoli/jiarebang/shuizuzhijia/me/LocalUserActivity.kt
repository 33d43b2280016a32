/*
 * Shows app-user figures for one city: total, new and online counts, plus a three-column grid of
 * per-device data. The city name comes from the cityName extra set by start and feeds two
 * LivePresenter requests. Their answers return through update and are told apart by eventType, so
 * neither depends on the other. Pull-to-refresh sends both requests again.
 */
package dalnovex.xiaoli.jiarebang.shuizuzhijia.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalmenix.pondteam.base.BaseActivity
import com.dalmenix.pondteam.utils.loadingutil.MAlert

import java.util.Observable
import java.util.Observer

import dalnovex.xiaoli.jiarebang.R
import dalnovex.xiaoli.jiarebang.adapter.UserDeviceDataAdapter
import dalnovex.xiaoli.jiarebang.beans.UserAreaStatics
import dalnovex.xiaoli.jiarebang.beans.UserDeviceData
import dalnovex.xiaoli.jiarebang.presenter.LivePresenter
import dalnovex.xiaoli.jiarebang.sunsunlingshou.widget.TextDrawable

class LocalUserActivity : BaseActivity(), Observer {

    /**
     * Created in initView, so it exists before any result reaches update.
     */
    private lateinit var adapter: UserDeviceDataAdapter
    private lateinit var mCityName: String

    private val txt_title: TextView get() = findViewById(com.dalmenix.lingshou.R.id.txt_title)
    private val img_back: ImageView get() = findViewById(com.dalmenix.lingshou.R.id.img_back)
    private val txt_right: TextView get() = findViewById(R.id.txt_right)
    private val tvUserMore: TextDrawable get() = findViewById(R.id.tvUserMore)
    private val rvDevices: RecyclerView get() = findViewById(R.id.rvDevices)
    private val refresh: SwipeRefreshLayout get() = findViewById(R.id.refresh)
    private val tvAllUserCount: TextView get() = findViewById(R.id.tvAllUserCount)
    private val tvNewUserCount: TextView get() = findViewById(R.id.tvNewUserCount)
    private val tvOnlineUserCount: TextView get() = findViewById(R.id.tvOnlineUserCount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_user)
        mCityName = intent.getStringExtra("cityName")
        initView()
        initData()
    }

    private fun initData() {
        // The character 市 is stripped from the name before each request, while the title bar keeps
        // the full name.
        livePresenter.getUserDeviceData(mCityName.replace("市",""))
        livePresenter.getUserAreaStatics(mCityName.replace("市",""))
    }

    private fun initView() {
        txt_title.text = "本地APP用户"
        txt_title.setTextColor(resources.getColor(R.color.main_green))
        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                super@LocalUserActivity.onBackPressed()
            }
        })
        txt_right.text = mCityName
        txt_right.visibility = View.VISIBLE
        tvUserMore.visibility = View.GONE

        adapter = UserDeviceDataAdapter()
        // The grid shows three items per row, and vertical scrolling is switched off on the grid
        // itself.
        rvDevices.layoutManager = object : GridLayoutManager(this,3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvDevices.adapter = adapter

        refresh.setOnRefreshListener {
            initData()
        }
    }

    private fun setUserStatics(data: UserAreaStatics?) {
        // All three counts are shown exactly as the server sent them.
        tvAllUserCount.text = data!!.total
        tvNewUserCount.text = data.newlyAdded
        tvOnlineUserCount.text = data.online
    }

    /**
     * Back is handled by the listener set in initView, so this override does nothing.
     */
    override fun onClick(v: View?) {

    }

    override fun update(o: Observable?, arg: Any?) {
        // The refresh spinner stops on every callback, even one with no result.
        refresh.isRefreshing = false
        if (arg == null)return
        val resultEntity = handlerError(arg)
        resultEntity?.let {
            // Any non-zero code alerts and returns here, so the _getUserDeviceFail branch below
            // runs only for a zero code carrying that event type.
            if (resultEntity.code != 0) {
                MAlert.alert(resultEntity.msg)
                return
            }

            when (resultEntity.eventType) {
                "_getUserDeviceSuccess" -> {
                    // The unchecked cast relies on the presenter sending a list of UserDeviceData
                    // with this event.
                    val data = resultEntity.data as ArrayList<UserDeviceData>
                    adapter.setNewData(data)

                }
                "_AreaStatics_user_Success" -> {
                    val allUserBean = resultEntity.data as UserAreaStatics
                    setUserStatics(allUserBean)
                }
                "_getUserDeviceFail" -> {
                    MAlert.alert(resultEntity.msg)
                }
            }
        }
    }

    companion object {
        /**
         * This is the only place in the class that supplies the cityName extra that onCreate
         * reads.
         */
        fun start(activity: Activity, cityName: String) {
            val intent = Intent(activity, LocalUserActivity::class.java)
            intent.putExtra("cityName", cityName)
            activity.startActivity(intent)
        }
    }

    /**
     * Built when the activity is constructed, before onCreate, so initData can use it even though
     * it is declared last.
     */
    private val livePresenter = LivePresenter(this)

}
