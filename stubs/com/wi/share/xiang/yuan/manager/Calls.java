// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): how the managers run a request.
package com.wi.share.xiang.yuan.manager;

import com.wi.share.xiang.yuan.XiangYuanApi;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.rx.ApiException;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** Runs a request on the io scheduler, turns a status other than "100" into ApiException, answers on the main thread. */
final class Calls {

    private static final String SUCCESS = "100";

    private Calls() {
    }

    static XiangYuanApi api() {
        return RetrofitManager.createService(XiangYuanApi.class);
    }

    /** The body's data; a successful body without data fails with the body's message. */
    static <R extends BaseResp, T> Observable<T> data(Observable<R> request, final Function<R, T> data) {
        return request
                .subscribeOn(Schedulers.io())
                .map(new Function<R, T>() {
                    @Override
                    public T apply(R body) throws Exception {
                        if (!SUCCESS.equals(body.getStatus())) {
                            throw new ApiException(body);
                        }
                        T value = data.apply(body);
                        if (value == null) {
                            throw new ApiException(new BaseResp(body.getStatus(), "服务器未返回数据"));
                        }
                        return value;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
