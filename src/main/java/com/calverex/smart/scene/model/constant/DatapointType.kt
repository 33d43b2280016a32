package com.calverex.smart.scene.model.constant

/**
 *
 * desc   : datapoint type
 */

enum class DatapointType(val type: String) {
    /**
     * value datapoint type
     */
    DATAPOINT_TYPE_VALUE("value"),

    /**
     * boolean datapoint type
     */
    DATAPOINT_TYPE_BOOLEAN("bool"),

    /**
     * enum datapoint type
     */
    DATAPOINT_TYPE_ENUM("enum"),

    /**
     * raw datapoint type
     */
    DATAPOINT_TYPE_RAW("raw"),

    /**
     * string datapoint type
     */
    DATAPOINT_TYPE_STRING("string"),

    /**
     * struct datapoint type
     */
    DATAPOINT_TYPE_STRUCT("struct"),

    /**
     * array datapoint type
     */
    DATAPOINT_TYPE_ARRAY("array");

    companion object {
        @JvmStatic
        fun getByValue(type: String?): DatapointType? {
            DatapointType.values().forEach {
                if (it.type == type) return it
            }
            return null
        }
    }
}
