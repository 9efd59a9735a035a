// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.AllApplicationModuleListDto, one app (module).
package com.wi.share.xiang.yuan.entity;

public class AllApplicationModuleListDto {

    private String code;
    private String title;
    private String imgUrl;
    private String url;
    /** The module's settings (such as "assign"), handed on to the app's module entity. */
    private com.google.gson.JsonObject items;
    /** Whether the app is among the user's own apps (set on the client). */
    private boolean added;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    @Override
    public String toString() {
        return "AllApplicationModuleListDto{code='" + code + "', title='" + title + "', imgUrl='" + imgUrl
                + "', url='" + url + "', added=" + added + "}";
    }
}
