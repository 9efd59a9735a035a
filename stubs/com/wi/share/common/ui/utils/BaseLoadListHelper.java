// Stand-in for the maker's library com.wi.share: common.ui.utils.BaseLoadListHelper (loads a whole list into a LoadListView).
package com.wi.share.common.ui.utils;

import android.content.Context;

import java.util.Collection;

import cn.com.uama.retrofitmanager.rx.ApiException;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Each {@link #loadData()} drops a load still running and subscribes to {@link #load()} again. */
public abstract class BaseLoadListHelper<T> {

    protected final Context context;
    private final LoadListView<T> view;
    private Disposable running;

    public BaseLoadListHelper(Context context, LoadListView<T> view) {
        this.context = context;
        this.view = view;
    }

    /** The request for the whole list. */
    protected abstract Observable<? extends Collection<T>> load();

    public void loadData() {
        if (running != null && !running.isDisposed()) {
            running.dispose();
        }
        view.onLoadStart();
        running = load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> view.onLoadSuccess(data), error -> {
                    String message = error instanceof ApiException && ((ApiException) error).getResp() != null
                            ? ((ApiException) error).getResp().getMsg() : error.getMessage();
                    view.onLoadError(message == null || message.isEmpty() ? "网络连接失败" : message);
                    view.onLoadEnd();
                }, view::onLoadEnd);
    }
}
