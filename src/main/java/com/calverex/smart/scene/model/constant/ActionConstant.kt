/*
 * Defines the string codes that name each kind of scene action and groups them into arrays that
 * callers can test a code against. The groups overlap: one code can sit in several arrays, and
 * dpIssue is in five of them. So a match in one array says nothing about any other. The arrays are
 * plain `Array`s, so their elements can still be reassigned even though the references are `val`.
 */
package com.calverex.smart.scene.model.constant

/**
 * device
 */
const val ACTION_TYPE_DP_STEP = "dpStep"

const val ACTION_TYPE_TOGGLE = "toggle"

const val ACTION_TYPE_DEVICE = "dpIssue"

const val ACTION_TYPE_INFRARED = "irIssue"

const val ACTION_TYPE_IRISSUEVII = "irIssueVii"

const val ACTION_TYPE_ENERGY = "energyDpIssue"

const val ACTION_TYPE_BATCH_CONTROL_DEVICE = "batchControl"

const val ACTION_TYPE_DEVICE_GROUP = "deviceGroupDpIssue"

/**
 * automation and scene
 */
const val ACTION_TYPE_ENABLE_AUTOMATION = "ruleEnable"

const val ACTION_TYPE_DISABLE_AUTOMATION = "ruleDisable"

const val ACTION_TYPE_TRIGGER = "ruleTrigger"

/**
 * push action type
 */
const val ACTION_TYPE_SMS = "smsSend"

const val ACTION_TYPE_MESSAGE = "appPushTrigger"

const val  ACTION_TYPE_PHONE = "mobileVoiceSend"

/**
 * iot
 */
const val ACTION_TYPE_LIGHT = "ruleLightTrigger"

/**
 * other
 */
const val ACTION_TYPE_ARMED = "armedState"

const val ACTION_TYPE_AI = "aiAction"

const val ACTION_TYPE_DELAY = "delay"

/**
 * Holds the three codes in pushTypeArray plus the delay code.
 */
val notExecuteArray = arrayOf(
    ACTION_TYPE_SMS,
    ACTION_TYPE_PHONE,
    ACTION_TYPE_MESSAGE,
    ACTION_TYPE_DELAY)

/**
 * Holds the same codes as localExecuteArray plus the toggle code.
 */
val newLocalExecuteArray = arrayOf(
    ACTION_TYPE_DEVICE,
    ACTION_TYPE_DEVICE_GROUP,
    ACTION_TYPE_TOGGLE,
    ACTION_TYPE_IRISSUEVII
)

val localExecuteArray = arrayOf(
    ACTION_TYPE_DEVICE,
    ACTION_TYPE_DEVICE_GROUP,
    ACTION_TYPE_IRISSUEVII
)

/**
 * Holds localExecuteArray without the irIssueVii code.
 */
val supplementLocalExecuteArray = arrayOf(
    ACTION_TYPE_DEVICE,
    ACTION_TYPE_DEVICE_GROUP
)

/**
 * Holds single-device codes only; the device group and batch control codes are not in it, so a
 * group action fails this check.
 */
val deviceTypeActionArray = arrayOf(
    ACTION_TYPE_DP_STEP,
    ACTION_TYPE_TOGGLE,
    ACTION_TYPE_IRISSUEVII,
    ACTION_TYPE_DEVICE,
    ACTION_TYPE_INFRARED,
    ACTION_TYPE_ENERGY
)

/**
 * Holds automationTypeArray plus the rule trigger code.
 */
val sceneTypeArray = arrayOf(
    ACTION_TYPE_DISABLE_AUTOMATION,
    ACTION_TYPE_ENABLE_AUTOMATION,
    ACTION_TYPE_TRIGGER)

val automationTypeArray = arrayOf(
    ACTION_TYPE_DISABLE_AUTOMATION,
    ACTION_TYPE_ENABLE_AUTOMATION
)

val pushTypeArray = arrayOf(
    ACTION_TYPE_SMS,
    ACTION_TYPE_PHONE,
    ACTION_TYPE_MESSAGE
)

const val CLIENT_INTERNAL_ACTION_TYPE_COMMON = "clientCommon"
