// Stand-in for the maker's network library cn.com.uama.retrofitmanager: SimpleRetrofitCallback (callbacks of AdvancedRetrofitHelper.enqueue).
package cn.com.uama.retrofitmanager;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import retrofit2.Call;

public abstract class SimpleRetrofitCallback<T extends BaseResp> {

    /** The body came back with status "100". */
    public void onSuccess(Call<T> call, T resp) {
    }

    /** Any failure: a body with another status, an HTTP error, or no connection. */
    public void onError(Call<T> call, BaseResp resp) {
        onError(call, resp.getStatus(), resp.getMsg());
    }

    public void onError(Call<T> call, String errorCode, String msg) {
    }

    /** The call was cancelled (instead of onError). */
    public void onCanceled() {
    }

    /** Called last, after onSuccess, onError or onCanceled. */
    public void onEnd(Call<T> call) {
    }
}
