/*
 * One dated forecast entry; all fields are text except wid.
 */
package com.jalletro.record.kt

data class FutureWeather(
    var date: String,
    var temperature: String,
    var wid: Wid,
    var direct: String,
    var weather: String
    
    )
