/*
 * Robolectric tests of the screens and views that load data over HTTP. They run against the
 * ApiServer that TestSupport starts and points rxhttp.origin at. Each test waits on the main
 * looper until a view shows the server's data, then drives clicks and sheet picks and checks the
 * next answer. offline points rxhttp.origin at a closed port around a block and then restores it,
 * so the failure paths run too. settle asserts that no error reached RxJava's global handler,
 * which start redirects into crashes.
 */
package com.jalletro.record

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CalendarView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.gson.JsonObject
import com.jalletro.record.kt.Api
import com.jalletro.record.kt.WeatherData
import com.jalletro.record.widget.CommonFeedAdapter
import com.jalletro.record.model.News
import com.jalletro.record.widget.LuckStarView
import com.jalletro.record.widget.MyMultiTypeDelegate
import com.jalletro.record.widget.OilPriceView
import com.jalletro.record.widget.WeatherView
import com.jalletro.record.widget.WeatherView2
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * A getter, so the lazy server starts on first use. Its mutable data is shared by every test
     * in the same sandbox, so a change one test makes stays visible to later tests.
     */
    private val server get() = TestSupport.server

    /**
     * Errors that reached RxJava's global handler: on a device each one ends the app.
     */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun start() {
        // Installed before each test, so an undeliverable error is collected here instead of
        // reaching the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        // JsonObject.add replaces an existing member, so this also undoes the province that
        // oilPricesFallBackToTheFirstEntryForAnUnlistedProvince writes into the shared data.
        // location falls back to this key when a request sends no ip parameter, since the server
        // sees the caller as 127.0.0.1.
        server.data["ip"]!!.add("127.0.0.1", JsonObject().apply {
            addProperty("province", "广东省")
            addProperty("city", "广州市")
        })
    }

    /**
     * Hosts fragment in MainActivity's fragment_content, over the home tab, as setFragmentPosition does.
     */
    private fun host(fragment: Fragment): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val manager = main.supportFragmentManager
        // fragments[0] is taken to be the home tab's fragment; hiding it leaves the new fragment
        // as the visible one. commitNow runs the transaction at once, so the fragment's view
        // exists when this returns.
        manager.beginTransaction().hide(manager.fragments[0]).add(R.id.fragment_content, fragment).commitNow()
        return main
    }

    private fun layout(view: View) = view.also {
        // Exact 1080x1920 specs give the tree a real size, so RecyclerView binds rows that
        // getChildAt can reach.
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Runs the main looper for a second, long enough for a request to answer or fail; none of it may crash.
     */
    private fun settle() {
        // Twenty rounds of idle plus a 50 ms sleep. The sleep lets the OkHttp call on an io thread
        // finish, and the idle runs whatever its answer posted to the main looper.
        repeat(20) { TestSupport.idle(); Thread.sleep(50) }
        TestSupport.idle()
        // Comparing with an empty list prints every collected error when this fails.
        assertEquals(listOf<Throwable>(), crashes)
    }

    /**
     * Runs block with the network down: the app's requests go to a closed port.
     */
    private fun offline(block: () -> Unit) {
        // ServerSocket(0) takes a free port and use closes it at once. The origin then names a
        // port with nothing listening, and every request fails with a connection error.
        System.setProperty("rxhttp.origin", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        try {
            block()
            // settle runs inside the try, so requests started late by block still meet the closed
            // port.
            settle()
        } finally {
            // Restored in finally, even when block or settle throws, so later requests and tests
            // reach the server again.
            System.setProperty("rxhttp.origin", server.origin)
        }
    }

    private fun sheet(): Dialog {
        // A second of frames lets the picker dialog opened by the previous click appear and finish
        // animating before the latest dialog is read.
        TestSupport.idle(java.time.Duration.ofSeconds(1))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun newsPagesLoadRefreshAndLoadMore() {
        val main = host(NewsFragment())
        assertEquals(12, main.findViewById<QMUITabSegment>(R.id.tabs).tabCount)
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // Two pages with their tab labels. The server's data titles each row as label, then 新闻第,
        // then its 1-based index.
        for ((page, label) in listOf(0 to "推荐", 2 to "国际")) {
            pager.currentItem = page
            TestSupport.idle()
            val cell = pager.adapter!!.instantiateItem(pager, page) as NewsCellFragment
            val list = cell.requireView().findViewById<RecyclerView>(R.id.skill_list)
            TestSupport.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
            val rows = (list.adapter as CommonFeedAdapter).list
            // Titles must run 1..n in order, so no row is skipped or repeated.
            assertEquals((1..rows.size).map { "${label}新闻第${it}条" }, rows.map { (it.data as News).title })
            // Type 3 rows are expected at indices 4, 7 and 10 only, cut to the list's length. For
            // example, 12 rows keep all three, while 8 rows keep only 4 and 7.
            assertEquals(listOf(4, 7, 10).filter { it < rows.size }, rows.indices.filter { rows[it].type == 3 })
        }
        pager.currentItem = 0
        TestSupport.idle()
        val cell = pager.adapter!!.instantiateItem(pager, 0) as NewsCellFragment
        val list = cell.requireView().findViewById<RecyclerView>(R.id.skill_list)
        val first = list.adapter
        val refresh = cell.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        layout(main.window.decorView)
        refresh.autoRefresh()
        TestSupport.idle(java.time.Duration.ofSeconds(1))
        // A refresh installs a new adapter, so identity with first is checked along with the first
        // page's 12 rows.
        TestSupport.waitFor { list.adapter !== first && list.adapter!!.itemCount == 12 }
        // The refresh indicator closes after two seconds; only then can more load.
        TestSupport.idle(java.time.Duration.ofSeconds(3))
        // Page 2 adds two rows, for 14 in all. With pages of 12, page 3 would start at index 24,
        // past the 14 rows, so ApiServer.news answers with its error.
        refresh.autoLoadMore()
        TestSupport.idle(java.time.Duration.ofSeconds(1))
        TestSupport.waitFor { list.adapter!!.itemCount == 14 }
        // Row 14 at index 13 shows that page 2 was appended after page 1, not put in its place.
        assertEquals("推荐新闻第14条", ((list.adapter as CommonFeedAdapter).list[13].data as News).title)
        // Page 3 is past the end: the API answers with an error.
        TestSupport.idle(java.time.Duration.ofSeconds(3))
        refresh.autoLoadMore()
        settle()
        // The failed page leaves the loaded rows untouched.
        assertEquals(14, list.adapter!!.itemCount)

        layout(list)
        // The row at index 1 opens a page whose extras carry that news item's title and link.
        list.getChildAt(1).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals("推荐新闻第2条", page.getStringExtra("data:title"))
        assertEquals("https://news.example.com/top/2.html", page.getStringExtra("data:link"))

        // A cell created offline fails its first request; settle must still see no crash.
        offline { host(NewsCellFragment().apply { arguments = bundleOf("type" to "top") }) }
        // Leaving the page before its news answer.
        val left = NewsCellFragment().apply { arguments = bundleOf("type" to "top") }
        // Removed as soon as it is added, before its request answers. settle then checks that the
        // late answer does not crash once the view is gone.
        host(left).supportFragmentManager.beginTransaction().remove(left).commitNow()
        settle()
    }

    @Test
    fun almanacShowsTodayThenThePickedDate() {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val days = server.data["laohuangli"]!!
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        // normalDate looks up laohuangli by a zero-padded yyyy-MM-dd key, so tomorrow's and
        // today's entries are copied from the two fixed days under those keys.
        days.add(format.format(tomorrow.time), days["2026-12-18"].deepCopy())
        days.add(format.format(Date()), days["2026-12-17"].deepCopy().asJsonObject.apply {
            // A yinli unique to today tells today's entry apart from its source day.
            addProperty("yinli", "今日农历")
        })
        val main = host(HomeFragment())
        val root = main.window.decorView
        TestSupport.waitFor { text(root, R.id.ch_date) == "今日农历" }

        val calendar = main.findViewById<CalendarView>(R.id.miui9Calendar)
        val delegate = ReflectionHelpers.getField<Any>(calendar, "mDelegate")
        // The listener is read from CalendarView's delegate fields, mDelegate then
        // mOnDateChangeListener, so it can be fired as a tap on a date would fire it, without
        // driving the calendar's UI.
        val listener = ReflectionHelpers.getField<CalendarView.OnDateChangeListener>(delegate, "mOnDateChangeListener")
        // Calendar.MONTH is 0-based, as onSelectedDayChange takes it.
        listener.onSelectedDayChange(calendar, tomorrow[Calendar.YEAR], tomorrow[Calendar.MONTH], tomorrow[Calendar.DATE])
        // Tomorrow's entry copies 2026-12-18, so that day's lunar date and lists appear.
        TestSupport.waitFor { text(root, R.id.ch_date) == "丙午(马)年十月三十" }
        assertEquals("嫁娶 纳采 订盟 开市", text(root, R.id.tv_luck))
        assertEquals("出行 移徙 入宅", text(root, R.id.tv_unluck))
        // Month 11 is December in the 0-based form. The request fails offline, and the previous
        // date's text must stay.
        offline { listener.onSelectedDayChange(calendar, 2026, 11, 17) }
        assertEquals("丙午(马)年十月三十", text(root, R.id.ch_date))

        main.findViewById<View>(R.id.top_item2).performClick()
        // FindActivity is built from the intent the click started; its top bar must carry a back
        // button.
        val find = Robolectric.buildActivity(FindActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestSupport.idle()
        assertNotNull(find.findViewById<QMUITopBar>(R.id.top_bar).findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back))
        main.findViewById<View>(R.id.top_item3).performClick()
        assertEquals(SkillActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.top_item1).performClick()
        TestSupport.idle()
        // top_item1 switches tabs inside MainActivity instead of starting an activity.
        assertTrue(main.supportFragmentManager.fragments.any { it is HistoryFragment && it.isVisible })
    }

    @Test
    fun todayInHistoryListsEventsAndOpensTheirDetail() {
        // For each date, the expected cover visibility of its two events: 12/17 has a picture only
        // on the first, 1/1 on neither.
        for ((date, pictures) in listOf("12/17" to listOf(View.VISIBLE, View.GONE), "1/1" to listOf(View.GONE, View.GONE))) {
            val list = Robolectric.buildActivity(DailyListAct::class.java,
                android.content.Intent().putExtra(DailyListAct.DATE, date)).setup().get()
            val grid = list.findViewById<RecyclerView>(R.id.date_list)
            assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
            TestSupport.waitFor { grid.adapter!!.itemCount == 2 }
            layout(grid)
            for (index in 0..1) {
                val title = text(grid.getChildAt(index), R.id.title)
                grid.getChildAt(index).performClick()
                // The detail activity is built from the intent the row click started. Its top bar
                // title must match the row's title.
                val detail = Robolectric.buildActivity(DailyDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
                TestSupport.waitFor { detail.findViewById<QMUITopBar>(R.id.top_bar).titleView?.text == title }
                assertTrue(text(detail.window.decorView, R.id.tv_content).isNotEmpty())
                assertEquals(pictures[index], detail.findViewById<ImageView>(R.id.iv_cover).visibility)
            }
        }
        // Both screens are created offline, and settle must see no crash from their failed
        // requests.
        offline {
            Robolectric.buildActivity(DailyListAct::class.java, Intent().putExtra(DailyListAct.DATE, "12/17")).setup()
            Robolectric.buildActivity(DailyDetailActivity::class.java, Intent().putExtra(DailyDetailActivity.E_ID, "1")).setup()
        }
    }

    @Test
    fun weatherLoadsTheLocatedCityThenThePickedDistrict() {
        val host = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        // Both weather views must pass the same checks.
        val views = listOf(WeatherView(host), WeatherView2(host))
        for (view in views) {
            // Views built in code are never inflated, so onFinishInflate is run by hand to start
            // their loading.
            TestSupport.finishInflate(view)
            // The IP location gives 广州市, and the view is expected to show 广州 (see
            // weatherDropsTheLastCitySuffix).
            TestSupport.waitFor { text(view, R.id.tv_loc) == "广州" }
            assertEquals("22", text(view, R.id.tv_temp))
            assertEquals("多云\n16/23℃", text(view, R.id.iv_info1))
            assertEquals("小雨\n13/20℃", text(view, R.id.iv_info4))
            assertEquals(R.drawable.w2, shadowOf(view.findViewById<ImageView>(R.id.iv_now).drawable).createdFromResId)

            view.findViewById<View>(R.id.item_loc).performClick()
            // Picking a district from the sheet loads that district's weather.
            TestSupport.click(sheet().window!!.decorView, "北京市 朝阳区")
            TestSupport.waitFor { text(view, R.id.tv_loc) == "朝阳区" }
            assertEquals("-3", text(view, R.id.tv_temp))
            // Code 14 is not in iconMap.
            assertEquals(R.drawable.w4, shadowOf(view.findViewById<ImageView>(R.id.iv_now).drawable).createdFromResId)
        }
        // One view is created offline and one makes an offline pick. The picked view must keep
        // 朝阳区.
        offline { TestSupport.finishInflate(WeatherView(host)) }
        offline {
            views[0].findViewById<View>(R.id.item_loc).performClick()
            TestSupport.click(sheet().window!!.decorView, "上海市 浦东新区")
        }
        assertEquals("朝阳区", text(views[0], R.id.tv_loc))
    }

    @Test
    fun weatherDropsTheLastCitySuffix() {
        val cities = mutableListOf<String?>()
        // 广州市 is expected to come back as 广州, while 朝阳区 keeps its 区.
        Api.getWeatherInfo("广州市") { data: WeatherData -> cities.add(data.result?.city) }
        Api.getWeatherInfo("朝阳区") { data: WeatherData -> cities.add(data.result?.city) }
        TestSupport.waitFor { cities.size == 2 }
        // The two answers may arrive in either order, so they are compared as a set.
        assertEquals(setOf("广州", "朝阳区"), cities.toSet())
    }

    @Test
    fun oilPricesFollowTheGradeAndTheProvince() {
        val host = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        val view = OilPriceView(host)
        TestSupport.finishInflate(view)
        // 广东省 matches the entry 广东.
        TestSupport.waitFor { text(view, R.id.tv_price) == "7.63" }
        assertEquals("广东省", text(view, R.id.tv_location))
        assertEquals("我的汽油：92#", text(view, R.id.tv_oil_type))
        // Each grade button is checked right after its click with no wait, so switching grade
        // changes price and label without a new request.
        for ((button, price, label) in listOf(Triple(R.id.tv_oil2, "8.26", "我的汽油：95#"), Triple(R.id.tv_oil3, "9.26", "我的汽油：98#"), Triple(R.id.tv_oil4, "7.25", "我的柴油：0#"))) {
            view.findViewById<View>(button).performClick()
            assertEquals(price, text(view, R.id.tv_price))
            assertEquals(label, text(view, R.id.tv_oil_type))
        }
        view.findViewById<View>(R.id.tv_location).performClick()
        // Picking a province sets its price at once, again without waiting.
        TestSupport.click(sheet().window!!.decorView, "上海")
        assertEquals("上海", text(view, R.id.tv_location))
        assertEquals("7.21", text(view, R.id.tv_price))

        offline { TestSupport.finishInflate(OilPriceView(host)) }
        // Located, then the network goes down before the price request.
        val later = OilPriceView(host)
        TestSupport.idle()
        TestSupport.finishInflate(later)
        // Sleeps while the main looper is idle, for up to five seconds, until the location answer
        // is queued. The empty offline block then closes the network and runs settle, so the price
        // request that follows fails and the price stays empty.
        repeat(500) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(10) }
        offline { }
        assertEquals("", text(later, R.id.tv_price))
    }

    @Test
    fun oilPricesFallBackToTheFirstEntryForAnUnlistedProvince() {
        // start rewrites this entry before the next test.
        server.data["ip"]!!["127.0.0.1"].asJsonObject.addProperty("province", "西藏自治区")
        val host = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        val view = OilPriceView(host)
        TestSupport.finishInflate(view)
        // 西藏自治区 matches no entry, so the view is expected to fall back to the first one, 北京 at
        // 7.60.
        TestSupport.waitFor { text(view, R.id.tv_price) == "7.60" }
        assertEquals("北京", text(view, R.id.tv_location))
    }

    @Test
    fun starMatchReloadsForEachPairAndShowsAdvice() {
        val host = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        val view = LuckStarView(host)
        // Each result names its man's sign first, so only the pair on the buttons has it.
        fun shows(man: String, woman: String, result: String) {
            TestSupport.waitFor { text(view, R.id.tv_result) == "结果：$result" }
            assertEquals(man, text(view, R.id.btn_man))
            assertEquals(woman, text(view, R.id.btn_woman))
        }
        TestSupport.finishInflate(view)
        shows("白羊", "金牛", "白羊男热情，金牛女踏实，互补相处。")
        assertEquals("70", text(view, R.id.tv_num1))
        val more = view.findViewById<TextView>(R.id.more_result)
        // Each click on more_result toggles the advice. The third click leaves it expanded before
        // the pair changes.
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        assertEquals("恋爱建议：多陪伴，少争执。\n\n注意事项：白羊男脾气急，金牛女要耐心。", text(view, R.id.full_result))
        more.performClick()
        assertEquals("", text(view, R.id.full_result))
        more.performClick()

        view.findViewById<View>(R.id.btn_man).performClick()
        TestSupport.click(sheet().window!!.decorView, "狮子")
        shows("狮子", "金牛", "狮子男霸气，金牛女温柔，相处融洽。")
        // The new pair starts with its advice collapsed.
        assertEquals("", text(view, R.id.full_result))
        assertEquals("查看更多>", text(view, R.id.more_result))
        // iv_trans swaps the two signs and reloads the match.
        view.findViewById<View>(R.id.iv_trans).performClick()
        shows("金牛", "狮子", "金牛男可靠，狮子女大方，十分般配。")

        view.findViewById<View>(R.id.btn_woman).performClick()
        TestSupport.click(sheet().window!!.decorView, "巨蟹")
        shows("金牛", "巨蟹", "金牛男务实，巨蟹女顾家，平淡是真。")
        // The advice of this pair is blank.
        assertEquals(View.GONE, more.visibility)

        // The API has no match for this pair and answers with an error.
        view.findViewById<View>(R.id.btn_woman).performClick()
        TestSupport.click(sheet().window!!.decorView, "双子")
        settle()
        // After the failed request, the button keeps the previous sign.
        assertEquals("巨蟹", text(view, R.id.btn_woman))
    }

    @Test
    fun newsRowTypeFollowsPositionPicturesAndAds() {
        // Rows with pictures fill the two picture fields; rows without leave them empty or null.
        fun news(pictures: Boolean) = News("标题", "2026-12-17", "日报", "u", "p", if (pictures) "p" else "", if (pictures) "p" else null)
        val rows = listOf(news(true), news(true), news(true), news(true), news(true), news(false))
        val delegate = MyMultiTypeDelegate()
        // With pictures, index 1 is expected as type 2 and index 3 as type 4; the picture-less row
        // at index 5 gets 1.
        assertEquals(listOf(1, 2, 1, 4, 1, 1), rows.indices.map { delegate.getItemType(rows, it) })
        // A Proxy implements TTNativeExpressAd with every call returning null. Setting it as
        // adInfo turns row 3 into type 3.
        rows[3].adInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TTNativeExpressAd::class.java)) { _, _, _ -> null } as TTNativeExpressAd
        assertEquals(3, delegate.getItemType(rows, 3))
    }
}
