package com.calverex.scene.core.protocol.b

/**
 * Builds one scene action; build() gives its ActionBase.
 */
interface IActionBuilder {
    fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T

    fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T

    fun build(): Any
}
