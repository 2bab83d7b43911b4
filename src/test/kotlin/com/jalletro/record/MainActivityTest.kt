/*
 * Robolectric tests of MainActivity. One test clicks each bottom-navigation item in turn and
 * expects exactly one visible fragment of the matching class. The other drives the back key
 * through the exit dialog, first cancelling it and then confirming it. Each test builds a fresh
 * activity with setup(), so its fragments are created and resumed before any click.
 */
package com.jalletro.record

import android.app.Dialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachOfTheFourTabsShowsItsFragment() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_bar)
        // The bar holds four items and menu3 is not one of them, so the loop below reaches every
        // item.
        assertEquals(4, nav.menu.size())
        assertNull(nav.menu.findItem(R.id.menu3))
        // menu1 comes last, so the home tab is checked after the app has switched away from it,
        // not only in its start state.
        for ((item, fragment) in listOf(R.id.menu2 to HistoryFragment::class.java, R.id.menu4 to FindFragment::class.java,
                R.id.menu5 to MineFragment::class.java, R.id.menu1 to Home2Fragment::class.java)) {
            activity.findViewById<android.view.View>(item).performClick()
            // Idling runs the fragment transaction posted by the click before visibility is read.
            TestSupport.idle()
            val shown = activity.supportFragmentManager.fragments.filter { it.isVisible }
            // Comparing whole lists also proves that the other tabs' fragments are hidden.
            assertEquals(listOf(fragment), shown.map { it.javaClass })
        }
    }

    @Test
    fun backAsksBeforeExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onBackPressed()
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(TestSupport.texts(dialog.window!!.decorView).contains("是否要退出当前应用？"))
        TestSupport.click(dialog.window!!.decorView, "取消")
        assertFalse(dialog.isShowing)
        // Cancelling only closes the dialog; the activity keeps running.
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        TestSupport.click(dialog.window!!.decorView, "退出")
        assertTrue(activity.isFinishing)
    }
}
