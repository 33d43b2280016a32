/*
 * Maps a push service code (in-app message, phone call or SMS) to its enum constant.
 */
package com.calverex.smart.scene.model.constant

/**
 * desc   : push type
 */
enum class PushType(val type: String) {
    PUSH_TYPE_MESSAGE("personal_push_message_service"),

    PUSH_TYPE_MOBILE("personal_push_call_service"),

    PUSH_TYPE_SMS("personal_push_sms_service");

    companion object {
        @JvmStatic
        fun getByValue(type: String?): PushType? {
            PushType.values().forEach {
                // Exact, case-sensitive match; a null or unknown code matches nothing and returns
                // null.
                if (it.type == type) return it
            }
            return null
        }
    }
}
