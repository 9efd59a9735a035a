// Stand-in for the maker's library cn.com.uama.imageuploader: LMImageUploader (uploads images to the app's server, answers their addresses).
package cn.com.uama.imageuploader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.uama.retrofitmanager.RetrofitManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import uama.com.image.compress.ImageCompressFactory;

public final class LMImageUploader {

    private static final int SUCCESS = 100;

    private LMImageUploader() {
    }

    /**
     * Uploads the files as they are. type is the folder the server files them under ("device", "user", "community").
     * The listener hears on the main thread: onSuccess with their addresses as a JSON array, or onError.
     */
    public static void upload(List<String> paths, String type, UploadListener listener) {
        send(Observable.fromCallable(() -> files(paths)), type, listener);
    }

    /** Like upload, after shrinking each image with ImageCompressFactory. */
    public static void compressAndUpload(Context context, List<String> paths, String type, UploadListener listener) {
        final Context app = context.getApplicationContext();
        send(Observable.fromCallable(() -> {
            List<File> compressed = new ArrayList<>();
            for (String path : paths) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = ImageCompressFactory.getNewFile(app, path);
                if (file == null) {
                    throw new IOException("图片不存在: " + path);
                }
                compressed.add(file);
            }
            return compressed;
        }), type, listener);
    }

    private static List<File> files(List<String> paths) throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (!file.isFile()) {
                throw new IOException("图片不存在: " + path);
            }
            files.add(file);
        }
        return files;
    }

    private static void send(Observable<List<File>> files, String type, UploadListener listener) {
        files.subscribeOn(Schedulers.io())
                .map(list -> body(list, type))
                .flatMap(body -> RetrofitManager.createService(UploadApi.class).upload(body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == SUCCESS) {
                        List<String> urls = result.getData() == null ? new ArrayList<>() : result.getData();
                        listener.onSuccess(new Gson().toJson(urls));
                    } else {
                        listener.onError(String.valueOf(result.getStatus()), result.getMsg());
                    }
                }, error -> {
                    String message = error.getMessage();
                    listener.onError("-1", TextUtils.isEmpty(message) ? "图片上传失败" : message);
                });
    }

    private static JsonObject body(List<File> files, String type) throws IOException {
        JsonArray array = new JsonArray();
        for (File file : files) {
            JsonObject item = new JsonObject();
            item.addProperty("name", file.getName());
            item.addProperty("content", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            array.add(item);
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.add("files", array);
        return body;
    }
}
