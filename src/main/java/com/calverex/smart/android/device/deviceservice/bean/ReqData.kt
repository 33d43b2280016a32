/*
 * Generic request envelope: a request type string plus an optional typed payload.
 */
package com.calverex.smart.android.device.deviceservice.bean

open class ReqData<T> {
    open var reqType: String = ""
    var data: T? = null

    override fun toString(): String {
        return "ReqData(reqType='$reqType', data=$data)"
    }
}
