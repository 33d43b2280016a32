package com.calverex.scene.core.enumerate

/**
 * How a condition is evaluated; EXPR_MATCH: by matching its expression.
 */
enum class CondType(val type: Int) {
    EXPR_MATCH(1)
}
