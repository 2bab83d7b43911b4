/*
 * Builds a tabbed news screen from fragment_news: a QMUITabSegment strip on top and a
 * QMUIViewPager of NewsCellFragment pages below. All setup runs in initPager, called from
 * onViewCreated, because requireView() throws until onCreateView has returned a view. initPager
 * adds twelve tabs, then twelve pages in the same order, hands the pages to NewsFragmentAdapter
 * and links the strip to the pager. Tab i and page i are matched only by position, so adding,
 * removing or reordering a category means changing both sequences together.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment

class NewsFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPager()
    }
    private fun initPager() {
        // One builder is reused for every tab; each setText followed by build produces a separate
        // tab with the current text, and all tabs share the colours set here, the first for the
        // unselected state and the second for the selected one.
        val builder = requireView().findViewById<QMUITabSegment>(R.id.tabs).tabBuilder().setColor(
            ContextCompat.getColor(requireContext(), R.color.app_color_transparent),
            ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        // The order of these addTab calls fixes each tab's index; tab 0 ("推荐") selects pager page
        // 0, and so on through index 11 ("健康").
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("推荐").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("国内").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("国际").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("娱乐").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("体育").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("军事").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("科技").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("财经").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("时尚").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("游戏").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("汽车").build(activity));
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .addTab(builder.setText("健康").build(activity));
        // Each page gets a "type" key and a "title" equal to its tab text; the list index here
        // must match the tab index above, for example "guoji" at index 2 pairs with tab "国际".
        val fmList = mutableListOf<NewsCellFragment>()
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "top", "title" to "推荐")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "guonei", "title" to "国内")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "guoji", "title" to "国际")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "yule", "title" to "娱乐")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "tiyu", "title" to "体育")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "junshi", "title" to "军事")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "keji", "title" to "科技")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "caijing", "title" to "财经")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "shishang", "title" to "时尚")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "youxi", "title" to "游戏")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "qiche", "title" to "汽车")
            fmList.add(this)
        }
        NewsCellFragment().apply {
            arguments = bundleOf("type" to "jiankang", "title" to "健康")
            fmList.add(this)
        }
        // childFragmentManager is used because the pages are nested inside this fragment and
        // should follow its lifecycle rather than the activity's.
        requireView().findViewById<QMUIViewPager>(R.id.pager).adapter =
            NewsFragmentAdapter(childFragmentManager, fmList)
        // Passing false keeps the tabs added above instead of rebuilding them from adapter page
        // titles, which NewsFragmentAdapter does not provide.
        requireView().findViewById<QMUITabSegment>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.pager), false)
        // Refreshes the strip so that the tabs added before setupWithViewPager are laid out and
        // shown.
        requireView().findViewById<QMUITabSegment>(R.id.tabs).notifyDataChanged()
    }

}
