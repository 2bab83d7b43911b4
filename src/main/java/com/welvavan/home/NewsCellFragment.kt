/*
 * Shows a paged news list for one category and can mix native ads from two SDKs into it. onCreate
 * reads "type" and "title" from the arguments. onViewCreated sets up the top bar, the RecyclerView
 * and the pull-to-refresh and load-more listeners, then calls loadData. loadData fetches the first
 * page and replaces the adapter, while loadMore appends later pages to whatever adapter is
 * current. The state these methods share is page and adapter. News rows are wrapped as FeedAdWrap
 * type 2 or 3, and ads are inserted as type 1.
 */
package com.welvavan.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.welvavan.home.ad.AdFeed
import com.welvavan.home.ad.AdSdk
import com.welvavan.home.ad.FeedAdWrap
import com.welvavan.home.model.NewsData
import com.welvavan.home.widget.CommonFeedAdapter
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qq.e.ads.nativ.NativeExpressADView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList
import java.util.Objects
import rxhttp.wrapper.param.RxHttp

class NewsCellFragment : Fragment() {
    /**
     * Sent unencoded as the type query parameter of every request.
     */
    var type: String? = ""
    var title: String? = ""
    /**
     * loadData sets this to 0, and loadMore increments it before its request, so the first
     * load-more asks for page 1.
     */
    var page: Int = 1
    /**
     * Replaced on every loadData, so a load-more that is in flight may append to the adapter that
     * has just been replaced.
     */
    var adapter: CommonFeedAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type")
        title = arguments?.getString("title")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_skill, container, false)
    }

    /**
     * How many rows after the last ad the next ad goes.
     */
    var adOffset = 4

    // Each ad goes after the last ad already in the list (or at position 1 if there is none),
    // and more ads are requested while the tail after the last ad is still long enough.
    private fun loadListAd() {
        // Asks for 3 ads per call; whichever SDK answers calls onTTAd or onQQAd, and both use the
        // same placement logic.
        AdSdk.getInstance().loadFeed(activity, 3, object : AdFeed.OnAdListInterface{
            override fun onTTAd(ads: MutableList<TTNativeExpressAd>?) {
                if (ads != null && ads.size > 0) {
                    for (i in ads) {
                        // offset ends as the index of the last type-1 row. It stays 0 when no ad
                        // is in the list or the only ad sits at index 0.
                        var offset = 0
                        for ((index, item) in adapter!!.list.withIndex()) {
                            if (item.type == 1) {
                                offset = index
                            }
                        }

                        // Example: 12 news rows and no ads puts the first ad at 1 (size 13). The
                        // next goes at 5 (size 14), and the next at 9 (size 15). An ad whose
                        // target index is not below the size is dropped.
                        if (offset == 0) {
                            offset += 1
                            if (offset < adapter!!.list.size) {
                                adapter?.addData(offset, FeedAdWrap(1, i))
                            }
                        } else {
                            if (offset + adOffset < adapter!!.list.size) {
                                adapter?.addData(offset + adOffset, FeedAdWrap(1, i))
                            }
                        }
                    }
                }

                var offset = 0
                for ((index, item) in adapter!!.list.withIndex()) {
                    if (item.type == 1) {
                        offset = index
                    }
                }
                // Continuing the example, the last ad is at 9 and 15 - 9 = 6 > 3, so another batch
                // is requested. That batch places one ad at 13 (size 16), and 16 - 13 = 3 stops
                // the recursion.
                val size = adapter!!.list.size - offset
                if (size > 3) {
                    loadListAd()
                }


            }

            // Same placement and recursion as onTTAd, applied to the other SDK's views.
            override fun onQQAd(ads: MutableList<NativeExpressADView>?) {
                if (ads != null && ads.size > 0) {
                    for (i in ads) {
                        var offset = 0
                        for ((index, item) in adapter!!.list.withIndex()) {
                            if (item.type == 1) {
                                offset = index
                            }
                        }

                        if (offset == 0) {
                            offset += 1
                            if (offset < adapter!!.list.size) {
                                adapter?.addData(offset, FeedAdWrap(1, i))
                            }
                        } else {
                            if (offset + adOffset < adapter!!.list.size) {
                                adapter?.addData(offset + adOffset, FeedAdWrap(1, i))
                            }
                        }
                    }
                }
                var offset = 0
                for ((index, item) in adapter!!.list.withIndex()) {
                    if (item.type == 1) {
                        offset = index
                    }
                }
                val size = adapter!!.list.size - offset
                if (size > 3) {
                    loadListAd()
                }

            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("头条")
        // The back button is added only when the host is SkillActivity, and it finishes that
        // activity.
        if (activity is SkillActivity) {
            val imageButton =
                requireView().findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
            imageButton.setImageResource(R.drawable.back)
            imageButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    (Objects.requireNonNull(activity) as SkillActivity).finish()
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = adapter

        // An empty adapter is held until loadData's response replaces it and attaches the new one
        // to the list.
        adapter = CommonFeedAdapter(ArrayList())

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                // finishRefresh(2000) closes the refresh indicator after 2 seconds whether or not
                // the request has returned.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    loadData()
                    refreshlayout.finishRefresh(2000)
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(
            object : OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    loadMore()
                    refreshlayout.finishLoadMore(2000)
                }
            })
        // The first page is requested as soon as the view exists.
        loadData()
    }

    private fun loadData() {
        page = 0
        // Fetches 12 items of page 0 for the current type. The response is parsed into NewsData
        // and delivered on the main thread, so the adapter is changed on the UI thread. The empty
        // error consumer leaves the list untouched on failure.
        RxHttp.get(
            "http://v.juhe.cn/toutiao/index" + "?type=" + type
                    + "&page=" + page + "&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY"
        ).asClass(NewsData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<NewsData> {
                override fun accept(t: NewsData) {
                    // Of 12 items, indices 4, 7 and 10 become type 3 and the rest type 2. A new
                    // adapter replaces the old one, dropping earlier rows. While there is no view,
                    // only the adapter is kept.
                    adapter = CommonFeedAdapter(t.getResult().data.mapIndexed { index, it ->
                        FeedAdWrap(if (index > 3 && index % 3 == 1) 3 else 2, it)
                    }.toMutableList())
                    view?.findViewById<RecyclerView>(R.id.skill_list)?.adapter = adapter
                }
            }, Consumer<Throwable> { })
    }

    private fun loadMore() {
        page++
        RxHttp.get(
            "http://v.juhe.cn/toutiao/index" + "?type=" + type
                    + "&page=" + page + "&page_size=12&is_filter=&key=YOUR_JUHE_API_KEY"
        ).asClass(NewsData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<NewsData> {
                override fun accept(t: NewsData) {
                    // Each new page is appended with the same index rule. Indices restart at 0 on
                    // every page, so items 4, 7 and 10 of each page become type 3.
                    adapter?.addData(t.getResult().data.mapIndexed { index, it ->
                        FeedAdWrap(if (index > 3 && index % 3 == 1) 3 else 2, it)
                    }.toMutableList())
                }
            }, Consumer<Throwable> { })
    }
}
