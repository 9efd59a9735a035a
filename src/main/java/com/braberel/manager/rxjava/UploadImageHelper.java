/*
 * Builds one shared Retrofit client for the upload endpoint and turns a list of image path strings
 * into a single multipart upload whose result is emitted as a JSON string. upload drops blank
 * paths and missing files, optionally compresses each image, and hands the list to uploadFiles.
 * uploadFiles either emits an empty string right away or sends the request on the io scheduler and
 * maps the response on the main thread. Status 100 counts as success, and any other status becomes
 * an UploadImageApiException carrying the server message. The compressImage flag lives on the
 * singleton, so a setting from one caller stays for every later upload.
 */
package com.braberel.manager.rxjava;

import android.text.TextUtils;

import cn.com.uama.imageuploader.UploadResultBean;

import com.alibaba.fastjson.JSON;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.model.bean.BaseBean;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.uitls.ListUtils;
import com.uama.retrofit.converter.gson.LMGsonConverterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import uama.com.image.compress.ImageCompressFactory;

/**
 * 上传图片工具类
 */
public class UploadImageHelper {

    /**
     * Full upload address: the server_url string resource plus "upload", with no trailing
     * separator. It is passed as the per-call URL to api.upload.
     */
    private String uploadUrl;

    //创建上传图片的Api
    private MainService api;
    //是否对图片进行压缩，默认压缩
    private boolean compressImage = true;

    /**
     * Only the holder creates the instance, so init runs once, when the holder class is first
     * loaded.
     */
    private UploadImageHelper() {
        init();
    }

    /**
     * Holder idiom: the JVM initializes this nested class lazily on the first getInstance call,
     * and class initialization is thread-safe.
     */
    private static class UploadImageHelperHolder {
        private static final UploadImageHelper sInstance = new UploadImageHelper();
    }

    public static UploadImageHelper getInstance() {
        return UploadImageHelperHolder.sInstance;
    }

    /**
     * 设置上传图片是否需要压缩，默认压缩
     */
    public UploadImageHelper setCompressImage(boolean compressImage) {
        // Returns this for chaining, e.g. getInstance().setCompressImage(false).upload(paths,
        // type).
        this.compressImage = compressImage;
        return this;
    }

    /**
     * 初始化
     */
    private void init() {
        // Guard so a repeated call keeps the existing client.
        if (api != null) {
            return;
        }
        uploadUrl = LMmanagerApplicaotion.context.getString(com.braberel.manager.R.string.server_url) + "upload";
        // Retrofit requires a base URL that ends with "/", and File.separator is "/" on Android,
        // so ".../upload" becomes ".../upload/".
        String baseUrl = uploadUrl.endsWith(File.separator) ? uploadUrl : uploadUrl + File.separator;
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(LMGsonConverterFactory.create(BaseBean.class))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MainService.class);

    }

    private Observable<String> uploadFiles(List<File> images, String imgType) {
        // The constructor already calls init, so this fires only if api was never assigned.
        if (api == null) {
            throw new IllegalStateException("UploadImageHelperHolder.getInstance().init() should be first");
        }

        // With nothing to send, emit a single "" instead of making a request, which is the same
        // result a success with no data gives.
        if (ListUtils.isListEmpty(images)) {//没有图片上传，返回空
            return Observable.just("")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        List<MultipartBody.Part> files = new ArrayList<>();
        // The "type" field comes first, followed by one "files" part per image, all under the same
        // field name.
        files.add(MultipartBody.Part.createFormData("type", imgType));
        for (File file : images) {
            // Every file is labelled image/png, whatever its real format.
            MultipartBody.Part image = MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));

            files.add(image);
        }
        // observeOn comes before map, so the status check below runs on the main thread and the
        // request runs on io.
        return api.upload(uploadUrl, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UploadResultBean, String>() {
                    @Override
                    public String apply(UploadResultBean uploadResultBean) throws Exception {
                        // Example: status 100 with two data entries gives that list as a JSON
                        // array string, while status 100 with an empty list gives "".
                        if (100 == uploadResultBean.getStatus()) {
                            if (ListUtils.isListEmpty(uploadResultBean.getData())) {
                                return "";
                            }
                            return JSON.toJSONString(uploadResultBean.getData());
                        } else {
                            // Throwing inside map makes the Observable end with onError carrying
                            // this exception.
                            throw new UploadImageApiException(uploadResultBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 上传图片
     *
     * @param imgType    图片的类型
     */
    public Observable<String> upload(List<String> imagePaths, String imgType) {
        // The uploaded list can be shorter than imagePaths, and if every path is dropped,
        // uploadFiles emits "".
        List<File> imagesToUpload = new ArrayList<>();
        for (String path : imagePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File newFile;
            if (compressImage) {
                // With compression on, the file comes from ImageCompressFactory for this path.
                // Otherwise the original path is used as is.
                newFile = ImageCompressFactory.getNewFile(LMmanagerApplicaotion.context, path);
            } else {
                newFile = new File(path);
            }
            if (newFile != null) {
                imagesToUpload.add(newFile);
            }
        }
        return uploadFiles(imagesToUpload, imgType);
    }
}
