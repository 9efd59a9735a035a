// Stand-in for the maker's library com.wi.share: common.ui.utils.LoadMoreView (the screen a BaseLoadMoreHelper fills page by page).
package com.wi.share.common.ui.utils;

import java.util.Collection;

public interface LoadMoreView<T> {

    /** A first page (refresh) or a next page arrived; hasMore when it was a full page. */
    void onLoadSuccess(Collection<T> data, boolean refresh, boolean hasMore);

    void onLoadError(String message);

    /** After a success or an error. */
    void onLoadEnd();
}
