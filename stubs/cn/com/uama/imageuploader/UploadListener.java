// Stand-in for the maker's library cn.com.uama.imageuploader: UploadListener (the outcome of an upload, on the main thread).
package cn.com.uama.imageuploader;

public interface UploadListener {

    /** @param imageUrls the uploaded images' addresses as a JSON array, e.g. ["http://127.0.0.1:18080/device/1_a.jpg"] */
    void onSuccess(String imageUrls);

    void onError(String errorCode, String errorMessage);
}
