/*
 * Shows the usage-instructions screen from act_tip, with a top bar titled "使用说明" and a back button
 * that finishes the activity; each time the activity is created it also requests an interstitial
 * ad from AdSdk.
 */
package com.jalletro.record

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.ad.AdSdk

class TipActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_tip)
        val backBtn = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backBtn.setImageResource(R.drawable.back)
        backBtn.setOnClickListener {
            finish()
        }
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("使用说明")
        AdSdk.getInstance().showInterAd(this)
    }
}
