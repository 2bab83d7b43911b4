package com.jalletro.record.model

/**
 * The today-in-history API's answers: the events of a date, and one event in detail.
 */
data class DailyData(
    var result: List<DailyEvent>?
)

data class DailyEvent(
    var date: String?,
    var title: String?,
    var e_id: String
)

data class DailyDetailData(
    var result: List<DailyDetail>?
)

data class DailyDetail(
    var title: String?,
    var content: String?,
    var picUrl: List<DailyPic>?
)

data class DailyPic(
    var url: String?
)
