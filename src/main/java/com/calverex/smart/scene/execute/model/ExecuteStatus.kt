package com.calverex.smart.scene.execute.model

/**
 * Whether a scene can be executed: all its devices offline, all removed, or executable.
 */
enum class ExecuteStatus {
    EXECUTE_ALL_OFFLINE,
    EXECUTE_ALL_REMOVE,
    EXECUTE_EXECUTABLE
}
