package com.jalletro.record.model

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * The news API's answer: result.data holds one page of news.
 */
data class NewsData(
    var result: NewsResult
)

data class NewsResult(
    var data: List<News>
)

data class News(
    var title: String?,
    var date: String?,
    var author_name: String?,
    var url: String?,
    var thumbnail_pic_s: String?,
    var thumbnail_pic_s02: String?,
    var thumbnail_pic_s03: String?
) {
    /**
     * An express ad shown in place of a news row; never part of the API's answer.
     */
    @Transient
    var adInfo: TTNativeExpressAd? = null
}
