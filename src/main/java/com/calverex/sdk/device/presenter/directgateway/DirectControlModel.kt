package com.calverex.sdk.device.presenter.directgateway

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.calverex.sdk.device.DeviceCacheManager
import com.calverex.sdk.device.utils.DevUtil
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.ByteProcessingUtil
import com.calverex.smart.sdk.api.IResultCallback

class DirectControlModel {

    companion object {

        private const val TAG = "DirectControlModel"

        /**
         * Created on first access and shared by every caller; the value can be null, so all uses
         * go through ?.
         */
        private val thingBleManager: Lazy<IThingBleManager?> =
            lazy(ThingBleManagerInitializer)

        fun getThingBleManagerLazy(): Lazy<IThingBleManager?> = thingBleManager

        /**
         * Determine whether the device is a BLE-first communication method
         * Parameter: devId
         * Return Boolean: true indicates the BLE-first communication method is supported, false indicates it is not supported
         */
        fun isBleFirst(devId: String?): Boolean {
            if (devId.isNullOrBlank()) {
                L.e(TAG, "devId cannot be blank")
                return false
            }

            // Only the first entry of communicationModes decides, so BLE must be the preferred
            // mode, not just one of them.
            val isSupport =
                DeviceCacheManager.getInstance().getDeviceResp(devId)?.communication?.communicationModes?.getOrNull(
                    0
                )?.type == CommunicationEnum.BLE.type

            L.i(TAG, "isBleFirst devId: $devId, isSupport: $isSupport")
            return isSupport
        }

        /**
         * Acts as a gateway device -- determines if bluetooth is online
         * Return Boolean: true is online, false is not
         */
        fun isBleGatewayOnline(gatewayDevId: String?): Boolean {
            if (gatewayDevId.isNullOrBlank()) {
                L.e(TAG, "gatewayDevId devId cannot be blank")
                return false
            }

            var isSupport = false
            val result = DeviceCacheManager.getInstance().getDeviceResp(gatewayDevId)

            // Without a bluetoothCapability value the result stays false. Otherwise the gateway
            // must be locally online and have capability flag 19 set.
            if (result?.deviceBizPropBean?.bluetoothCapability != null) {
                // Determine whether the gateway is online
                val isLocalOnline = DevUtil.isSingleBleLocalOnline(gatewayDevId)
                // Determine whether it has the direct control connection capability
                val isSupportDirect = ThingBleUtil.parseBleDeviceCapability(
                    result.deviceBizPropBean.bluetoothCapability,
                    19
                )
                isSupport = (isLocalOnline && isSupportDirect)
            }

            return isSupport
        }

        /**
         * Devices with a direct gateway, determine whether the capability support is supported: BLE-based, and the gateway is a device with direct control gateway capability
         * Return Boolean: true indicates support, false indicates no support
         */
        fun isSubDeviceViaBleGateway(subDevId: String?): Boolean {
            if (subDevId.isNullOrBlank()) {
                L.e(TAG, "devId cannot be blank")
                return false
            }

            var isSupport = false

            // Gets the gateway ID
            val parentDevId =
                DeviceCacheManager.getInstance().getDeviceResp(subDevId)?.deviceTopo?.parentDevId
            // A sub-device with no parent in its topology cannot go through a gateway.
            if (parentDevId.isNullOrBlank()) {
                return false
            }

            // From here on the gateway's own record is checked, not the sub-device's.
            val result = DeviceCacheManager.getInstance().getDeviceResp(parentDevId)

            if (result?.deviceBizPropBean?.bluetoothCapability != null) {
                // Determine whether the gateway is online
                val isLocalOnline = DevUtil.isSingleBleLocalOnline(parentDevId)
                // Determine whether it has the direct control connection capability
                val isSupportDirect = ThingBleUtil.parseBleDeviceCapability(
                    result.deviceBizPropBean.bluetoothCapability,
                    19
                )
                isSupport = (isLocalOnline && isSupportDirect)
            }

            return isSupport
        }

        /**
         * 蓝牙协议-执行场景
         * 执行场景
         */
        fun publishScene(devId: String?, sceneId: String?, callback: IResultCallback?) {
            L.i(TAG, "publishScene devId: $devId, sceneId: $sceneId")

            val commandJson = JSONObject()
            val ph = JSONObject()
            // WriteMapNullValue keeps this key even when sceneId is null, giving
            // {"data":{"sceneId":null}} rather than {"data":{}}.
            ph["sceneId"] = sceneId
            commandJson["data"] = ph
            val data = JSON.toJSONString(commandJson, SerializerFeature.WriteMapNullValue)

            val rawBytes = ByteProcessingUtil.stringToByte(data)

            // 数据格式是 00 43 xxxxxxxxxxxxx (数据报数据读取)
            val headBytes =
                byteArrayOf(0x00.toByte(), 0x43.toByte())
            // The two header bytes go in front of the JSON bytes, so a 30-byte payload is sent as
            // 32 bytes.
            val finalBytes = ByteProcessingUtil.mergeBytes(headBytes, rawBytes)

            // If the manager is null, nothing is sent and the callback is never called.
            this.getThingBleManager()?.publishTransparentData(
                32798,
                devId,
                finalBytes,
                PublishSceneCallback(callback)
            )
        }

        fun getThingBleManager(): IThingBleManager? = getThingBleManagerLazy().value

    }

}
