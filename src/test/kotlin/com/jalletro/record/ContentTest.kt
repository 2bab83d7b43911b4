/*
 * Robolectric tests of the content screens: home recommendations, the wallpaper grid and setting a
 * wallpaper, knowledge articles, the Mine items, feedback checks, the help screen and
 * TimeUtil.format. Each test builds the activity it needs and clicks views. It then reads the
 * result through Robolectric's shadows: the next started Intent, the latest dialog or toast, or
 * the WebView's last URL. Where a result appears after the click, the test first calls
 * TestSupport.idle or waitFor.
 */
package com.jalletro.record

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalletro.record.model.allSkillData
import com.jalletro.record.utils.TimeUtil
import com.jalletro.record.utils.UrlConst
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentTest {
    /**
     * Read on every use, because Robolectric gives each test its own application object.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Takes from's next started Intent off the shadow's queue and checks that it targets type. It
     * then starts that activity from the very same Intent, so the activity gets the extras the app
     * sent.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * RecyclerView creates rows only during layout. Measuring with 0 specs (unspecified) and
     * laying out at 1080 × 1920 turns the rows that fit into child views the test can count and
     * click.
     */
    private fun list(view: RecyclerView) = view.also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    /**
     * Builds MainActivity, clicks the tab view with id tab, and idles so the chosen page is shown
     * before the test reads it.
     */
    private fun main(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(tab).performClick()
        TestSupport.idle()
        return main
    }

    private fun title(activity: Activity) = activity.findViewById<QMUITopBar>(R.id.top_bar).titleView!!.text.toString()

    @Test
    fun homeRecommendationsOpenTheirImageAndTop1OpensMyDevices() {
        val main = main(R.id.menu1)
        assertTrue(TestSupport.texts(main.window.decorView).contains("首页"))
        val links = mutableListOf<String>()
        // Each recommendation must show a picture and, when clicked, start an Intent carrying an
        // ImageAct.IMG link.
        for (id in listOf(R.id.iv_rec1, R.id.iv_rec2, R.id.iv_rec3)) {
            assertNotNull(main.findViewById<ImageView>(id).drawable)
            main.findViewById<View>(id).performClick()
            links.add(shadowOf(main).nextStartedActivity.getStringExtra(ImageAct.IMG)!!)
        }
        // Three distinct links mean no two recommendations open the same image.
        assertEquals(3, links.distinct().size)
        main.findViewById<View>(R.id.top1).performClick()
        TestSupport.idle()
        // After top1, HistoryFragment must be the only visible fragment, so the click switched the
        // shown page.
        assertEquals(listOf(HistoryFragment::class.java), main.supportFragmentManager.fragments.filter(Fragment::isVisible).map { it.javaClass })
    }

    @Test
    fun wallpaperSetsTheSystemWallpaper() {
        val main = main(R.id.menu4)
        val grid = main.findViewById<RecyclerView>(R.id.skill_list)
        // The grid fills after its data arrives, so the test waits for items rather than checking
        // at once.
        TestSupport.waitFor { grid.adapter!!.itemCount > 0 }
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        list(grid)
        // The first text of tiles 0 and 1 gives the wallpaper titles in list order.
        assertEquals(listOf("海边日落", "森林清晨"), (0..1).map { TestSupport.texts(grid.getChildAt(it)).first() })
        grid.getChildAt(1).performClick()
        val image = next(main, ImageAct::class.java)
        // Tile 1 must pass the picture link p2.png, so the click sends the tapped item's own
        // image.
        assertEquals("file:///android_asset/wallpaper/p2.png", image.intent.getStringExtra(ImageAct.IMG))
        TestSupport.waitFor { image.findViewById<ImageView>(R.id.img).drawable != null }

        // Setting first shows a tip dialog; the success toast comes later and is awaited.
        image.findViewById<View>(R.id.add_wallPaper).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" }
        val wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertEquals(120, wallpaper.width)
        // Width 120 and the colour of pixel (10, 10) tie the system wallpaper to a specific
        // picture, not just to some bitmap.
        assertEquals(0xFF66BB6A.toInt(), wallpaper.getPixel(10, 10))

        // An image that does not load: the tip closes and says so. ToastUtils drops a toast within
        // 1.5 s of the last one, by the wall clock.
        Thread.sleep(1500)
        val missing = Robolectric.buildActivity(ImageAct::class.java,
            Intent(context, ImageAct::class.java).putExtra(ImageAct.IMG, "file:///android_asset/wallpaper/none.png")).setup().get()
        missing.findViewById<View>(R.id.add_wallPaper).performClick()
        // Taken right after the click, so it is the tip this failed attempt opened; it must be
        // closed once the failure toast appears.
        val tip = ShadowDialog.getLatestDialog()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "设置失败" }
        assertFalse(tip.isShowing)
    }

    @Test
    fun knowledgeArticlesOpenInWebPage() {
        val skill = Robolectric.buildActivity(SkillActivity::class.java).setup().get()
        TestSupport.idle()
        val articles = list(skill.findViewById(R.id.skill_list))
        assertEquals(allSkillData.size, articles.childCount)
        articles.getChildAt(1).performClick()
        val page = next(skill, WebPage::class.java)
        assertEquals(allSkillData[1].title, title(page))
        // Robolectric's WebView shadow records the URL passed to loadUrl without fetching it, so
        // article 1's link is compared directly.
        assertEquals(allSkillData[1].link, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        page.findViewById<QMUITopBar>(R.id.top_bar).findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)!!.performClick()
        assertTrue(page.isFinishing)
        // Back finishes only its own screen, so WebPage and then SkillActivity are each checked to
        // be finishing.
        skill.findViewById<QMUITopBar>(R.id.top_bar).findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)!!.performClick()
        assertTrue(skill.isFinishing)
    }

    @Test
    fun mineItemsOpenTheirScreens() {
        val main = main(R.id.menu5)
        assertEquals("智能遥控精灵", main.findViewById<TextView>(R.id.tv_app_name).text)

        main.findViewById<View>(R.id.item_about).performClick()
        val about = next(main, AboutActivity::class.java)
        assertEquals("当前版本: v1.0", about.findViewById<TextView>(R.id.version).text)

        main.findViewById<View>(R.id.item_privacy).performClick()
        val privacy = next(main, WebPage::class.java)
        assertEquals(UrlConst.getAppPrivacy(), shadowOf(privacy.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(context.assets.open("privacy.html").readBytes().isNotEmpty())

        main.findViewById<View>(R.id.item_update).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The tip shows at once; the toast is read only after 600 ms of main-looper time have run.
        TestSupport.idle(Duration.ofMillis(600))
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast())

        main.findViewById<View>(R.id.item_share).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share goes through a system chooser, so the shared text is read from the Intent wrapped
        // under EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("应用市场搜索《智能遥控精灵》下载体验", share.getStringExtra(Intent.EXTRA_TEXT))

        main.findViewById<View>(R.id.item_feedback).performClick()
        val feedback = next(main, FeedbackActivity::class.java)
        // Submitting with both fields empty shows submit_tips; after both are filled, the same
        // button shows submit_success.
        feedback.findViewById<View>(R.id.feedback_btn_submit).performClick()
        assertEquals(context.getString(R.string.submit_tips), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.feedback_edit_feedback).setText("遥控很好用")
        feedback.findViewById<EditText>(R.id.feedback_edit_qq).setText("10001")
        feedback.findViewById<View>(R.id.feedback_btn_submit).performClick()
        assertEquals(context.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackNeedsBothFields() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals(context.getString(R.string.feedback), feedback.findViewById<QMUITopBarLayout>(R.id.feedback_topbar).topBar.titleView!!.text)
        // Each pair leaves one field empty, and each must get the same tip as an empty form.
        for ((text, qq) in listOf("遥控很好用" to "", "" to "10001")) {
            // Without the reset, a missing toast would still pass on the previous round's
            // identical text.
            ShadowToast.reset()
            feedback.findViewById<EditText>(R.id.feedback_edit_feedback).setText(text)
            feedback.findViewById<EditText>(R.id.feedback_edit_qq).setText(qq)
            feedback.findViewById<View>(R.id.feedback_btn_submit).performClick()
            assertEquals(context.getString(R.string.submit_tips), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun helpShowsItsTitleAndBackCloses() {
        val tip = Robolectric.buildActivity(TipActivity::class.java).setup().get()
        assertEquals("使用说明", title(tip))
        tip.findViewById<QMUITopBar>(R.id.top_bar).findViewById<View>(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back)!!.performClick()
        assertTrue(tip.isFinishing)
    }

    @Test
    fun timeFormatOmitsAZeroHourAndPadsMinutesAndSeconds() {
        // 3725999 ms is 1 h 2 min 5.999 s; the fraction is cut, not rounded, and minutes and
        // seconds are padded to two digits.
        assertEquals("1:02:05", TimeUtil.format(3725999))
        // 65000 ms has no whole hour, so the hour part is left out: 1 min 5 s gives 01:05.
        assertEquals("01:05", TimeUtil.format(65000))
        assertEquals("10:00", TimeUtil.format(600000))
    }
}
