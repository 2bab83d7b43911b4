/*
 * Shows one daily entry: it reads an entry id from the launching intent, asks Api.getDailyDetail
 * for it, and fills the top bar title, the content text and an optional cover image from the
 * reply. Views are looked up again inside the callback rather than kept in fields.
 */
package com.jalletro.record

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUITopBar
import com.jalletro.record.kt.Api

class DailyDetailActivity : AppCompatActivity() {

    companion object {
        const val E_ID = "data:e_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_daily_detail)
        findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { finish() }

        // The caller must put E_ID as a String extra; if it is missing, the !! throws before any
        // request is made.
        val eId = intent.getStringExtra(E_ID)!!
        Api.getDailyDetail(eId) {
            // Only the first result is shown; an empty or null result throws, and Api drops it.
            val data = it.result!![0]
            findViewById<QMUITopBar>(R.id.top_bar).setTitle(data.title)
            findViewById<TextView>(R.id.tv_content).text = data.content
            // A null or empty picUrl hides the cover, so the [0] index below is only reached when
            // there is at least one picture; only that first picture's url goes to Glide.
            if (data.picUrl.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
                Glide.with(this).load(data.picUrl!![0].url).into(findViewById<ImageView>(R.id.iv_cover))
            }
        }
    }
}
