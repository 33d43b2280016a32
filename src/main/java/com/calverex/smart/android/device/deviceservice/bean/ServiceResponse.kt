/*
 * Pairs a service name with an optional list of ConnectStatus entries, one per server.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceResponse {
    var service: String = ""
    var servers: List<ConnectStatus>? = null

    override fun toString(): String {
        return "ServiceResponse(service='$service', servers=$servers)"
    }
}
