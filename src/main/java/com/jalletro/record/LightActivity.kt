/*
 * Shows the name of a Brand passed in the intent, with a back image that finishes the screen. The
 * switcher image and onFunc each trigger a vibration through VbUtils. An interstitial ad is
 * requested once on creation.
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

class LightActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.act_light)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The cast throws if the extra is missing or not a Brand; brandData must be set here
        // before the next line reads it.
        brandData = intent.getSerializableExtra(BRAND_DATA) as Brand
        findViewById<TextView>(R.id.dev_name).setText(brandData.name)
        findViewById<ImageView>(R.id.switcher).setOnClickListener {
            VbUtils.vib(this)
        }
        AdSdk.getInstance().showInterAd(this)
    }

    /**
     * Its signature takes a single View, the form a layout onClick attribute calls.
     */
    fun onFunc(view: View) {
        VbUtils.vib(this)
    }

    lateinit var brandData: Brand

    companion object {
        const val BRAND_DATA = "brand_data"
    }

}
