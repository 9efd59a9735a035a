// Stand-in for the maker's web view library (com.uama.weight.uama_webview): the web view's chrome client.
package com.uama.weight.uama_webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

public class BridgeWebChromeClient extends WebChromeClient {

    public BridgeWebChromeClient(Activity activity) {
    }
}
