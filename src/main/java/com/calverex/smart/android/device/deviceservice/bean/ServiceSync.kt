/*
 * Data class linking a service name to optional server and client string lists, with toString
 * overridden explicitly.
 */
package com.calverex.smart.android.device.deviceservice.bean

data class ServiceSync(
    var service: String = "",
    var servers: List<String>? = null,
    var clients: List<String>? = null
) {

    override fun toString(): String {
        return "ServiceSync(service='$service', servers=$servers, clients=$clients)"
    }
}
