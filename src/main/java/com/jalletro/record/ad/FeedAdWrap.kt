package com.jalletro.record.ad

/**
 * One row of a feed: type 1 holds an express ad, types 2 and 3 a News item.
 */
data class FeedAdWrap(
    var type: Int,
    var data: Any?
)
