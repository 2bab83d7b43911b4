package com.welvavan.home.widget

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.welvavan.home.R
import com.welvavan.home.model.News

/**
 * Maps each news item to one of four layouts. These type ids must match the branches in
 * NewsAdapter.convert.
 */
class MyMultiTypeDelegate : BaseMultiTypeDelegate<News>() {
    init {
        addItemType(1, R.layout.skill_view_layout)
        addItemType(2, R.layout.skill_view_layout2)
        addItemType(3, R.layout.skill_item_layout)
        addItemType(4, R.layout.skill_view_layout3)
    }

    override fun getItemType(data: List<News>, position: Int): Int {
        return getType(position, data[position])
    }

    // Ads first; otherwise the layout depends on the position and on whether all three thumbnails exist
    private fun getType(pos: Int, news: News): Int {
        // All three thumbnails must be non-null and non-empty.
        val allImages = news.thumbnail_pic_s != null && news.thumbnail_pic_s!!.length > 0
                && news.thumbnail_pic_s02 != null && news.thumbnail_pic_s02!!.length > 0
                && news.thumbnail_pic_s03 != null && news.thumbnail_pic_s03!!.length > 0
        return when {
            news.adInfo != null -> {
                3
            }
            // Positions 1, 5, 9… use the three-image layout only when allImages is true; otherwise
            // they fall through to type 1.
            pos % 4 == 1 && pos != 0 && allImages -> {
                2
            }
            // Positions 3, 7, 11… use layout 4.
            pos % 4 == 3 && pos != 0 -> {
                4
            }
            else -> {
                1
            }
        }
    }
}
