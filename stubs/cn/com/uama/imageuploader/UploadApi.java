// Stand-in for the maker's library cn.com.uama.imageuploader: the upload endpoint of the app's server.
package cn.com.uama.imageuploader;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface UploadApi {

    /** body: {"type": "...", "files": [{"name": "a.jpg", "content": "<base64>"}]} */
    @POST("wishare/image/upload")
    Observable<UploadResultBean> upload(@Body JsonObject body);
}
