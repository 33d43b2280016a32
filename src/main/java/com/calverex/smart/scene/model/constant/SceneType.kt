/*
 * Maps the numeric scene type, 1 for manual and 2 for automation, to its constant.
 */
package com.calverex.smart.scene.model.constant

/**
 * desc   : scene type
 */
enum class SceneType(val type: Int) {
    /**
     * manual scene type
     */
    SCENE_TYPE_MANUAL(1),

    /**
     * automation scene type
     */
    SCENE_TYPE_AUTOMATION(2);

    companion object {

        @JvmStatic
        fun getByValue(type: Int?): SceneType? {
            SceneType.values().forEach {
                // A null or any other number returns null, not a default type.
                if (type != null && it.type == type) return it
            }
            return null
        }
    }

}
