// Stand-in for the maker's library com.wi.share: common.ui.utils.BaseLoadMoreHelper (loads a list page by page into a LoadMoreView).
package com.wi.share.common.ui.utils;

import androidx.fragment.app.Fragment;

import java.util.Collection;

import cn.com.uama.retrofitmanager.rx.ApiException;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** Pages count from 1 and hold PAGE_SIZE items; a shorter page is the last. */
public abstract class BaseLoadMoreHelper<T> {

    public static final int PAGE_SIZE = 20;

    private final LoadMoreView<T> view;
    private int pageIndex;
    private boolean hasMore = true;
    private Disposable running;

    public BaseLoadMoreHelper(Fragment fragment, LoadMoreView<T> view) {
        this.view = view;
    }

    /** The request for one page. */
    protected abstract Observable<? extends Collection<T>> load(int nextPageIndex, int pageSize);

    /** The first page again (drops a load still running). */
    public void loadData() {
        request(1);
    }

    /** The next page, unless the last came already or a load is running. */
    public void loadDataMore() {
        if (hasMore && (running == null || running.isDisposed())) {
            request(pageIndex + 1);
        }
    }

    private void request(final int page) {
        if (running != null && !running.isDisposed()) {
            running.dispose();
        }
        running = load(page, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    pageIndex = page;
                    hasMore = data.size() >= PAGE_SIZE;
                    view.onLoadSuccess((Collection<T>) data, page == 1, hasMore);
                }, error -> {
                    String message = error instanceof ApiException && ((ApiException) error).getResp() != null
                            ? ((ApiException) error).getResp().getMsg() : error.getMessage();
                    view.onLoadError(message == null || message.isEmpty() ? "网络连接失败" : message);
                    view.onLoadEnd();
                }, view::onLoadEnd);
    }
}
