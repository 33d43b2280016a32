package com.calverex.smart.scene.execute

import com.calverex.sdk.device.DeviceCacheManager

/**
 * Looks a device up in the device cache.
 */
object DeviceUtil {
    fun getDevice(devId: String?) = devId?.let { DeviceCacheManager.getInstance().getDeviceResp(it) }
}
