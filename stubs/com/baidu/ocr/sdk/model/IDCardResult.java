// Stand-in for Baidu OCR (com.baidu.ocr.sdk, a remote recognition service; plain stand-in): the fields read from an ID card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private final String name;
    private final String idNumber;

    public IDCardResult(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
