// Stand-in for the maker's network library cn.com.uama.retrofitmanager: RetrofitManager (one shared Retrofit).
package cn.com.uama.retrofitmanager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {

    private static String baseUrl;
    private static Retrofit retrofit;
    private static Callable<Map<String, String>> commonParams;
    private static String tokenExpiredStatus;
    private static Runnable onTokenExpired;
    private static RequestSigner requestSigner;

    /** Turns a request that carries the common parameters into the signed one that is sent. */
    public interface RequestSigner {
        Request sign(Request request) throws java.io.IOException;
    }

    private RetrofitManager() {
    }

    /**
     * Stores the base URL (must end in "/") and builds the one Retrofit that createService uses;
     * callbacks of enqueued calls run on the main thread.
     */
    public static synchronized void init(String baseUrl) {
        Retrofit built = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(RetrofitManager::intercept).build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        RetrofitManager.baseUrl = baseUrl;
        RetrofitManager.retrofit = built;
    }

    /** The app's common parameters (its session token among them), sent as headers of every request. */
    public static synchronized void setCommonParams(Callable<Map<String, String>> params) {
        commonParams = params;
    }

    /** Runs onExpired on the main thread for each answer whose status is status, the server's "token expired". */
    public static synchronized void setTokenExpired(String status, Runnable onExpired) {
        tokenExpiredStatus = status;
        onTokenExpired = onExpired;
    }

    /** Signs every request, after the common parameters are added. */
    public static synchronized void setRequestSigner(RequestSigner signer) {
        requestSigner = signer;
    }

    private static Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder request = chain.request().newBuilder();
        Callable<Map<String, String>> params = commonParams;
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.call().entrySet()) {
                    if (e.getValue() != null && !e.getValue().isEmpty()) {
                        request.header(e.getKey(), e.getValue());
                    }
                }
            } catch (Exception e) {
                throw new java.io.IOException("common parameters: " + e, e);
            }
        }
        RequestSigner signer = requestSigner;
        Response response = chain.proceed(signer == null ? request.build() : signer.sign(request.build()));
        String expired = tokenExpiredStatus;
        Runnable onExpired = onTokenExpired;
        if (expired != null && onExpired != null) {
            try {
                JsonElement status = JsonParser.parseString(response.peekBody(1 << 20).string()).getAsJsonObject().get("status");
                if (status != null && expired.equals(status.getAsString())) {
                    new Handler(Looper.getMainLooper()).post(onExpired);
                }
            } catch (RuntimeException notAnEnvelope) {
                // not a JSON envelope (an image, a file): nothing to check
            }
        }
        return response;
    }

    public static synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("RetrofitManager.init(baseUrl) has not been called");
        }
        return retrofit.create(service);
    }
}
