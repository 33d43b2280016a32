package com.calverex.smart.scene.model.condition

/**
 * desc   : weather value data
 */
data class WeatherValueData(
    var value: Int,
    val operators: List<Pair<String, Boolean>>,
    val unit: String,
    val min: Int,
    val max: Int,
    val step: Int
)
