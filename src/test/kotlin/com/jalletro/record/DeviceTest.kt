/*
 * Robolectric tests of the device flow: adding a device from home, the adapt screen's cancel
 * count, every type's control screen, the My devices list with reload, open and delete, and the
 * clean action. The tests share the Brand objects of BrandData and check saved rows through
 * CacheFileDao. They move between screens with next, which starts each activity from the Intent
 * the previous one sent. The exact lists they expect hold only if each test starts with an empty
 * store.
 */
package com.jalletro.record

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.jalletro.record.model.Brand
import com.jalletro.record.model.CacheFileDao
import com.jalletro.record.model.fan
import com.jalletro.record.model.light
import com.jalletro.record.model.TV
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class DeviceTest {
    /**
     * A getter rather than a stored value, since each test gets a new application object from
     * Robolectric.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Whether a vibration is running now; lets it end before returning.
     */
    private fun vibrated(): Boolean {
        // isVibrating is the shadow's state at this instant, so it is read before any time is
        // allowed to pass.
        val vibrating = shadowOf(context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating
        TestSupport.idle(Duration.ofSeconds(1))
        return vibrating
    }

    /**
     * The popped Intent must name type, and that very Intent starts the activity.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Measuring and laying out turns the list's fitting rows into child views the test can click.
     */
    private fun list(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    @Test
    fun addingADeviceFromHomeSavesItAndOpensItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.top2).performClick()
        val add = next(main, AddActivity::class.java)
        // item3 is the third type in AddActivity's order, TV, whose tap must vibrate and open the
        // TV brand list.
        add.findViewById<View>(R.id.item3).performClick()
        assertTrue(vibrated())
        val select = next(add, SelectBrandActivity::class.java)
        val brands = list(select, R.id.brand_list)
        assertEquals(TV.map { it.name }, (0 until brands.childCount).map { TestSupport.texts(brands.getChildAt(it))[0] })
        brands.getChildAt(1).performClick()
        val adapt = next(select, AdaptActivity::class.java)
        assertEquals(TV[1].name, adapt.findViewById<QMUITopBar>(R.id.top_bar).titleView!!.text)

        adapt.findViewById<View>(R.id.cancel).performClick()
        val tip = ShadowDialog.getLatestDialog()
        // Cancel shows a QMUITipDialog that closes on its own; the test waits for that before
        // going on.
        assertTrue(tip is QMUITipDialog && tip.isShowing)
        TestSupport.waitFor { !tip.isShowing }

        adapt.findViewById<View>(R.id.ok).performClick()
        TestSupport.idle(Duration.ofSeconds(1))
        var sheet = ShadowDialog.getLatestDialog() as QMUIBottomSheet
        // Ok opens a bottom sheet whose name field is prefilled with the brand's name.
        assertEquals(TV[1].name, sheet.findViewById<AppCompatEditText>(R.id.tv_dev_name)!!.text.toString())
        sheet.findViewById<View>(R.id.tt_cancel)!!.performClick()
        TestSupport.idle(Duration.ofSeconds(1))
        // Cancelling the sheet closes it; the single stored row checked after saving shows that
        // the cancel stored nothing.
        assertFalse(sheet.isShowing)

        adapt.findViewById<View>(R.id.ok).performClick()
        sheet = ShadowDialog.getLatestDialog() as QMUIBottomSheet
        sheet.findViewById<View>(R.id.tt_save)!!.performClick()
        assertEquals(listOf(TV[1].name), CacheFileDao(context).queryForAll().map { it.name })
        val screen = next(adapt, TVActivity::class.java)
        assertEquals(TV[1].name, screen.brandData.name)
        // Save stores the device, opens TVActivity for it and finishes AdaptActivity.
        assertTrue(adapt.isFinishing)
    }

    @Test
    fun cancelFindsNoDatabaseAfterTenTaps() {
        val adapt = Robolectric.buildActivity(AdaptActivity::class.java,
            Intent(context, AdaptActivity::class.java).putExtra(AdaptActivity.DATA, fan[0])).setup().get()
        // Lets what the screen posted while starting run before the toast record is cleared.
        TestSupport.idle(Duration.ofSeconds(2))
        ShadowToast.reset()
        // Ten taps show no toast; the eleventh shows that no matching database was found.
        repeat(10) { adapt.findViewById<View>(R.id.cancel).performClick() }
        assertNull(ShadowToast.getTextOfLatestToast())
        adapt.findViewById<View>(R.id.cancel).performClick()
        assertEquals("没有找到与你设备匹配的数据库", ShadowToast.getTextOfLatestToast())
        TestSupport.waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun eachTypeOpensItsControlScreenWhoseKeysVibrate() {
        // Each control screen is paired with the text of one of its keys.
        val screens = listOf(AirCondActivity::class.java to "温度+", FanActivity::class.java to "摇头", TVActivity::class.java to "频道+",
            BoxActivity::class.java to "音量+", LightActivity::class.java to "亮度+", AirFilterActivity::class.java to "风量")
        for ((index, screenAndKey) in screens.withIndex()) {
            val (screen, key) = screenAndKey
            // Type is index + 1, so the pairs must follow type codes 1 to 6 for the saved device
            // to open its paired screen.
            val brand = Brand("设备${index + 1}", index + 1, R.drawable.ic_tv)
            CacheFileDao(context).add(brand)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.menu2).performClick()
            TestSupport.idle()
            val devices = list(main, R.id.history_list)
            // Devices pile up over the rounds and rows keep saving order, so row index is the
            // device added in this round.
            devices.getChildAt(index).performClick()
            val control = next(main, screen)
            assertTrue(TestSupport.texts(control.window.decorView).contains(brand.name))
            // Clicks the view showing the key's text; a key press must start a vibration.
            TestSupport.click(control.window.decorView, key)
            assertTrue(vibrated())
            control.findViewById<View>(R.id.iv_back).performClick()
            assertTrue(control.isFinishing)
        }
    }

    private fun names(list: RecyclerView) = (0 until list.childCount).map { TestSupport.texts(list.getChildAt(it))[0] }

    @Test
    fun myDevicesListsReloadsOpensAndDeletes() {
        CacheFileDao(context).add(TV[0])
        CacheFileDao(context).add(fan[1])
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu2).performClick()
        TestSupport.idle()
        // With an empty store at the start, the list holds exactly the two saved devices, in
        // saving order.
        assertEquals(listOf(TV[0].name, fan[1].name), names(list(main, R.id.history_list)))

        val adapt = Robolectric.buildActivity(AdaptActivity::class.java,
            Intent(context, AdaptActivity::class.java).putExtra(AdaptActivity.DATA, light[0])).setup().get()
        adapt.findViewById<View>(R.id.ok).performClick()
        TestSupport.idle(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tt_save)!!.performClick()
        TestSupport.idle()
        // Saving from a separate AdaptActivity adds the device to main's list without main being
        // rebuilt.
        assertEquals(listOf(TV[0].name, fan[1].name, light[0].name), names(list(main, R.id.history_list)))

        list(main, R.id.history_list).getChildAt(0).performClick()
        assertEquals(TV[0].name, next(main, TVActivity::class.java).brandData.name)

        list(main, R.id.history_list).getChildAt(1).performLongClick()
        // A long press opens a dialog whose 删除 entry deletes the row.
        TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        assertEquals(listOf(TV[0].name, light[0].name), CacheFileDao(context).queryForAll().map { it.name })
        // fan[1] is gone from both the store and the shown list, while the others keep their
        // order.
        assertEquals(listOf(TV[0].name, light[0].name), names(list(main, R.id.history_list)))

        main.findViewById<View>(R.id.item1).performClick()
        next(main, SkillActivity::class.java)
    }

    @Test
    fun cleanEmptiesTheStoreAndMyDevicesShowsThePlaceholder() {
        CacheFileDao(context).add(TV[0])
        CacheFileDao(context).add(fan[1])
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu2).performClick()
        TestSupport.idle()
        assertEquals(View.GONE, main.findViewById<FrameLayout>(R.id.iv_empty).visibility)

        main.findViewById<View>(R.id.menu5).performClick()
        TestSupport.idle()
        main.findViewById<View>(R.id.item_clean).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The tip shows at once; the result is read after 600 ms of main-looper time.
        TestSupport.idle(Duration.ofMillis(600))
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast())
        assertTrue(CacheFileDao(context).queryForAll().isEmpty())
        // Clean empties the store, and My devices shows the placeholder again without being
        // reopened.
        assertEquals(View.VISIBLE, main.findViewById<FrameLayout>(R.id.iv_empty).visibility)
        // The AUTOINCREMENT counter starts again.
        CacheFileDao(context).add(fan[0])
        assertEquals(1, CacheFileDao(context).queryForAll()[0].id)
    }
}
