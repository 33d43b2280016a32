/*
 * Plain holder of three strings, service, client and server, each defaulting to empty, with a
 * readable toString.
 */
package com.calverex.smart.android.device.deviceservice.bean

class ServiceCancel {
    var service: String = ""
    var client: String = ""
    var server: String = ""

    override fun toString(): String {
        return "ServiceCancel(service='$service', client='$client', server='$server')"
    }
}
