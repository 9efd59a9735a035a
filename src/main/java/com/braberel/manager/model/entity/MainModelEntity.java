/*
 * Describes one module entry for the home screen: code, title, icon address, H5 address and a
 * free-form settings object. All fields have getters and setters, so the object can be filled from
 * the server's JSON or built by hand.
 */
package com.braberel.manager.model.entity;

import com.google.gson.JsonObject;

/** A module (application) as the server lists it: its code, name, icon, settings (none: empty) and H5 url. */
public class MainModelEntity {
    private String code;
    private String title;
    private String imgUrl;
    /**
     * Starts as an empty object, so getItems does not return null when the server's JSON leaves
     * items out. setItems can still store null.
     */
    private JsonObject items = new JsonObject();
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public JsonObject getItems() {
        return items;
    }

    public void setItems(JsonObject items) {
        this.items = items;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
