/*
 * Robolectric tests for the pet-shop screens: addresses, pets and water bowls are added, edited
 * and deleted, a service slot is picked, and two pops are exercised. The stub server's records
 * live in JsonArrays on `PetShopApi.current()`. Tests seed those arrays before starting a screen
 * and read them after it finishes, so each check compares the UI with what was actually stored.
 * Screens launched by another screen are reached through `next`, which checks the launched class
 * and replays the intent. Dialogs and toasts are read from Robolectric's latest-shown records.
 */
package dalnovex.xiaoli.jiarebang

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.PetBean
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.PetShopUserAgreementPop
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.pop.SwitchUserPop
import dalnovex.xiaoli.jiarebang.sunsunlingshou.activity.web.WebActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.petinfo.AddPetInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.store.ServiceInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user.AddUserInfoActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.user.UserInfoListActivity
import dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.ui.waterinfo.AddWaterInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.PetShopApi

@RunWith(RobolectricTestRunner::class)
class PetShop1Test {
    @get:Rule val server = ServerRule()
    /**
     * A getter, so each use reads `PetShopApi.current()` afresh rather than one instance captured
     * at construction.
     */
    private val api get() = PetShopApi.current()

    /**
     * Appends a parsed record to a server array, so screens load it as if it were stored earlier.
     */
    private fun seed(list: com.google.gson.JsonArray, json: String) = list.add(JsonParser().parse(json))
    private fun stored(list: com.google.gson.JsonArray, i: Int = 0) = list[i].asJsonObject
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()
    /**
     * Fails if the last started activity is not `cls`. Otherwise it starts `cls` with that same
     * intent, extras included.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T =
        start(cls, shadowOf(from).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) })
    /**
     * Exact width 1080 and height at most 1920, then layout at the measured height, so lists
     * create their rows.
     */
    private fun lay(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        v.layout(0, 0, 1080, v.measuredHeight)
    }
    /**
     * Lays out the whole window before the lookup, since unlaid rows have no view holder. `!!`
     * fails if row `i` does not fit in 1920 px.
     */
    private fun row(rv: RecyclerView, i: Int): View {
        lay(rv.rootView)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun addAnAddressFoundBySearchThenPickItFromTheList() {
        val list = start(UserInfoListActivity::class.java, Intent().putExtra("infoId", ""))
        list.click(R.id.btnAdd)
        val add = next(list, AddUserInfoActivity::class.java)
        add.click(R.id.llSelectAddress)
        // The address search opens as a Dialog, so it is the latest shown dialog.
        val pop = dialog()
        // the location fills in the street and seeds the suggestions; typing searches again
        waitFor { pop.findViewById<TextView>(R.id.tvLocationAddress).text.toString() == "北京市东城区东长安街" }
        pop.findViewById<EditText>(R.id.etSearch).setText("王府井")
        val rv = pop.findViewById<RecyclerView>(R.id.rvAddress)
        waitFor { rv.adapter!!.itemCount == 1 }
        row(rv, 0).performClick()
        assertFalse(pop.isShowing)
        assertEquals("北京市东城区王府井大街", add.text(R.id.tvChooseAddress))
        add.type(R.id.etAddress, "88号")
        add.type(R.id.etName, "张三")
        // Ten digits fail the phone check with a toast; the 11-digit number below passes.
        add.type(R.id.etPhone, "1391234567")
        add.click(R.id.btnSave)
        assertEquals("请填写正确的手机号码", toast())
        add.type(R.id.etPhone, "13912345678")
        add.findViewById<Switch>(R.id.swiDefault).isChecked = true
        add.click(R.id.btnSave)
        waitFor { add.isFinishing }
        val a = stored(api.addresses)
        // The stored detail is the picked address, a space, then the typed door number. The
        // latitude comes from the chosen suggestion.
        assertEquals("北京市东城区王府井大街 88号", a["detail"].asString)
        assertEquals(39.91489, a["lat"].asDouble, 1e-6)
        assertEquals(1, a["is_default"].asInt)

        // An empty "infoId" means nothing is preselected. Tapping a row picks it, handing back the
        // UserInfoBean under "data" with RESULT_OK.
        val pick = start(UserInfoListActivity::class.java, Intent().putExtra("infoId", ""))
        val rows = pick.findViewById<RecyclerView>(R.id.rvAddUserInfo)
        waitFor { rows.adapter!!.itemCount == 1 }
        row(rows, 0).performClick()
        val result = shadowOf(pick).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals("张三", (result.getSerializableExtra("data") as dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean).name)
    }

    @Test
    fun editAndDeleteAnAddressFromTheList() {
        seed(api.addresses, """{"id":"a1","uid":"1001","name":"李四","phone":"13800000000","detail":"北京市东城区 1号","lat":39.9,"lng":116.4,"is_default":1}""")
        seed(api.addresses, """{"id":"a2","uid":"1001","name":"王五","phone":"13800000001","detail":"北京市西城区 2号","lat":39.9,"lng":116.3,"is_default":0}""")
        // The controller is kept so the screen can be paused and resumed later; "a1" marks the
        // first address as the one picked.
        val controller = Robolectric.buildActivity(UserInfoListActivity::class.java, Intent().putExtra("infoId", "a1")).setup()
        val list = controller.get()
        val rows = list.findViewById<RecyclerView>(R.id.rvAddUserInfo)
        waitFor { rows.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, row(rows, 0).findViewById<View>(R.id.tvDefault).visibility)
        row(rows, 1).findViewById<View>(R.id.ivEdit).performClick()
        val edit = next(list, AddUserInfoActivity::class.java)
        // The edit screen shows the detail up to its space: "北京市西城区 2号" gives "北京市西城区".
        assertEquals("北京市西城区", edit.text(R.id.tvChooseAddress))
        edit.type(R.id.etName, "王六")
        edit.findViewById<Switch>(R.id.swiDefault).isChecked = true
        edit.click(R.id.btnSave)
        waitFor { edit.isFinishing }
        assertEquals("王六", stored(api.addresses, 1)["name"].asString)
        // Saving a2 as default cleared the default flag on a1, so only one address stays default.
        assertEquals(0, stored(api.addresses, 0)["is_default"].asInt)

        row(rows, 0).findViewById<View>(R.id.ivEdit).performClick()
        val del = next(list, AddUserInfoActivity::class.java)
        del.click(R.id.tvDelete)
        waitFor { del.isFinishing }
        assertEquals(1, api.addresses.size())
        // going back with the picked address gone hands back an empty one
        controller.pause().resume()
        waitFor { rows.adapter!!.itemCount == 1 }
        list.onBackPressed()
        assertEquals("", (shadowOf(list).resultIntent.getSerializableExtra("data") as dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.UserInfoBean).id)
    }

    @Test
    fun addEditAndDeleteAPetWithTheTypeAndSexPickers() {
        val info = start(ServiceInfoActivity::class.java)
        info.click(R.id.llAddPet)
        val add = next(info, AddPetInfoActivity::class.java)
        // The delete button shows only when editing.
        assertEquals(View.GONE, add.findViewById<View>(R.id.tvDelete).visibility)
        add.type(R.id.etPetName, "豆豆")
        add.click(R.id.btnSave)
        assertEquals("请选择宠物类型", toast())
        add.click(R.id.tvPetType)
        val wheel = dialog().findViewById<View>(R.id.wheelPicker)
        // h is 18 sp scaled into pixels, times 2. The fast upward drag of 3 h over 50 ms is what
        // moves the wheel to the type checked below.
        val h = 18 * add.resources.displayMetrics.scaledDensity * 2
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 500f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100f, 500f - 3 * h, 0))
        dialog().findViewById<View>(R.id.btnSave).performClick()
        assertEquals("中型犬", add.text(R.id.tvPetType))
        add.click(R.id.tvPetSex)
        dialog().findViewById<View>(R.id.tvMale).performClick()
        add.type(R.id.etPetYearsOld, "3")
        add.findViewById<Switch>(R.id.swiYiMiao).isChecked = true
        add.click(R.id.btnSave)
        waitFor { add.isFinishing }
        val pet = stored(api.pets)
        // The shown "中型犬" is stored as the code "m_dog". Male is 1, the vaccine switch gives
        // vaccin 1, and the untouched sterilise stays 0.
        assertEquals("m_dog", pet["pet_type"].asString)
        assertEquals(1, pet["sex"].asInt)
        assertEquals(1, pet["vaccin"].asInt)
        assertEquals(0, pet["sterilise"].asInt)

        // The stored record is turned back into a PetBean, so the edit screen starts from exactly
        // what the server holds.
        val bean = com.dalmenix.pondteam.utils.SingleGson.getGson().fromJson(pet, PetBean::class.java)
        val edit = start(AddPetInfoActivity::class.java, Intent().putExtra("data", bean).putExtra("type", AddPetInfoActivity.EDIT_PET_INFO))
        assertEquals("中型犬", edit.text(R.id.tvPetType))
        assertEquals("公", edit.text(R.id.tvPetSex))
        edit.click(R.id.tvPetSex)
        dialog().findViewById<View>(R.id.tvFemale).performClick()
        edit.click(R.id.btnSave)
        waitFor { edit.isFinishing }
        // Female is stored as 0.
        assertEquals(0, stored(api.pets)["sex"].asInt)

        val del = start(AddPetInfoActivity::class.java, Intent().putExtra("data", bean).putExtra("type", AddPetInfoActivity.EDIT_PET_INFO))
        del.click(R.id.tvDelete)
        waitFor { del.isFinishing }
        assertEquals(0, api.pets.size())
    }

    @Test
    fun addEditAndDeleteAWaterBowl() {
        val add = start(AddWaterInfoActivity::class.java, Intent().putExtra("type", AddWaterInfoActivity.ADD_WATER_INFO))
        add.type(R.id.etFishTankSize, "60cm")
        add.click(R.id.btnSave)
        // A tank size alone is refused; the fish type is required.
        assertEquals("请填写鱼缸内鱼的种类", toast())
        add.type(R.id.etWaterType, "孔雀鱼")
        add.click(R.id.btnSave)
        waitFor { add.isFinishing }
        assertEquals("孔雀鱼", stored(api.bowls)["bowl_type"].asString)

        val info = start(ServiceInfoActivity::class.java)
        val rv = info.findViewById<RecyclerView>(R.id.rvWater)
        waitFor { rv.adapter!!.itemCount == 1 }
        row(rv, 0).findViewById<View>(R.id.llEditWaterInfo).performClick()
        val edit = next(info, AddWaterInfoActivity::class.java)
        assertEquals("60cm", edit.text(R.id.etFishTankSize))
        edit.type(R.id.etReminder, "水草缸")
        edit.click(R.id.btnSave)
        waitFor { edit.isFinishing }
        assertEquals("水草缸", stored(api.bowls)["bowl_info"].asString)

        // Reopens the screen with the edit intent, so it is in edit mode with the same bowl and
        // offers delete.
        val del = start(AddWaterInfoActivity::class.java, edit.intent)
        del.click(R.id.tvDelete)
        waitFor { del.isFinishing }
        assertEquals(0, api.bowls.size())
    }

    @Test
    fun serviceInfoReturnsThePickedPetBowlDayAndHours() {
        seed(api.pets, """{"id":"p1","uid":"1001","name":"豆豆","pet_type":"sh_cat","age":"2","sex":1,"note":"怕生"}""")
        seed(api.bowls, """{"id":"b1","uid":"1001","bowl_name":"60cm","bowl_type":"孔雀鱼","bowl_info":""}""")
        val info = start(ServiceInfoActivity::class.java)
        waitFor { info.findViewById<RecyclerView>(R.id.rvPet).adapter!!.itemCount == 1 && info.findViewById<RecyclerView>(R.id.rvWater).adapter!!.itemCount == 1 }
        // the bowl is unticked: only the pet goes
        row(info.findViewById(R.id.rvWater), 0).findViewById<View>(R.id.ivCheck).performClick()
        val days = info.findViewById<RecyclerView>(R.id.rvWeekDay)
        val hours = info.findViewById<RecyclerView>(R.id.rvMinuteSecond)
        // a start tapped on today is dropped with the day change: the next tap starts anew
        row(hours, 15).findViewById<View>(R.id.llParentBg).performClick()
        row(days, 1).performClick()
        row(hours, 0).findViewById<View>(R.id.llParentBg).performClick()
        row(hours, 4).findViewById<View>(R.id.llParentBg).performClick()
        // Rows are hourly from 09:00: row 0 is 09:00 and row 4 is 13:00, 4 hours, over the 3-hour
        // cap. Row 2, 11:00, is then accepted as the end.
        assertEquals("选择时间范围不能超过3小时", toast())
        row(hours, 2).findViewById<View>(R.id.llParentBg).performClick()
        info.click(R.id.btnSure)
        // Without the agreement ticked, confirm only shows a toast. Reading and accepting the
        // agreement closes it, and `ivChoose` ticks the box.
        assertEquals("您必须同意并遵守《服务用户协议》", toast())
        info.click(R.id.tvUserPrivacy)
        dialog().findViewById<View>(R.id.tvYes).performClick()
        assertFalse(dialog().isShowing)
        info.click(R.id.ivChoose)
        info.click(R.id.btnSure)
        assertTrue(info.isFinishing)
        val result = shadowOf(info).resultIntent
        // The pet is sent as its name with the shown name of its type code "sh_cat" in brackets.
        assertEquals("豆豆(短毛猫)", result.getStringExtra("pet_name_type"))
        assertEquals("09:00-11:00", result.getStringExtra("pet_Hms"))
        assertEquals(null, result.getStringExtra("bowl_id"))
        val day = (days.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[1] as dalnovex.xiaoli.jiarebang.shuizuzhijia.pet_shop.bean.ServiceInfoPetWeekDayBean
        // The date must end with day 1's day of month, zero-padded to two digits.
        assertTrue(result.getStringExtra("pet_ymd")!!.endsWith("-" + day.day.toString().padStart(2, '0')))
    }

    @Test
    fun userAgreementPopCallsBackOnlyWhenAgreed() {
        val activity = start(ServiceInfoActivity::class.java)
        var agreed = 0
        val callBack = object : PetShopUserAgreementPop.PetShopUserAgreementCallBack {
            override fun callYes() {
                agreed++
            }
        }
        // The first pop is refused with tvNo: it closes without a callback, so the count stays 0
        // until the second pop's tvYes.
        val refused = PetShopUserAgreementPop(activity, callBack)
        refused.showPopupWindow()
        refused.findViewById<View>(R.id.tvNo).performClick()
        assertFalse(refused.isShowing)
        val pop = PetShopUserAgreementPop(activity, callBack)
        pop.showPopupWindow()
        // The agreement page gets a "t" query value added to its address.
        assertTrue(shadowOf(pop.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl.startsWith("http://api.shop-docs.example/pet-readme.html?t="))
        pop.findViewById<View>(R.id.tvYes).performClick()
        assertEquals(1, agreed)
        assertFalse(pop.isShowing)
    }

    @Test
    fun switchUserPopSwitchesOrDeletesTheUserAndOpensThePrivacyPage() {
        // A bare Activity is enough as host; the pop takes only an activity and a callback.
        val activity = start(Activity::class.java)
        val calls = mutableListOf<String>()
        val callBack = object : SwitchUserPop.CallBack {
            override fun onSwitchUser() { calls += "switch" }
            override fun onDeleteUser() { calls += "delete" }
        }
        val switch = SwitchUserPop(activity, callBack).apply { show() }
        switch.tvSwitchUser.performClick()
        assertFalse(switch.isShowing)
        SwitchUserPop(activity, callBack).apply { show() }.tvDeleteUser.performClick()
        // Each pop is new, and each button fires only its own callback, in the order clicked.
        assertEquals(listOf("switch", "delete"), calls)
        val privacy = SwitchUserPop(activity, callBack).apply { show() }
        privacy.tvUserPrivacy.performClick()
        assertFalse(privacy.isShowing)
        val page = shadowOf(activity).nextStartedActivity
        // Opening the privacy page closes the pop and starts WebActivity with the page address in
        // the "url" extra.
        assertEquals(WebActivity::class.java.name to "http://api.appvendor.example/privacy.html", page.component!!.className to page.getStringExtra("url"))
    }
}
