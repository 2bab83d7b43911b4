/*
 * Shows a TV remote-control screen under a translucent status bar, titled with the name of the
 * Brand passed in the intent under BRAND_DATA. A back image closes it, and an interstitial ad is
 * requested from AdSdk on each creation. The public on* methods with a single View parameter fit
 * the signature that layout android:onClick attributes require.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.jalletro.record.ad.AdSdk
import com.jalletro.record.model.Brand
import com.jalletro.record.utils.VbUtils

class TVActivity : AppCompatActivity() {
    lateinit var brandData:Brand
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView so the layout is drawn under the translucent status bar.
        QMUIStatusBarHelper.translucent(this)
        setContentView(R.layout.act_tv)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra throws NullPointerException here, and a Serializable of another type
        // ClassCastException, so callers must put a Brand under BRAND_DATA.
        brandData=intent.getSerializableExtra(BRAND_DATA) as Brand
        findViewById<TextView>(R.id.dev_name).text=brandData.name
        AdSdk.getInstance().showInterAd(this)
    }
    /**
     * Each remote button handler only triggers a vibration through VbUtils; the View argument is
     * not read.
     */
    fun onChPlus(view: View) {
        VbUtils.vib(this)
    }
    fun onVolPlus(view: View) {
        VbUtils.vib(this)
    }
    fun onChMinus(view: View) {
        VbUtils.vib(this)
    }
    fun onVolMinus(view: View) {
        VbUtils.vib(this)
    }
    fun onUnMute(view: View) {
        VbUtils.vib(this)
    }
    fun onOpen(view: View) {
        VbUtils.vib(this)
    }
    fun onNum(view: View) {
        VbUtils.vib(this)
    }
    companion object {
        const val BRAND_DATA = "brand_data"
    }
}
