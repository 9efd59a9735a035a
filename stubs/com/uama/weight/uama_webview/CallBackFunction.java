// Stand-in for the maker's web view library (com.uama.weight.uama_webview): the answer to a bridge call.
package com.uama.weight.uama_webview;

public interface CallBackFunction {
    void onCallBack(String data);
}
