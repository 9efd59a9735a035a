// Stand-in for the maker's library com.wi.share: common.ui.utils.LoadListView (the screen a BaseLoadListHelper fills).
package com.wi.share.common.ui.utils;

import java.util.Collection;

public interface LoadListView<T> {

    void onLoadStart();

    void onLoadSuccess(Collection<T> data);

    void onLoadError(String message);

    /** After a success or an error. */
    void onLoadEnd();
}
