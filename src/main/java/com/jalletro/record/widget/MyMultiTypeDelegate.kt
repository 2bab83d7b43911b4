/*
 * Chooses a row layout for each News item. Items carrying adInfo get type 3, and the rest get a
 * type from their list position and thumbnails. init maps each of the four numbers to its layout,
 * and NewsAdapter switches on the same numbers.
 */
package com.jalletro.record.widget

import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.jalletro.record.R
import com.jalletro.record.model.News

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

    private fun getType(pos: Int, news: News): Int {
        var allImages = true
        // allImages stays true only when all three thumbnails are non-null and non-empty.
        if ((news.thumbnail_pic_s == null || news.thumbnail_pic_s?.isEmpty() == true) || (news.thumbnail_pic_s02 == null
                        || news.thumbnail_pic_s02?.isEmpty() == true) || (news.thumbnail_pic_s03 == null
                        || news.thumbnail_pic_s03?.isEmpty() == true)) allImages = false
        if (news.adInfo != null) return 3
        // Example: position 5 with all three thumbnails gives 2, and without them gives 1.
        // Positions 3 and 7 give 4, and positions 0, 2 and 4 give 1.
        return if (pos != 0 && pos % 4 == 1 && allImages) 2
        else if (pos != 0 && pos % 4 == 3) 4
        else 1
    }
}
