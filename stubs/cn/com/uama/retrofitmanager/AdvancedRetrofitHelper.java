// Stand-in for the maker's network library cn.com.uama.retrofitmanager: AdvancedRetrofitHelper (enqueue with status checks, rx transformers).
package cn.com.uama.retrofitmanager;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.rx.ApiException;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdvancedRetrofitHelper {

    private static final String SUCCESS = "100";
    private static final String NETWORK_ERROR = "网络连接失败";

    private AdvancedRetrofitHelper() {
    }

    public static <T extends BaseResp> void enqueue(Context context, Call<T> call, SimpleRetrofitCallback<T> callback) {
        doEnqueue(call, callback);
    }

    public static <T extends BaseResp> void enqueue(Activity activity, Call<T> call, SimpleRetrofitCallback<T> callback) {
        doEnqueue(call, callback);
    }

    public static <T extends BaseResp> void enqueue(Fragment fragment, Call<T> call, SimpleRetrofitCallback<T> callback) {
        doEnqueue(call, callback);
    }

    public static <T extends BaseResp> ObservableTransformer<T, T> rxObservableTransformer(Activity activity) {
        return transformer();
    }

    public static <T extends BaseResp> ObservableTransformer<T, T> rxObservableTransformer(Fragment fragment) {
        return transformer();
    }

    /** For a caller that is neither a screen nor a fragment (a companion object): nothing to follow. */
    public static <T extends BaseResp> ObservableTransformer<T, T> rxObservableTransformer(Object owner) {
        return transformer();
    }

    private static <T extends BaseResp> void doEnqueue(Call<T> call, final SimpleRetrofitCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                try {
                    T body = response.body();
                    if (response.isSuccessful() && body != null) {
                        if (SUCCESS.equals(body.getStatus())) {
                            callback.onSuccess(c, body);
                        } else {
                            callback.onError(c, body);
                        }
                    } else {
                        String message = response.message();
                        if (message == null || message.isEmpty()) {
                            message = "HTTP " + response.code();
                        }
                        callback.onError(c, new BaseResp(String.valueOf(response.code()), message));
                    }
                } finally {
                    callback.onEnd(c);
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                try {
                    String message = t == null ? null : t.getMessage();
                    if (c.isCanceled()) {
                        callback.onCanceled();
                    } else {
                        callback.onError(c, new BaseResp("-1", message == null || message.isEmpty() ? NETWORK_ERROR : message));
                    }
                } finally {
                    callback.onEnd(c);
                }
            }
        });
    }

    private static <T extends BaseResp> ObservableTransformer<T, T> transformer() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .flatMap(body -> SUCCESS.equals(body.getStatus())
                        ? Observable.just(body)
                        : Observable.<T>error(new ApiException(body)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
