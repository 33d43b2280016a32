/*
 * A single Robolectric run that prints results rather than asserting them. It covers the scene
 * builders' output, the BLE direct-control checks together with the bytes a recording BLE manager
 * sent, a Matter product check awaited through a future, scene execution events read from a stat
 * service, module registration and a light-type lookup. Each section sets up its own state in the
 * shared service manager and device cache. The BLE manager and the stat service are registered
 * before the calls that use them.
 */
package com.calverex

import com.calverex.scene.core.protocol.b.usualimpl.*
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.sdk.device.DeviceCacheManager
import com.calverex.sdk.device.bean.DeviceRespBean
import com.calverex.sdk.device.presenter.directgateway.DirectControlModel
import com.calverex.sdk.device.utils.DevUtil
import com.calverex.sdk.matter.activator.ProductChecker
import com.calverex.sdk.matterlib.MatterProductApi
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.ThingBleManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.IOptimus
import com.calverex.smart.home.sdk.OptimusManager
import com.calverex.smart.optimus.sdk.AbstractOptimusManager
import com.calverex.smart.scene.execute.ExecuteAnalysisUtil
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.LightType
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.statapi.StatService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The com.calverex library's example (README: library example, not part of the tests): plays the calling
 * program's part, runs each job once and prints what it gives.
 */
@RunWith(RobolectricTestRunner::class)
class CalverexExample {
    @Test
    fun run() {
        println("== scene builders")
        // Each builder's result is printed through its toString, and none of its fields are
        // checked.
        println(DeviceGroupActionBuilder().setGroupId("group-1").build())
        println(LinkageRuleActionBuilder("rule-7", "ruleEnable").build())
        println(NotifyActionBuilder("appPushTrigger").build())
        // The timer arguments are a time zone, a seven-character loop mask, a time of day and an
        // empty date.
        println(TimingConditionBuilder("Asia/Shanghai", "0111110", "07:30", "").build())
        // A sunrise condition for a city, with a minute offset of 10.
        println(SunRiseSetConditionBuilder("city-1", SunSetRiseRule.SunType.SUNRISE, 10).build())
        // A geofence with radius 200, latitude 31.2, longitude 121.5, a place name and the enter
        // trigger.
        println(GeofenceConditionBuilder(200, 31.2, 121.5, "home", "enter").build())

        println("== direct control over BLE")
        val services = MicroContext.getServiceManager()
        // A fresh BLE manager is registered so that its sent list, printed below, holds this run's
        // commands.
        val ble = ThingBleManager().also { services.registerService(IThingBleManager::class.java.name, it) }
        DeviceCacheManager.getInstance().apply {
            // gw-1 gets mode 1, capability bit 19 and a communication id. lamp-1 gets modes (0, 1)
            // and gw-1 as its parent.
            putDeviceResp(DeviceRespBean("gw-1").setCommunicationModes(1).setBluetoothCapability(1 shl 19).setCommunicationId("comm-gw-1"))
            putDeviceResp(DeviceRespBean("lamp-1").setCommunicationModes(0, 1).setParentDevId("gw-1"))
        }
        // Only gw-1 is marked online over local BLE, so lamp-1's answer depends on its parent's
        // state.
        DevUtil.setBleLocalOnline("gw-1", true)
        println("isBleFirst(gw-1)=" + DirectControlModel.isBleFirst("gw-1") + " isBleFirst(lamp-1)=" + DirectControlModel.isBleFirst("lamp-1"))
        println("isBleGatewayOnline(gw-1)=" + DirectControlModel.isBleGatewayOnline("gw-1") +
                " isSubDeviceViaBleGateway(lamp-1)=" + DirectControlModel.isSubDeviceViaBleGateway("lamp-1"))
        DirectControlModel.publishScene("gw-1", "scene-1", object : IResultCallback {
            override fun onError(code: String, error: String) = println("publishScene error $code $error")
            override fun onSuccess() = println("publishScene sent")
        })
        // Each sent command is printed as its code, its target device and its payload as two-digit
        // hex bytes.
        ble.sent.forEach { s -> println("  code ${s.code} to ${s.devId}: " + s.data.joinToString(" ") { "%02x".format(it) }) }

        println("== Matter product check")
        // The product is registered before the check starts. answer.get then blocks for up to 30 s
        // until either callback fires, and throws if neither does.
        MatterProductApi.registerProduct("pid-1")
        val answer = CompletableFuture<String>()
        ProductChecker().checkProductWithRetry("pid-1", object : IThingDataCallback<Boolean> {
            override fun onSuccess(result: Boolean) { answer.complete("success $result") }
            override fun onError(errorCode: String, errorMessage: String?) { answer.complete("error $errorCode $errorMessage") }
        })
        println("checkProductWithRetry(pid-1): " + answer.get(30, TimeUnit.SECONDS))

        println("== scene execution events")
        // The stat service is registered only at this point, so its event list holds just the
        // events produced below.
        val stat = StatService().also { services.registerService(StatService::class.java.name, it) }
        ExecuteAnalysisUtil.analysisExecuteStatus("scene-1", ExecuteStatus.EXECUTE_ALL_OFFLINE)
        // The scene type is set before analysisExecuteResult, because without it that result is
        // dropped.
        ExecuteAnalysisUtil.setExecuteSceneType("tapToRun")
        ExecuteAnalysisUtil.analysisExecuteResult("scene-1", true, false)
        // Action info is set before the action result for the same reason, since an action result
        // without its info is dropped.
        ExecuteAnalysisUtil.setExecuteActionInfo("action-1", TargetType.TARGET_GATEWAY.value, 1, "ble")
        ExecuteAnalysisUtil.analysisActionExecuteResult("scene-1", SceneAction("action-1", "dpIssue", "gw-1"), false,
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
        stat.events.forEach { println("  ${it.key} ${it.value}") }

        println("== module registration")
        AbstractOptimusManager.register(RuntimeEnvironment.getApplication(), OptimusManager())
        val m = AbstractOptimusManager.getManager(IOptimus::class.java) as OptimusManager
        println("IOptimus -> ${m.javaClass.simpleName} identifier ${m.identifier()} version ${m.version()}")

        println("== lookups")
        // Looks up the enum entry for the value color2.
        println("LightType.getValueTypeByValue(color2)=" + LightType.getValueTypeByValue("color2"))
    }
}
