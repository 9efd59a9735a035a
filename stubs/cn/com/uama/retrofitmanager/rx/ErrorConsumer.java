// Stand-in for the maker's network library cn.com.uama.retrofitmanager: rx.ErrorConsumer (onError consumer for the rx helpers).
package cn.com.uama.retrofitmanager.rx;

import cn.com.uama.retrofitmanager.bean.BaseResp;
import io.reactivex.functions.Consumer;

public abstract class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable t) {
        if (t instanceof ApiException && ((ApiException) t).getResp() != null) {
            onError(((ApiException) t).getResp());
        } else {
            String message = t == null ? null : t.getMessage();
            onError(new BaseResp("-1", message == null || message.isEmpty() ? "网络连接失败" : message));
        }
    }

    public abstract void onError(BaseResp resp);
}
