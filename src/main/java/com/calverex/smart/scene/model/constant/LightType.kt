package com.calverex.smart.scene.model.constant

/**
 * desc   : light type
 */
enum class LightType(val type: String) {
    /**
     * white light type
     */
    LIGHT_TYPE_WHITE("white_light"),

    /**
     * color light type
     */
    LIGHT_TYPE_COLOR("color_light"),

    /**
     * NEW color light type
     */
    LIGHT_TYPE_COLOR_NEW("color2"),

    /**
     *OLD color light type
     */
    LIGHT_TYPE_COLOR_OLD("color1"),

    /**
     * bright light type
     */
    LIGHT_TYPE_BRIGHT("bright"),

    /**
     * temperature light type
     */
    LIGHT_TYPE_TEMP("light_temp"),

    /**
     * no type
     */
    LIGHT_TYPE_NULL(""),

    /**
     * color light type
     */
    LIGHT_TYPE_COLOR_LEGACY("color"),

    /**
     * beacon color light
     */
    LIGHT_TYPE_COLOR_BEACON("beaconColor"),

    /**
     * matter color light
     */
    LIGHT_TYPE_COLOR_MATTER("matterColor")

    /**
     * New entries go below this point, because the lookups depend on the first two ordinals.
     */
    ;

    companion object {
        @JvmStatic
        fun getValueTypeByValue(type: String?): LightType? {
            val v = LightType.values().find { it.type == type }
            // Relies on declaration order. Ordinals 0 and 1 (white_light, color_light) map to
            // LIGHT_TYPE_NULL, and every later match is returned as is.
            return if (v != null && v.ordinal < 2) LIGHT_TYPE_NULL else v
        }

        @JvmStatic
        fun getFunctionCodeByValue(type: String?): LightType? {
            val v = LightType.values().find { it.type == type }
            // The inverse split: only white_light and color_light come back. Later entries and
            // unknown strings give null.
            return if (v != null && v.ordinal >= 2) null else v

        }
    }
}
