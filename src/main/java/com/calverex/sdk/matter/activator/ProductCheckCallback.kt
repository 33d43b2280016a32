/*
 * Turns one callback answer into the value of a suspended coroutine: success and error both resume
 * the continuation with a ProductChecker.Result, so the waiting check gets a result either way.
 */
package com.calverex.sdk.matter.activator

import com.calverex.smart.sdk.api.IThingDataCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Hands one answer of the Matter product API to the waiting check.
 */
class ProductCheckCallback(private val continuation: CancellableContinuation<ProductChecker.Result>) :
    IThingDataCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        continuation.resume(ProductChecker.Result.success(result))
    }

    override fun onError(errorCode: String, errorMessage: String?) {
        // A null message falls back to the error code as the failure text.
        continuation.resume(ProductChecker.Result.failure(errorMessage ?: errorCode))
    }
}
