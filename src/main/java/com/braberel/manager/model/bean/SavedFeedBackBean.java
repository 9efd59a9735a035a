package com.braberel.manager.model.bean;

import java.io.Serializable;

/**
 * A feedback form saved on the phone for a later upload (maintenance, electronic patrol, decoration):
 * what the to-upload list shows and what the upload sends.
 */
public class SavedFeedBackBean implements Serializable {
    /** what the list shows as the item's title */
    private String name;
    /** when it was saved, yyyy-MM-dd HH:mm:ss */
    private String time;
    /** the form's fields as a JSON object, sent as they are */
    private String params;
    /** JSON array of the local image paths */
    private String images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    /**
     * This zero-padded form sorts as text in time order.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getImages() {
        return images;
    }

    /**
     * A JSON array kept as text, so the whole bean stays flat strings and turns into JSON and back
     * with nothing nested.
     */
    public void setImages(String images) {
        this.images = images;
    }
}
