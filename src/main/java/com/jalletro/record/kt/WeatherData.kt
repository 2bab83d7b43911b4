package com.jalletro.record.kt

/**
 * The weather API's answer: the city's current weather and the coming days.
 */
data class WeatherData(
    var result: WeatherResult?
)

data class WeatherResult(
    var city: String?,
    var realtime: Realtime?,
    var future: List<FutureWeather>?
)

/**
 * wid is the weather code, the key of the views' iconMap.
 */
data class Realtime(
    var temperature: String?,
    var humidity: String?,
    var info: String?,
    var wid: String?,
    var direct: String?,
    var power: String?,
    var aqi: String?
)

/**
 * The day and night weather codes of a coming day; the views read none of them.
 */
class Wid
