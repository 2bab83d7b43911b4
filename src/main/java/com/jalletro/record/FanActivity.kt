/*
 * Shows a device screen for a Brand passed in the intent. It sets the name label, vibrates through
 * VbUtils when the switcher is tapped or when a layout calls onFunc, and asks AdSdk for an
 * interstitial ad on each onCreate.
 */
package com.jalletro.record

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.model.Brand
import com.jalletro.record.utils.VbUtils
import android.view.View

class FanActivity : AppCompatActivity() {

    companion object {
        const val BRAND_DATA = "brand_data"
    }

    /**
     * Set in onCreate from the BRAND_DATA extra; the cast throws if that extra is missing or is
     * not a Brand.
     */
    lateinit var brandData: Brand

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.act_fan)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        brandData = intent.getSerializableExtra(BRAND_DATA) as Brand
        findViewById<TextView>(R.id.dev_name).text = brandData.name
        findViewById<ImageView>(R.id.switcher).setOnClickListener {
            VbUtils.vib(this)
        }
        AdSdk.getInstance().showInterAd(this)
    }

    /**
     * Its public (View) signature is the shape a layout android:onClick attribute needs; the
     * tapped view is not read.
     */
    fun onFunc(view: View) {
        VbUtils.vib(this)
    }
}
