/*
 * Robolectric tests of the SDK's Android-facing parts, run against in-process services. One is a
 * BLE manager that records what it sends, and the other is a stat service that records events.
 * Both are looked up, or registered, in the shared service manager before each test. A device
 * cache seeded with a gateway, an older gateway and a sub-device drives the direct-control checks.
 * Scene publishing, execution analytics and module registration are verified by reading those
 * recordings back.
 */
package com.calverex

import android.bluetooth.BluetoothAdapter
import org.robolectric.RuntimeEnvironment
import com.calverex.sdk.device.DeviceCacheManager
import com.calverex.sdk.device.bean.DeviceRespBean
import com.calverex.sdk.device.presenter.directgateway.DirectControlModel
import com.calverex.sdk.device.utils.DevUtil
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
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.statapi.StatService
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's jobs that touch Android: BLE direct control, scene execution analytics, module registration. */
@RunWith(RobolectricTestRunner::class)
class CalverexAndroidTest {
    private lateinit var ble: ThingBleManager
    private lateinit var stat: StatService

    @Before
    fun services() {
        // A service that is already registered is reused, not replaced. Its event list and the
        // analysis cache are cleared so that each test starts empty.
        val sm = MicroContext.getServiceManager()
        ble = sm.findServiceByInterface(IThingBleManager::class.java.name)
            ?: ThingBleManager().also { sm.registerService(IThingBleManager::class.java.name, it) }
        stat = sm.findServiceByInterface(StatService::class.java.name)
            ?: StatService().also { sm.registerService(StatService::class.java.name, it) }
        stat.events.clear()
        ExecuteAnalysisUtil.clearDataCache()
        val cache = DeviceCacheManager.getInstance()
        // The gw device has modes (1, 0), capability bit 19 and a communication id. The gw-old
        // device has modes (0, 1) and only bit 3. The sub device has no modes and gw as its
        // parent.
        cache.putDeviceResp(DeviceRespBean("gw").setCommunicationModes(1, 0).setBluetoothCapability(1 shl 19).setCommunicationId("cid-gw"))
        cache.putDeviceResp(DeviceRespBean("gw-old").setCommunicationModes(0, 1).setBluetoothCapability(1 shl 3))
        cache.putDeviceResp(DeviceRespBean("sub").setCommunicationModes().setParentDevId("gw"))
        // Both gateways are marked online over local BLE, so only their modes and capability bits
        // separate them in the checks.
        DevUtil.setBleLocalOnline("gw", true)
        DevUtil.setBleLocalOnline("gw-old", true)
    }

    @Test
    fun bleFirstAndGatewayChecks() {
        assertTrue(DirectControlModel.isBleFirst("gw"))
        assertFalse(DirectControlModel.isBleFirst("gw-old"))
        assertFalse(DirectControlModel.isBleFirst("sub")) // no modes at all
        assertTrue(DirectControlModel.isBleGatewayOnline("gw"))
        assertFalse(DirectControlModel.isBleGatewayOnline("gw-old")) // online, but no direct-control bit
        assertTrue(DirectControlModel.isSubDeviceViaBleGateway("sub"))
        // Taking the parent offline turns the sub-device's answer to false, so that check depends
        // on the gateway's BLE state as well as on the cache.
        DevUtil.setBleLocalOnline("gw", false)
        assertFalse(DirectControlModel.isSubDeviceViaBleGateway("sub"))
    }

    @Test
    fun publishSceneSendsTheSceneOverBle() {
        val answers = mutableListOf<String>()
        val cb = object : IResultCallback {
            override fun onError(code: String, error: String) { answers += code }
            override fun onSuccess() { answers += "ok" }
        }
        // While gw is online, the scene goes out as one BLE command and the callback gets
        // onSuccess.
        DirectControlModel.publishScene("gw", "s1", cb)
        val sent = ble.sent.last()
        assertEquals(listOf(32798, "gw"), listOf(sent.code, sent.devId))
        // The payload is a two-byte prefix, 0 and 0x43, followed by the JSON text. String(data, 2,
        // size - 2) decodes everything after the prefix.
        assertEquals(listOf<Byte>(0, 0x43), sent.data.take(2))
        assertEquals("{\"data\":{\"sceneId\":\"s1\"}}", String(sent.data, 2, sent.data.size - 2))
        DevUtil.setBleLocalOnline("gw", false)
        // When gw is offline, the same call reports the code BLE_OFFLINE instead of sending, so
        // answers ends with ok followed by that code.
        DirectControlModel.publishScene("gw", "s1", cb)
        assertEquals(listOf("ok", "BLE_OFFLINE"), answers)
    }

    @Test
    fun executionEventsGoToTheStatService() {
        // Status events are recorded even before any scene type is set. All-offline gives
        // executable 0 with error_code 5, and executable gives executable 1.
        ExecuteAnalysisUtil.analysisExecuteStatus("s1", ExecuteStatus.EXECUTE_ALL_OFFLINE)
        ExecuteAnalysisUtil.analysisExecuteStatus("s2", ExecuteStatus.EXECUTE_EXECUTABLE)
        ExecuteAnalysisUtil.analysisExecuteResult("s1", true, false) // no scene type yet: dropped
        // Bluetooth is switched on before the recorded result, so its ble_enable field reads 1.
        BluetoothAdapter.getDefaultAdapter().enable()
        ExecuteAnalysisUtil.setExecuteSceneType("tap")
        ExecuteAnalysisUtil.analysisExecuteResult("s1", true, false)
        val action = SceneAction("a1", "dpIssue", "gw")
        ExecuteAnalysisUtil.analysisActionExecuteResult("s1", action, true, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) // not published: dropped
        // After this call, the action's event carries target gateway, protocol ble, status 2 and
        // gw's communication id cid-gw as gateway_id. Its result 0 follows from the failure
        // status.
        ExecuteAnalysisUtil.setExecuteActionInfo("a1", TargetType.TARGET_GATEWAY.value, 2, "ble")
        ExecuteAnalysisUtil.analysisActionExecuteResult("s1", action, true, ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILURE)
        val maps = stat.events.map { it.value }
        assertEquals(4, maps.size)
        assertEquals(mapOf("scene_id" to "s1", "executable" to 0, "error_code" to 5), maps[0])
        assertEquals(mapOf("scene_id" to "s2", "executable" to 1), maps[1])
        assertEquals(listOf("tap", 1, 0, 1), listOf("executeType", "result", "isNewLocalScene", "ble_enable").map { maps[2][it] })
        assertEquals(listOf("gateway", "cid-gw", "ble", 2, 0),
            listOf("target", "gateway_id", "protocol", "status", "result").map { maps[3][it] })
        // There are four events under three keys, because the two status events share one key.
        assertEquals(3, stat.events.map { it.key }.distinct().size)
    }

    @Test
    fun optimusManagerRegistersUnderItsInterface() {
        // Registering the manager makes it retrievable by its interface class, and the cast
        // expects an OptimusManager to come back.
        AbstractOptimusManager.register(RuntimeEnvironment.getApplication(), OptimusManager())
        val m = AbstractOptimusManager.getManager(IOptimus::class.java) as OptimusManager
        assertEquals(listOf("0", "6.2.0"), listOf(m.identifier(), m.version()))
    }
}
