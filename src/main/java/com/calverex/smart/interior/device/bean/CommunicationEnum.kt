package com.calverex.smart.interior.device.bean

/**
 * A way a device communicates; a device's communication modes name it by type.
 */
enum class CommunicationEnum(val type: Int) {
    BLE(1)
}
