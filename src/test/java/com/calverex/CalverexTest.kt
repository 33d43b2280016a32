/*
 * Checks the SDK's scene builders, the retrying Matter product check, and the lookup and bit
 * helpers by building objects and asserting their fields. The product-check tests run in real
 * time. check() wraps the callback in a CompletableFuture. The tests then count how often a
 * product id appears in MatterProductApi.checked and measure how long the run took.
 */
package com.calverex

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.protocol.b.usualimpl.*
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.sdk.matter.activator.ProductChecker
import com.calverex.sdk.matterlib.MatterProductApi
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.CommissioningParameters
import com.calverex.smart.sdk.bean.MatterFeatureInfo
import com.calverex.smart.sdk.bean.PairMatterBuilder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * Scene builders, the Matter product check, beans with logic. Robolectric: kotlinx-coroutines looks for
 * Android classes, which would fail outside the sandbox.
 */
@RunWith(RobolectricTestRunner::class)
class CalverexTest {
    @Test
    fun actionBuildersGiveTheirActions() {
        // setExecutorProperty is given the builder type explicitly so that the chain can continue
        // to build(). The executor name deviceGroupDpIssue is not passed in here.
        val group = DeviceGroupActionBuilder().setGroupId("g1")
            .setExecutorProperty<DeviceGroupActionBuilder>(mapOf("switch" to true)).build() as ActionBase
        assertEquals(listOf("deviceGroupDpIssue", "g1", mapOf("switch" to true)),
            listOf(group.actionExecutor, group.entityId, group.executorProperty))
        val rule = LinkageRuleActionBuilder("r7", "ruleDisable").build() as ActionBase
        assertEquals(listOf("ruleDisable", "r7"), listOf(rule.actionExecutor, rule.entityId))
        val push = NotifyActionBuilder("appPushTrigger").setExtraProperty<NotifyActionBuilder>(mapOf("msg" to "hi"))
            .build() as ActionBase
        // A notify action has no entity, so entityId is null, and the extra property map comes
        // back equal to the one set.
        assertEquals(listOf("appPushTrigger", null, mapOf("msg" to "hi")), listOf(push.actionExecutor, push.entityId, push.extraProperty))
    }

    @Test
    fun timerAndSunConditionsCarryTheirRules() {
        val timer = TimingConditionBuilder("Asia/Shanghai", "0111110", "07:30", "20261218").build() as ConditionBase
        // The timer's entity id, entity type, sub-ids and condition type are fixed values that are
        // not passed in, while expr carries the four arguments.
        assertEquals(listOf("timer", 6, "timer", 1), listOf(timer.entityId, timer.entityType, timer.entitySubIds, timer.condType))
        assertEquals(mapOf("timeZoneId" to "Asia/Shanghai", "loops" to "0111110", "time" to "07:30", "date" to "20261218"), timer.expr)
        val sun = SunRiseSetConditionBuilder("c1", SunSetRiseRule.SunType.SUNSET, -15).build() as ConditionBase
        assertEquals(listOf("sunsetriseTimer", 16), listOf(sun.entityId, sun.entityType))
        // The sun type is stored as the lower-case string sunset, and the negative offset is kept
        // unchanged.
        assertEquals(mapOf("cityId" to "c1", "sunType" to "sunset", "minutes" to -15), sun.expr)
        // Without a sun type and offset, the builder produces no expr at all.
        assertNull((SunRiseSetConditionBuilder().setCityId("c1").build() as ConditionBase).expr)
    }

    @Test
    fun geofenceConditionFallsBackToItsPlaceOnlyWithoutExtraInfo() {
        val fence = GeofenceConditionBuilder(200, 31.2, 121.5, "home", "enter").build() as ConditionBase
        // The constructor form fills extraInfo from address, lat, lng and radius. expr is a
        // single-entry list holding the trigger.
        assertEquals(listOf(10, "condition", ""), listOf(fence.entityType, fence.entitySubIds, fence.entityId))
        assertEquals(listOf(mapOf("geofenceType" to "enter")), fence.expr)
        assertEquals(mapOf("address" to "home", "lat" to 31.2, "lng" to 121.5, "radius" to 200), fence.extraInfo)
        // An explicitly set extraInfo is used as is, with no address added. With no trigger given,
        // expr stays null.
        val given = GeofenceConditionBuilder().setAddress("home").setExtraInfo<GeofenceConditionBuilder>(mapOf("k" to 1))
            .build() as ConditionBase
        assertEquals(mapOf("k" to 1), given.extraInfo)
        assertNull(given.expr)
    }

    /**
     * Starts one check and returns a future that is completed by whichever callback fires. It
     * holds "ok <result>" on success or "<code> <message>" on error.
     */
    private fun check(pid: String): CompletableFuture<String> {
        val done = CompletableFuture<String>()
        ProductChecker().checkProductWithRetry(pid, object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean) { done.complete("ok $result") }
            override fun onError(errorCode: String, errorMessage: String?) { done.complete("$errorCode $errorMessage") }
        })
        return done
    }

    @Test
    fun productCheckRetriesUntilTheProductIsKnown() {
        val done = check("p-late")
        // The checks at 0 and 2 s have already failed by now, so registering lands before the
        // third check, and exactly three checks are expected below.
        Thread.sleep(3000) // between the 2nd check (at 2 s) and the 3rd (at 6 s)
        MatterProductApi.registerProduct("p-late")
        assertEquals("ok true", done.get(10, TimeUnit.SECONDS))
        assertEquals(3, MatterProductApi.checked.count { it == "p-late" })
    }

    @Test
    fun productCheckReportsTheLastErrorAfterFourTries() {
        val start = System.currentTimeMillis()
        assertEquals("3062 product p-none is not a Matter product", check("p-none").get(20, TimeUnit.SECONDS))
        // The gaps between the four tries add up to at least 14 s, and the 20 s wait above leaves
        // room for that.
        assertTrue(System.currentTimeMillis() - start >= 14000)
        assertEquals(4, MatterProductApi.checked.count { it == "p-none" })
    }

    @Test
    fun lookupsBitsAndDefaults() {
        // An unknown value maps to LIGHT_TYPE_NULL rather than null. getFunctionCodeByValue and
        // ConditionMatch.getByValue, by contrast, return null for values they lack.
        assertEquals(LightType.LIGHT_TYPE_NULL, LightType.getValueTypeByValue("white_light"))
        assertEquals(LightType.LIGHT_TYPE_COLOR_NEW, LightType.getValueTypeByValue("color2"))
        assertNull(LightType.getFunctionCodeByValue("color2"))
        assertNull(ConditionMatch.getByValue(9))
        val info = MatterFeatureInfo().apply { setConfigBitEnable(MatterFeatureInfo.CONFIG_BLE_GATEWAY) }
        // After the BLE gateway flag is enabled, isConfigEnable(1) is true and isConfigEnable(0)
        // stays false.
        assertTrue(info.isConfigEnable(1) && !info.isConfigEnable(0))
        // The default commissioning timeout is 100 000 ms. PairMatterBuilder.setTimeOut takes
        // seconds and stores milliseconds, so 30 becomes 30 000.
        assertEquals(100_000L, CommissioningParameters.Builder().build().timeOut)
        assertEquals(30_000L, PairMatterBuilder().setTimeOut(30).timeOut)
    }
}
