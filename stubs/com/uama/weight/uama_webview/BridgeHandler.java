// Stand-in for the maker's web view library (com.uama.weight.uama_webview): a handler the page can call by name.
package com.uama.weight.uama_webview;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
