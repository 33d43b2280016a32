/*
 * Builds an ActionBase that acts on a linkage rule. It copies the rule id into entityId and the
 * operator into actionExecutor, together with the two optional property maps.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

class LinkageRuleActionBuilder : IActionBuilder {
    companion object DEFAULT {
        const val entityId = "sceneId"
        const val actionExecutor = "ruleEnable"
    }

    private var linkageRuleId: String? = null
    private var linkageOperator: String? = null
    private var executorProperty: Map<String, Any>? = null
    private var extraProperty : Map<String,Any>? = null

    constructor()

    /**
     * Both values are set here; the no-argument constructor leaves them null until the setters
     * run.
     */
    constructor(linkageRuleId: String, linkageOperator: String) {
        this.linkageOperator = linkageOperator
        this.linkageRuleId = linkageRuleId
    }

    /**
     * Unchecked cast: the T the caller asks for must match this builder's type.
     */
    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T {
        this.extraProperty = extraProperty
        return this as T
    }

    override fun build(): Any {
        val action = ActionBase()
        // The executor is whatever operator the caller supplied, not a fixed value, and it stays
        // null if never set.
        action.actionExecutor = linkageOperator
        action.executorProperty = executorProperty
        action.extraProperty = extraProperty
        action.entityId = linkageRuleId
        return action
    }


    fun setLinkageRuleId(linkageRuleId: String): LinkageRuleActionBuilder {
        this.linkageRuleId = linkageRuleId
        return this
    }

    fun setLinkageOperator(linkageOperator: String): LinkageRuleActionBuilder {
        this.linkageOperator = linkageOperator

        return this
    }

}
