package com.calverex.scene.core.bean

/**
 * One action of a scene: who executes it (actionExecutor) on which entity, with its properties.
 */
class ActionBase {
    var actionExecutor: String? = null
    var entityId: String? = null
    var executorProperty: Map<String, Any>? = null
    var extraProperty: Map<String, Any>? = null

    override fun toString() =
        "ActionBase(actionExecutor=$actionExecutor, entityId=$entityId, executorProperty=$executorProperty, extraProperty=$extraProperty)"
}
