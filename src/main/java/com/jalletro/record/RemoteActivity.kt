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

/**
 * A control screen like FanActivity and LightActivity, on the given layout: the Brand under
 * "brand_data" names it, back closes it, and each key only vibrates.
 */
open class RemoteActivity(private val layout: Int) : AppCompatActivity() {

    lateinit var brandData: Brand

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QMUIStatusBarHelper.translucent(this)
        setContentView(layout)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        brandData = intent.getSerializableExtra("brand_data") as Brand
        findViewById<TextView>(R.id.dev_name).text = brandData.name
        findViewById<ImageView>(R.id.switcher).setOnClickListener {
            VbUtils.vib(this)
        }
        AdSdk.getInstance().showInterAd(this)
    }

    /**
     * Bound with android:onClick in the layout.
     */
    fun onFunc(view: View) {
        VbUtils.vib(this)
    }
}
