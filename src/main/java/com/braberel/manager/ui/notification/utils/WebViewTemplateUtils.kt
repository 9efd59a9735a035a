/*
 * Loads a notice into a WebView, either from a remote URL or as a local page built from the
 * notice's title, time and content. Both paths first call setup, which turns on JavaScript, wide
 * viewport and DOM storage and installs a client that reports the page title to the listener once
 * loading finishes.
 */
package com.braberel.manager.ui.notification.utils

import android.app.Activity
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.braberel.manager.ui.notification.bean.CommonWebInfo
import com.braberel.manager.ui.notification.interfaces.OperaterClickListener

/**
 * Shows a notice in a WebView: either a remote page or the local template filled with the notice's
 * title, time and HTML content. The listener hears the page title once loading ends.
 */
object WebViewTemplateUtils {

    fun loadRemoteUrl(activity: Activity, webView: WebView, url: String, listener: OperaterClickListener) {
        // setup runs before loading so that the page-finished callback is in place for this load.
        setup(webView, listener)
        webView.loadUrl(url)
    }

    fun loadTemplate(activity: Activity, webView: WebView, info: CommonWebInfo, listener: OperaterClickListener) {
        setup(webView, listener)
        // The title and time are HTML-escaped, while the content is inserted unchanged so its own
        // markup renders.
        val html = "<html><head><meta charset=\"utf-8\">" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "<title>" + TextUtils.htmlEncode(info.title) + "</title>" +
                "<style>body{margin:16px;color:#333;font-size:15px}h3{margin:0 0 8px}" +
                ".time{color:#999;font-size:13px;margin-bottom:16px}</style></head><body>" +
                "<h3>" + TextUtils.htmlEncode(info.title) + "</h3>" +
                "<div class=\"time\">" + TextUtils.htmlEncode(info.time) + "</div>" +
                "<div>" + info.content + "</div></body></html>"
        // With no base URL, the page is built entirely from this string.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    private fun setup(webView: WebView, listener: OperaterClickListener) {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // For the local template this is the escaped notice title from its title tag; for
                // a remote page it is whatever that page's title is.
                listener.setTitle(view.title)
            }
        }
    }
}
