package com.calverex.smart.scene.model.constant

/**
 * Values run from -1 to 3. Waiting (2) and no response (3) both mean the action is still
 * executing; they differ only in device feedback.
 */
enum class ExecuteDetailStatus(val value: Int) {
    /**
     * default status
     */
    EXECUTE_STATUS_DEFAULT(-1),

    /**
     * execute failure status
     */
    EXECUTE_STATUS_FAILURE(0),

    /**
     * execute success status
     */
    EXECUTE_STATUS_SUCCESS(1),

    /**
     * is executing status, waiting for execute result
     */
    EXECUTE_STATUS_WAITING(2),

    /**
     * is executing status, but no execute result feedback from device
     */
    EXECUTE_STATUS_NO_RESPONSE(3);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): ExecuteDetailStatus? {
            ExecuteDetailStatus.values().forEach {
                if (type != null && it.value == type) return it
            }
            return null
        }
    }
}
