package com.calverex.smart.scene.execute.model

/**
 * The result one action of a scene execution reports.
 */
enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_FAILURE
}
