package com.jalletro.record.model

/**
 * The star-match API's answer for one pair of signs.
 */
data class StarData(
    var result: StarInfo
)

data class StarInfo(
    var zhishu: String?,
    var xiangyue: String?,
    var tcdj: String?,
    var jieguo: String?,
    var lianai: String?,
    var zhuyi: String?
)
