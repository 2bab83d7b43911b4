/*
 * One day's calendar fields, as text, delivered to callers by Api.getCalInfo.
 */
package com.jalletro.record.kt

data class CalInfo(
    var yangli: String,
    var yinli: String,
    var wuxing: String,
    var chongsha: String,
    var baiji: String,
    var jishen: String,
    var yi: String,
    var xiongshen: String,
    var ji: String,
    
    )
