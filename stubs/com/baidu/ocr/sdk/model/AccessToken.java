// Stand-in for Baidu OCR (com.baidu.ocr.sdk, a remote recognition service; plain stand-in): the token the service hands out for an API key.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
