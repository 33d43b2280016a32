/*
 * Holds a device's connection state: fastjson maps the JSON key "stat" onto status, stored
 * alongside devId.
 */
package com.calverex.smart.android.device.deviceservice.bean

import com.alibaba.fastjson.annotation.JSONField

class ConnectStatus {
    @JSONField(name = "stat")
    var status: Int = 0
    var devId: String = ""

    override fun toString(): String {
        return "ConnectStatus(devId='$devId', status=$status)"
    }
}
