package com.braberel.manager.model.bean;

/** The answer to saving a decoration's base info: the decoration's id, or that the house is already being decorated. */
public class DecorationBaseInputBean {
    /**
     * Gson matches JSON keys to field names, so the key is "isDecorating", not "decorating".
     */
    private boolean isDecorating;
    private String id;

    public boolean isDecorating() {
        return isDecorating;
    }

    public String getId() {
        return id;
    }
}
