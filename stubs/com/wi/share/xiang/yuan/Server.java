// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): Server, the client's settings.
package com.wi.share.xiang.yuan;

/**
 * The client's settings that every manager sends along: the temporary community (project) a leader has switched
 * to. The managers reach the app's server through cn.com.uama.retrofitmanager.RetrofitManager.
 */
public final class Server {

    public static final Server I = new Server();

    private volatile String tempCommunityId;

    private Server() {
    }

    /** The community the requests are about until it is cleared with null. */
    public void setTempCommunityId(String tempCommunityId) {
        this.tempCommunityId = tempCommunityId == null || tempCommunityId.isEmpty() ? null : tempCommunityId;
    }

    public String getTempCommunityId() {
        return tempCommunityId;
    }

    /** What precedes an uploaded image's path in its address: nothing, the app's server answers the paths as they are. */
    public String getUrlImageHost() {
        return "";
    }
}
