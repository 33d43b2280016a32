/*
 * Checks a product ID through a callback-based API, retrying up to four times with doubling
 * delays, and reports success or the last error to the listener. checkProductWithRetry loops on an
 * IO coroutine and awaits the suspend checkProduct, which turns each API call into a Result.
 */
package com.calverex.sdk.matter.activator

import com.calverex.sdk.matterlib.MatterProductApi
import com.calverex.smart.sdk.api.IThingDataCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class ProductChecker {

    data class Result(
        val isSuccess: Boolean,
        val errorMsg: String? = null
    ) {
        companion object {
            /**
             * Takes the flag as given and leaves errorMsg null.
             */
            fun success(isSuccess: Boolean) = Result(
                isSuccess = isSuccess,
            )

            fun failure(errorMsg: String) = Result(
                isSuccess = false,
                errorMsg = errorMsg
            )
        }
    }

    /**
     * 带重试机制的产品检查
     * @param pid 产品Profile ID
     * @param listener 回调处理：成功时返回true，失败时返回错误信息
     */
    fun checkProductWithRetry(pid: String, listener: IThingDataCallback<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            var attempt = 0
            var isSuccess = false
            while (attempt < 4 && !isSuccess) {
                // 指数退避延迟（第一次无需延迟）
                if (attempt > 0) {
                    // Delays 2000 ms before the second try, 4000 ms before the third and 8000 ms
                    // before the fourth.
                    delay(2000L * (1 shl (attempt - 1)))
                }

                val result = checkProduct(pid)
                if (result.isSuccess) {
                    isSuccess = true
                    listener.onSuccess(true)
                } else {
                    // Only failures advance attempt; after the fourth failure the last errorMsg
                    // goes to onError with code 3062.
                    if (++attempt < 4) {
                        // 未达到最大重试次数继续循环
                        continue
                    } else {
                        listener.onError("3062", result.errorMsg)
                    }
                }
            }
        }
    }

    /**
     * 单次产品验证
     */
    private suspend fun checkProduct(pid: String): Result {
        // Suspends until the continuation passed to ProductCheckCallback is resumed.
        return suspendCancellableCoroutine { continuation ->
            val matterProductApi = MatterProductApi()
            matterProductApi.checkProduct(pid, ProductCheckCallback(continuation))
        }
    }
}
