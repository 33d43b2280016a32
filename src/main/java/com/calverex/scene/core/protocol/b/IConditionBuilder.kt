package com.calverex.scene.core.protocol.b

import com.calverex.scene.core.enumerate.CondType

/**
 * Builds one scene condition; build() gives its ConditionBase.
 */
interface IConditionBuilder {
    fun <T : IConditionBuilder> setCondType(condType: CondType): T

    fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T

    fun build(): Any
}
