// Stand-in for the maker's library cn.com.uama.imageuploader: UploadListener (the outcome of an upload, on the main thread).
package cn.com.uama.imageuploader;

public interface UploadListener {

    /** @param imageUrls the uploaded images' paths as a JSON array, e.g. ["device/1_a.jpg"] */
    void onSuccess(String imageUrls);

    void onError(String errorCode, String errorMessage);
}
