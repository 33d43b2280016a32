package com.calverex.smart.scene.model.constant

/**
 * desc   : weather type
 */
enum class WeatherType(val type: String) {
    /**
     * temperature type
     */
    WEATHER_TYPE_TEMP("temp"),

    /**
     * humidity type
     */
    WEATHER_TYPE_HUMIDITY("humidity"),

    /**
     * weather condition type
     */
    WEATHER_TYPE_CONDITION("condition"),

    /**
     * pm2.5 type
     */
    WEATHER_TYPE_PM("pm25"),

    /**
     * aqi type
     */
    WEATHER_TYPE_AQI("aqi"),

    /**
     * sun rise/ set type
     */
    WEATHER_TYPE_SUN("sunsetrise"),

    /**
     * wind speed type
     */
    WEATHER_TYPE_WIND("windSpeed"),

    /**
     * sun rise/ set timer type
     */
    WEATHER_TYPE_SUN_TIMER("sunsetriseTimer");

    companion object {
        /**
         * Only temp and windSpeed are in this list. Humidity, pm25 and aqi are left out.
         */
        val valueTypeArray = arrayOf(WEATHER_TYPE_TEMP, WEATHER_TYPE_WIND)

        @JvmStatic
        fun getByType(type: String?): WeatherType? {
            WeatherType.values().forEach {
                if (it.type == type) return it
            }
            return null
        }
    }
}
