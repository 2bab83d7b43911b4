/*
 * Shows one news category in a refreshable, pageable list, with the category read from the
 * fragment arguments. loadData fetches page 1 and replaces the adapter, while loadMore advances
 * page and appends to the current adapter. Both wrap each item in FeedAdWrap with view type 2, or
 * type 3 at indices 4, 7 and 10 of a 12-item page. loadListAd requests ads in batches of 3 and
 * inserts each as type 1. It calls itself again while more than 3 items follow the last ad.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.ad.AdFeed
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.ad.FeedAdWrap
import com.jalletro.record.model.NewsData
import com.jalletro.record.widget.CommonFeedAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

class NewsCellFragment : Fragment() {
    /**
     * Interpolated into the request's type parameter; a missing argument leaves null, which the
     * template writes as the text "null".
     */
    var type: String? = ""
    var title: String? = ""
    /**
     * Last page requested from the news API.
     */
    var page: Int = 1
    var adapter: CommonFeedAdapter? = null
    /**
     * Gap, in list positions, between one inserted ad and the next.
     */
    var adOffset: Int = 4


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type")
        title = arguments?.getString("title")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_skill, container, false)
    }


    private fun loadListAd() {
        AdSdk.getInstance().loadFeed(
            activity,
            3,
            object : AdFeed.OnAdListInterface {
                override fun onTTAd(ads: MutableList<TTNativeExpressAd>?) {
                    if (ads != null && ads.size > 0) {
                        // Example with 12 items and no ads: the first ad goes to position 1, the
                        // second to 1+4=5 and the third to 9, leaving 15 items; an ad is skipped
                        // when its position would fall at or past the list's end.
                        for (ad in ads) {
                            // Index of the last ad item, or 0 when there is none
                            var last = 0
                            adapter!!.list.forEachIndexed { index, item ->
                                if (item.type == 1) {
                                    last = index
                                }
                            }
                            if (last == 0) {
                                if (last + 1 < adapter!!.list.size) {
                                    adapter?.addData(last + 1, FeedAdWrap(1, ad))
                                }
                            } else {
                                if (last + adOffset < adapter!!.list.size) {
                                    adapter?.addData(last + adOffset, FeedAdWrap(1, ad))
                                }
                            }
                        }
                    }

                    var last = 0
                    adapter!!.list.forEachIndexed { index, item ->
                        if (item.type == 1) {
                            last = index
                        }
                    }
                    // Continuing the example, 15−9=6 > 3 loads another batch, whose first ad lands
                    // at 13. The next would need 17, which is past the end of 16 items, so it is
                    // skipped. Then 16−13=3 stops the recursion.
                    if (adapter!!.list.size-last > 3) {
                        loadListAd()
                    }
                }

            }
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("头条")
        // The back button appears only when the host is SkillActivity, and it closes that
        // activity.
        if (activity is SkillActivity) {
            var item =
                requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
            item.setImageResource(R.drawable.back)
            item.setOnClickListener {
                (activity as SkillActivity).finish()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = adapter
        adapter = CommonFeedAdapter(mutableListOf<FeedAdWrap>())
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // finishRefresh(2000) ends the spinner after 2 s whether or not the request has
            // returned.
            loadData()
            it.finishRefresh(2000)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadMore()
            it.finishLoadMore(2000)
        }

        loadData()
    }

    private fun loadData() {
        // Reset to 1, the API's first page, so the first loadMore afterwards requests page 2.
        page = 1
        // Requests 12 items of the current type; the error callback is empty, so a failed request
        // leaves the list unchanged.
        RxHttp.get("http://v.juhe.cn/toutiao/index?type=${type}&page=$page&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY")
            .asClass<NewsData>()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // index > 3 && index % 3 == 1 holds for 4, 7 and 10, so those items take view type
                // 3 and the rest take type 2.
                var list = it.result.data.mapIndexed { index, item ->
                    FeedAdWrap(if ((index > 3 && (index % 3) == 1)) 3 else 2, item)
                }.toMutableList()
                // The new adapter replaces the old one, dropping every page loaded before. While
                // the page has no view, only the adapter is kept.
                adapter = CommonFeedAdapter(list)
                view?.findViewById<RecyclerView>(R.id.skill_list)?.adapter =
                    adapter
            }, {})
    }

    private fun loadMore() {
        page++
        RxHttp.get("http://v.juhe.cn/toutiao/index?type=${type}&page=$page&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY")
            .asClass<NewsData>()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                var list = it.result.data.mapIndexed { index, item ->
                    FeedAdWrap(if ((index > 3 && (index % 3) == 1)) 3 else 2, item)
                }.toMutableList()
                // Appends to whichever adapter is current; if adapter is still null, the safe call
                // drops this page.
                adapter?.addData(list)
            }, {})
    }


}
