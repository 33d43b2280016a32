/*
 * Builds key-value maps about scene and action execution outcomes and sends them as analytics
 * events through a StatService looked up from the service manager; when none is found, events are
 * dropped without error. analysisActionExecuteResult reports only actions whose publish info
 * setExecuteActionInfo stored earlier, and analysisExecuteResult reports only after
 * setExecuteSceneType has supplied a type. clearDataCache wipes this shared state, so both setters
 * must run again before results are reported.
 */
package com.calverex.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteActionInfoBean
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.statapi.StatService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The util is used to collect event tracking
 * - track execute result with actionId
 * - track smart execute result with sceneId
 * - track execute status via Pair<sceneId, ExecuteStatus>
 */
object ExecuteAnalysisUtil {

    /**
     * Null means no type was set, which makes analysisExecuteResult return early; volatile so a
     * value written on one thread is visible to readers on others.
     */
    @Volatile
    private var executeSceneType: String? = null

    /**
     * Event identifiers passed as the first argument of eventObjectMap, one per event kind
     * reported below.
     */
    private const val ANALYSIS_ACTION_EXECUTE_RESULT = "thing_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"
    private const val ANALYSIS_EXECUTE_RESULT = "thing_or0qc4wfs517y8n8d1du2yn56k79lafj"
    private const val ANALYSIS_EXECUTE_STATUS = "thing_4smya38jh8q3wqu0rob94o43i1rror3z"

    /**
     * Resolved on first access; lazy keeps the result, including null, so the lookup is not
     * retried.
     */
    private val analysisService: StatService? by lazy {
        MicroContext.getServiceManager().findServiceByInterface<StatService>(StatService::class.java.name)
    }

    val gidSidList: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    /**
     * key: sceneId
     * value: ExecuteStatus
     */
    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        val kv = mutableMapOf<String, Any>()
        kv["scene_id"] = sceneId
        // Only two statuses mark the scene as not executable and add an error code: all offline
        // gives executable 0 with error_code 5, all removed gives executable 0 with error_code 6,
        // and any other status gives executable 1 with no error_code key.
        when (executeStatus) {
            //All device offline
            ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                kv["executable"] = 0
                kv["error_code"] = 5
            }
            //Device not exist.
            ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                kv["executable"] = 0
                kv["error_code"] = 6
            }
            else -> {
                kv["executable"] = 1
            }
        }
        analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, kv)
    }

    /**
     * key: actionId
     * value: publish info of the action
     */
    private val executeActionInfoMap = ConcurrentHashMap<String, ExecuteActionInfoBean>()

    /**
     * The first call for an actionId creates its entry and logs it; later calls overwrite target,
     * status and protocol on that same entry, so the last publish wins.
     */
    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        if (executeActionInfoMap[actionId] == null) {
            L.i(
                "ExecuteScene.execute",
                "target{ actionId: $actionId }: $target publish status: $status via pro: $protocol"
            )
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }
        executeActionInfoMap[actionId]?.target = target
        executeActionInfoMap[actionId]?.status = status
        executeActionInfoMap[actionId]?.protocol = protocol
    }

    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }

    /**
     * To analysis smart scene's execute result / isNewLocal / ble enable / network enable
     */
    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        val localSceneExecuteTypeName = executeSceneType
        L.e(
            "ExecuteScene.execute",
            "sceneId: $sceneId will mark execute result: $result. no executeSceneType yet? ${localSceneExecuteTypeName == null}"
        )
        localSceneExecuteTypeName ?: return

        val kv = mutableMapOf<String, Any>()
        kv["scene_id"] = sceneId
        kv["executeType"] = localSceneExecuteTypeName
        kv["result"] = if (result) 1 else 0
        kv["isNewLocalScene"] = if (isNewLocal) 1 else 0
        // Connectivity flags are 1 or 0; ble_enable is 0 when Bluetooth is off or the device has
        // no adapter.
        kv["network_enable"] = if (ThingNetworkUtils.isConnected()) 1 else 0
        kv["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0
        analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT, kv)
    }

    /**
     * To analysis smart action's execute result
     */
    fun analysisActionExecuteResult(
        sceneId: String,
        action: SceneAction,
        isNewLocal: Boolean,
        status: ActionExecuteStatus
    ) {
        val executeInfo = executeActionInfoMap[action.id]
        L.e(
            "ExecuteScene.execute",
            "actionId{ sceneId: $sceneId }: ${action.id} will mark status: ${status.name}. no publish yet? ${executeInfo == null}"
        )
        // With no stored publish info for this action, no event is sent.
        executeInfo ?: return

        val kv = mutableMapOf<String, Any>()
        kv["action_id"] = action.id
        kv["scene_id"] = sceneId
        kv["isNewLocalScene"] = if (isNewLocal) 1 else 0
        kv["network_enable"] = if (ThingNetworkUtils.isConnected()) 1 else 0
        kv["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0
        // The target picks which id key is added, and the id is filled only when the executor fits
        // that target; for example, a gateway target with executor dpIssue gets the device's
        // communicationId, or empty if the device is unknown. A target matching none of the
        // branches adds only the target key.
        executeInfo.target?.let { target ->
            kv["target"] = target
            when {
                target == TargetType.TARGET_GATEWAY.value -> {
                    val id = if (action.actionExecutor == "dpIssue") {
                        DeviceUtil.getDevice(action.entityId)?.communicationId ?: ""
                    } else ""
                    kv["gateway_id"] = id
                }
                target == TargetType.TARGET_GROUP.value -> {
                    val id = if (action.actionExecutor == "deviceGroupDpIssue") {
                        action.entityId ?: ""
                    } else ""
                    kv["device_group_id"] = id
                }
                target == TargetType.TARGET_INFRARE.value || target == TargetType.TARGET_DEVICE.value -> {
                    val id = if (deviceTypeActionArray.contains(action.actionExecutor))
                        action.entityId ?: "" else ""
                    kv["device_id"] = id
                }
                target == TargetType.TARGET_CLOUD_SCENE.value -> {
                    val id = if (sceneTypeArray.contains(action.actionExecutor))
                        action.entityId ?: "" else ""
                    kv["sub_scene_id"] = id
                }
            }
        }
        // Protocol and publish status are added only when they were stored non-null.
        executeInfo.protocol?.let { protocol ->
            kv["protocol"] = protocol
        }
        // Inside this lambda, status is the stored publish status Int, which shadows the
        // ActionExecuteStatus parameter used for result below.
        executeInfo.status?.let { status ->
            kv["status"] = status
        }

        // Every status other than success maps to 0.
        kv["result"] =
            if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0

        analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, kv)
    }

    /**
     * Resets all cached state; both result methods then send nothing until the scene type and
     * action info are set again.
     */
    fun clearDataCache() {
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }
}
