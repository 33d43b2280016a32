/*
 * Maps the numeric match type that joins conditions, 1 for OR and 2 for AND, to its constant.
 */
package com.calverex.smart.scene.model.constant

enum class ConditionMatch(val type: Int) {
    /**
     * logic or
     */
    MATCH_TYPE_OR(1),

    /**
     * logic and
     */
    MATCH_TYPE_AND(2);

    companion object {
        @JvmStatic
        fun getByValue(type: Int?): ConditionMatch? {
            ConditionMatch.values().forEach {
                // A null or unknown type matches nothing, so null is returned.
                if (type != null && it.type == type) return it
            }
            return null
        }
    }
}
