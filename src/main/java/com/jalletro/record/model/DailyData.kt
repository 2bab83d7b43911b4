package com.jalletro.record.model

/**
 * The today-in-history API's answers: the events of a date, and one event in detail.
 */
data class DailyData(
    var result: List<DailyEvent>?
)

data class DailyEvent(
    var day: String?,
    var date: String?,
    var title: String?,
    var e_id: String
)

data class DailyDetailData(
    var result: List<DailyDetail>?
)

data class DailyDetail(
    var e_id: String?,
    var title: String?,
    var content: String?,
    var picNo: String?,
    var picUrl: List<DailyPic>?
)

data class DailyPic(
    var pic_title: String?,
    var id: Int,
    var url: String?
)
