package com.calverex.smart.scene.model.constant

enum class ExecuteResult(val value: Int) {
    /**
     * execute failure result
     */
    EXECUTE_RESULT_FAILURE(0),

    /**
     * execute success result
     */
    EXECUTE_RESULT_SUCCESS(1),

    /**
     * only part of the actions is executed successfully.
     */
    EXECUTE_RESULT_PART_SUCCESS(2);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): ExecuteResult? {
            ExecuteResult.values().forEach {
                if (type != null && it.value == type) return it
            }
            return null
        }
    }
}
