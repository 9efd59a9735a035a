// Stand-in for the maker's web view library (com.uama.weight.uama_webview): a plain WebView with the bridge's handler
// registry. The page calls a handler through window.UamaBridge.send(name, data); callHandler hands a call to the page's
// WebViewJavascriptBridge.
package com.uama.weight.uama_webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "UamaBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler name with data. */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        String message = JSONObject.quote(name) + "," + (data == null ? "null" : JSONObject.quote(data));
        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge.callHandler(" + message + ")",
                callBack == null ? null : callBack::onCallBack);
    }

    /** The page's call of a registered handler; runs it on the main thread. */
    @JavascriptInterface
    public void send(final String name, final String data) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            if (handler != null) {
                handler.handler(data, null);
            }
        });
    }
}
