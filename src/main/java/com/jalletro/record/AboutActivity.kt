/*
 * Shows the about screen: a top bar whose back button closes the activity, a title from string
 * resources, and the app version from QMUIPackageHelper placed after a fixed Chinese label.
 */
package com.jalletro.record

import android.os.Bundle
import android.widget.TextView

import com.qmuiteam.qmui.util.QMUIPackageHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_about_us)
        initTopBar()
    }

    private fun initTopBar() {
        findViewById<QMUITopBarLayout>(R.id.about_us_topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.about_us_topbar).setTitle(resources.getString(R.string.about_us))
        // The version fills the %s slot, so a version of 1.2.0 is shown as the label followed by
        // v1.2.0.
        findViewById<TextView>(R.id.version).text = String.format("当前版本: v%s", QMUIPackageHelper.getAppVersion(this))
    }

}
