package com.calverex.scene.core.bean

/**
 * One condition of a scene: the entity it watches, the rule's expression and the extra info.
 */
class ConditionBase {
    var entityId: String? = null
    var entityType: Int = 0
    var entitySubIds: String? = null
    var expr: Any? = null
    var condType: Int = 0
    var extraInfo: Map<String, Any>? = null

    override fun toString() =
        "ConditionBase(entityId=$entityId, entityType=$entityType, entitySubIds=$entitySubIds, expr=$expr, condType=$condType, extraInfo=$extraInfo)"
}
