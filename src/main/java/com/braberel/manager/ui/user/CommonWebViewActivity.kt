/*
 * Loads a page into the WebView of activity_common_web with JavaScript on, under a toolbar showing
 * the page title and a back button. Subclasses override pageUrl and pageTitle to take these from
 * somewhere other than the extras.
 */
package com.braberel.manager.ui.user

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.widget.Toolbar

/** A web page (extra "url") under the title of extra "title". */
open class CommonWebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)
        val toolbar = Toolbar.create(this)
        toolbar.setTitle(pageTitle() ?: "")
        toolbar.back()
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // With a WebViewClient set, links open inside this WebView instead of in another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(pageUrl() ?: "")
    }

    protected open fun pageUrl(): String? = intent.getStringExtra("url")

    protected open fun pageTitle(): String? = intent.getStringExtra("title")
}
