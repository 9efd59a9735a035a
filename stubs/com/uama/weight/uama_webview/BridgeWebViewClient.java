// Stand-in for the maker's web view library (com.uama.weight.uama_webview): tells its listener of loaded and failed pages.
package com.uama.weight.uama_webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

public class BridgeWebViewClient extends WebViewClient {

    public interface WebClientListener {
        void pageLoadFinished();

        void setLoadFail();

        void webviewImageClick(List<String> urls, int position);
    }

    private WebClientListener listener;

    public BridgeWebViewClient(Context context, BridgeWebView webView) {
    }

    public void registWebClientListener(WebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.pageLoadFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (listener != null) {
            listener.setLoadFail();
        }
    }
}
