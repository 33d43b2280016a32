/*
 * Builds a notification ActionBase whose executor is the notify type given by the caller, plus the
 * optional executor and extra property maps.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

class NotifyActionBuilder : IActionBuilder {
    companion object DEFAULT {
        const val actionExecutor = "appPushTrigger"
    }

    private var notifyType: String? = null
    private var executorProperty: Map<String, Any>? = null
    private var extraProperty : Map<String,Any>? = null

    constructor()

    constructor(notifyType: String) {
        this.notifyType = notifyType
    }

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
        // notifyType is null after the no-argument constructor unless setNotifyType runs, so the
        // executor can be null.
        action.actionExecutor = notifyType
        action.executorProperty = executorProperty
        action.extraProperty = extraProperty
        // No entityId is assigned, so it keeps whatever default ActionBase gives it.
        return action
    }

    fun setNotifyType(notifyType: String): NotifyActionBuilder {
        this.notifyType = notifyType
        return this
    }

}
