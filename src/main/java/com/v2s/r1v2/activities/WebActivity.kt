package com.v2s.r1v2.activities

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import app.ViewIds
import app.ui.applyStatusBarTint
import com.v2s.r2v2.R

/**
 * Shows a banner's or an ad's page: the "title" extra in the toolbar and the "url" extra in a
 * WebView. Opened by MainActivity on a banner click and by AdFragment on an ad click.
 */
class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // setupToolbar takes a string resource, so the title from the extra replaces it afterwards
        setupToolbar(R.string.app_name)
        findViewById<AppCompatTextView>(ViewIds.tvTitle2).text = intent.getStringExtra("title") ?: ""
        this.applyStatusBarTint()

        val webView = findViewById<WebView>(R.id.webView)
        // Links and redirects open in this WebView, not in an outside browser
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
