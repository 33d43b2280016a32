/*
 * Maps the numeric scene state, 0 to 4, to a constant: normal, invalid, or holding an offline,
 * removed or exception device.
 */
package com.calverex.smart.scene.model.constant

enum class SceneStatusType(val type:Int){
    /**
     * normal
     */
    SCENE_STATE_NORMAL(0),

    /**
     * invalid
     */
    SCENE_STATE_INVALID(1),

    /**
     * has offline device
     */
    SCENE_STATE_HAS_OFFLINE(2),

    /**
     * has removed device
     */
    SCENE_STATE_HAS_REMOVED(3),

    /**
     * has exception device
     */
    SCENE_STATE_EXCEPTION(4);

    companion object{
        @JvmStatic
        fun getByValue(type:Int?): SceneStatusType?{
            SceneStatusType.values().forEach {
                // A null code or one outside 0–4 matches nothing, so callers must handle a null
                // result.
                if (type != null && it.type == type) return it
            }
            return null
        }
    }
}
