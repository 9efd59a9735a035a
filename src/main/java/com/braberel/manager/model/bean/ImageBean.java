package com.braberel.manager.model.bean;

import java.io.Serializable;

/**
 * One image to show: its name is the image's URL or file path.
 */
public class ImageBean implements Serializable {

    /**
     * Nothing marks whether the name is a URL or a local path.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
