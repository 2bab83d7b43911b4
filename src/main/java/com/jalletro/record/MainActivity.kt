/*
 * Hosts five fragments behind a bottom navigation bar. A tab switch hides the previous fragment
 * and adds or shows the chosen one in one transaction. onCreate builds the bar, fills the fragment
 * list and shows tab 0, starts the analytics SDK, then looks up the infrared service. Back presses
 * show an interstitial ad and an exit confirmation. As a native express ad listener, it renders
 * the first loaded ad and shows it once rendering succeeds.
 */
package com.jalletro.record

import android.content.Context
import android.hardware.ConsumerIrManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.jalletro.record.ad.AdSdk
import com.umeng.commonsdk.UMConfigure
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity(), TTAdNative.NativeExpressAdListener {
    /**
     * Indexed by tab position 0 to 4 in the order initData adds them; setFragmentPosition indexes
     * it directly.
     */
    private var mFragments: MutableList<Fragment> = ArrayList()
    var IR: ConsumerIrManager? = null

    /**
     * Position of the fragment currently shown; setFragmentPosition hides this one before showing
     * the next.
     */
    private var lastIndex = 0
    private val nav_bar get() = findViewById<BottomNavigationView>(R.id.nav_bar)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBottomNavigation()
        initData()
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "huawei智能遥控精灵", 1, null)
        initEvent()
    }

    private fun initEvent() {
        /**
         * 声明Android.hardware.ConsumerIrManager对象
         */
        IR = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
        if (IR?.hasIrEmitter() == true) {
        }
    }

    private fun initData() {
        // Removes fragments the manager already holds, such as ones restored after recreation, so
        // only the fresh instances below get added; each removal commits its own transaction.
        if (supportFragmentManager.fragments.size > 0) {
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
        mFragments.clear()
        mFragments.add(Home2Fragment())
        mFragments.add(HistoryFragment())
        mFragments.add(NewsFragment())
        mFragments.add(FindFragment())
        mFragments.add(MineFragment())
        // Shows tab 0 at start, before the bar reports any selection.
        setFragmentPosition(0)
    }

    /**
     * Back never finishes the activity directly; only the dialog's exit action does.
     */
    override fun onBackPressed() {
        showInterstitialAdWhenExit()
    }

    private fun showInterstitialAdWhenExit() {
        AdSdk.getInstance().showInterAd(this)
        QMUIDialog.MessageDialogBuilder(this)
            .setMessage("是否要退出当前应用？")
            .addAction(QMUIDialogAction("取消") { dialog, index -> dialog.dismiss() })
            .addAction(QMUIDialogAction("退出") { dialog, index ->
                dialog.dismiss()
                // Runs any exit transition, then finishes the activity.
                ActivityCompat.finishAfterTransition(this@MainActivity)
            })
            .create().show()
    }

    private fun initBottomNavigation() {
        nav_bar.getMenu().removeItem(R.id.menu3);

        if (!AdSdk.getInstance().isAdOpen) {
            nav_bar.getMenu().removeItem(R.id.menu3);
        }
        nav_bar.labelVisibilityMode= LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Maps menu ids to list positions; returning true marks the item selected, even for an id
        // with no branch.
        nav_bar.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu1 -> setFragmentPosition(0)
                R.id.menu2 -> setFragmentPosition(1)
                R.id.menu3 -> setFragmentPosition(2)
                R.id.menu4 -> setFragmentPosition(3)
                R.id.menu5 -> setFragmentPosition(4)
            }
            true
        }
    }
    /**
     * Example: on tab 0 the user picks menu4. lastIndex 0 hides Home2Fragment, FindFragment is
     * added if not yet added and shown, and lastIndex becomes 3.
     */
    private fun setFragmentPosition(position: Int) {
        val ft = supportFragmentManager.beginTransaction()
        val currentFragment = mFragments[position]
        val lastFragment = mFragments[lastIndex]
        lastIndex = position
        ft.hide(lastFragment)
        if (!currentFragment.isAdded) {
            // This removal commits in its own transaction, separate from ft.
            supportFragmentManager.beginTransaction().remove(currentFragment).commit()
            ft.add(R.id.fragment_content, currentFragment)
        }
        ft.show(currentFragment)
        // Allows the switch even after state is saved, at the cost of it being lost on restore.
        ft.commitAllowingStateLoss()
    }

    /**
     * Setting selectedItemId fires the listener above, so this also switches the fragment; values
     * outside 0 to 4 do nothing.
     */
    fun setPos(position: Int) {
        when (position) {
            0 -> nav_bar.selectedItemId = R.id.menu1
            1 -> nav_bar.selectedItemId = R.id.menu2
            2 -> nav_bar.selectedItemId = R.id.menu3
            3 -> nav_bar.selectedItemId = R.id.menu4
            4 -> nav_bar.selectedItemId = R.id.menu5

        }

    }

    override fun onError(code: Int, message: String?) {}
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads == null || ads.isEmpty()) {
            return
        }

        // Only the first ad is used.
        val ad: TTNativeExpressAd = ads[0]
        ad.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
            }

            override fun onAdShow(view: View, type: Int) {

            }

            // The ad is shown only after render() below succeeds.
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                ad.showInteractionExpressAd(this@MainActivity)
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {

            }

            override fun onAdDismiss() {
            }
        })

        ad.render()

    }

    /**
     * Same mapping as setPos; it also goes through the selection listener.
     */
    fun selectTab(i: Int) {
        when(i){
            0 -> nav_bar.selectedItemId = R.id.menu1
            1 -> nav_bar.selectedItemId = R.id.menu2
            2 -> nav_bar.selectedItemId = R.id.menu3
            3 -> nav_bar.selectedItemId = R.id.menu4
            4 -> nav_bar.selectedItemId = R.id.menu5
        }
    }

}
