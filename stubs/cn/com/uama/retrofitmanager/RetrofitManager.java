// Stand-in for the maker's network library cn.com.uama.retrofitmanager: RetrofitManager (one shared Retrofit).
package cn.com.uama.retrofitmanager;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {

    private static String baseUrl;
    private static Retrofit retrofit;

    private RetrofitManager() {
    }

    /**
     * Stores the base URL (must end in "/") and builds the one Retrofit that createService uses;
     * callbacks of enqueued calls run on the main thread.
     */
    public static synchronized void init(String baseUrl) {
        Retrofit built = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        RetrofitManager.baseUrl = baseUrl;
        RetrofitManager.retrofit = built;
    }

    public static synchronized <T> T createService(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("RetrofitManager.init(baseUrl) has not been called");
        }
        return retrofit.create(service);
    }
}
