package com.calverex.sdk.device.presenter.directgateway

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Hands the BLE manager's answer to a scene publish on to the caller's callback.
 */
class PublishSceneCallback(private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String, error: String) {
        L.e("DirectControlModel", "publishScene failed: $code $error")
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}
