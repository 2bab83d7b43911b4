/*
 * Serves a fixed, prebuilt list of NewsCellFragment pages to a ViewPager: getCount reports the
 * list size and getItem returns the stored instance at that position, so a position outside the
 * list throws IndexOutOfBoundsException.
 */
package com.jalletro.record

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class NewsFragmentAdapter : FragmentPagerAdapter {
    var fm : FragmentManager
    var fmList = listOf<NewsCellFragment>()

    constructor(fm: FragmentManager, fmList: List<NewsCellFragment>) : super(fm) {
        this.fm = fm;
        this.fmList = fmList
    }

    override fun getCount(): Int {
        return fmList.size
    }

    override fun getItem(position: Int): Fragment {
        return fmList.get(position)
    }
}
