// Stand-in for the maker's share SDK: the outcome of a share.
package uama.share.callback;

public interface UamaShareCallback {
    void shareStart(int platform);

    void shareSuccess(int platform);

    void shareCancel(int platform);

    void shareError(int platform, String errorMsg);
}
