package com.calverex.smart.scene.model.constant

/**
 * condition style
 */
val CONDITION_STYLE_TRIGGER = 0

/**
 * Like the trigger style, this is a plain val, not const. It cannot be used in annotations, and
 * Java reads it through a getter.
 */
val CONDITION_STYLE_STATUS = 1


/************************* condition type start*****************************/
/**
 * weather condition type
 */
const val CONDITION_TYPE_WEATHER = 3

/**
 * timer condition type
 */
const val CONDITION_TYPE_TIMER = 6

/**
 * device condition type
 */
const val CONDITION_TYPE_DEVICE = 1

/**
 * face detect
 */
const val CONDITION_TYPE_FACE_DETECT = 9

/**
 * geo-fencing condition type
 */
const val CONDITION_TYPE_GEO_FENCING = 10

/**
 * lock condition type
 */
const val CONDITION_TYPE_LOCK = 11

/**
 * arm event condition type
 */
const val CONDITION_TYPE_ARM_ALARM = 12

/**
 * arm status condition type
 */
const val CONDITION_TYPE_ARMED_STATE = 12

/**
 * with time condition type
 */
const val CONDITION_TYPE_WITH_TIME = 13

/**
 * weather sunset/sunrise condition type
 */
const val CONDITION_TYPE_WEATHER_SUN = 16

/**
 * PIR condition type
 */
const val CONDITION_TYPE_PIR = 7

/**
 * ENERGY condition type
 */
const val CONDITION_TYPE_ENERGY = 28

/**
 * kafka condition type
 */
const val CONDITION_TYPE_KAFKA = 23

/**
 * device struct condition
 */
const val CONDITION_TYPE_DEVICE_STRUCT = 30

/**
 * dynamic price condition type
 */
const val CONDITION_TYPE_ENERGY_DYNAMIC_PRICE = 32

/**
 * severe weather condition type
 */
const val CONDITION_TYPE_SEVERE_WEATHER = 31

/**
 * manual condition type
 */
const val CONDITION_TYPE_MANUAL = 99

/**
 * client internal condition type, mask for the armed condition types
 */
const val CLIENT_INTERNAL_CONDITION_TYPE_ARM_MASK = 32780

/**
 * client internal condition type for arm alarm
 */
const val CLIENT_INTERNAL_CONDITION_TYPE_ARM_ALARM = 33036

/**
 * client internal condition type for armed state
 */
const val CLIENT_INTERNAL_CONDITION_TYPE_ARMED_STATE = 32780

/**
 * 32768 is 0x8000. The armed-state and arm-mask value 32780 is 32768 + 12. Arm alarm 33036 adds a
 * further 256 (0x810C).
 */
const val CLIENT_INTERNAL_CONDITION_TYPE_EXTEND_CONDITION = 32768

/**
 * Matches CONDITION_TYPE_ARM_ALARM and CONDITION_TYPE_ARMED_STATE, which share 12. Removing 32768
 * from 32780 gives this value.
 */
const val CLIENT_INTERNAL_CONDITION_TYPE_ARM_CLEAR_CLIENT_BIT = 12

/************************* condition type end*****************************/

/************************* condition sub_ids start*****************************/
const val CONDITION_SUB_IDS_ARMED_STATE = "condition"

const val CONDITION_SUB_IDS_ARM_REMINDER = "alarm"
/************************* condition sub_ids end*****************************/

val armedConditionSubIdsArray = arrayOf<String>(
    CONDITION_SUB_IDS_ARMED_STATE,
    CONDITION_SUB_IDS_ARM_REMINDER
)

/**
 * These lists compare raw type numbers, so a client-internal value such as 32780 matches none of
 * them.
 */
val deviceTypeConditionArray = arrayOf<Int>(
    CONDITION_TYPE_DEVICE,
    CONDITION_TYPE_FACE_DETECT,
    CONDITION_TYPE_LOCK,
    CONDITION_TYPE_PIR,
    CONDITION_TYPE_WITH_TIME,
    CONDITION_TYPE_ENERGY,
    CONDITION_TYPE_DEVICE_STRUCT
)

/**
 * Plain weather (3) and severe weather (31) are not in this list.
 */
val specialConditionTypeArray = arrayOf<Int>(
    CONDITION_TYPE_TIMER,
    CONDITION_TYPE_GEO_FENCING,
    CONDITION_TYPE_WEATHER_SUN
)
