package com.jalletro.record

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * Shows the page under "data:link" with the title under "data:title".
 */
class WebPage : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)
        val backBtn = findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backBtn.setImageResource(R.drawable.back)
        backBtn.setOnClickListener {
            finish()
        }
        findViewById<QMUITopBar>(R.id.top_bar).setTitle(intent.getStringExtra("data:title"))
        val webView = findViewById<WebView>(R.id.web_view)
        // Links open inside this page rather than in another browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("data:link") ?: "")
    }
}
