package com.calverex.smart.scene.execute.model

/**
 * How an action was published: to which target, with which status and over which protocol.
 */
class ExecuteActionInfoBean {
    var target: String? = null
    var status: Int? = null
    var protocol: String? = null
}
