/*
 * Builds an ActionBase that targets a device group. The caller sets the group id and the optional
 * property maps through chained setters, then build copies them into a fresh ActionBase whose
 * executor is always deviceGroupDpIssue.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

/**
 * @description: 设备下发指令，创建设备执行动作
 */
open class DeviceGroupActionBuilder : IActionBuilder {
    companion object DEFAULT {
        const val entityId = "groupId"
        const val actionExecutor = "deviceGroupDpIssue"
    }

    private var groupId = ""
    private var executorProperty: Map<String, Any>? = null
    private var extraProperty : Map<String,Any>? = null

    /**
     * The caller picks T and the cast is unchecked, so T must be a type this builder actually is.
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
        action.actionExecutor = actionExecutor
        action.executorProperty = executorProperty
        action.extraProperty = extraProperty
        // groupId starts as an empty string, so an action built without setGroupId carries an
        // empty entityId.
        action.entityId = groupId
        return action
    }

    fun setGroupId(groupId : String) : DeviceGroupActionBuilder {
        this.groupId = groupId
        return this
    }
}
