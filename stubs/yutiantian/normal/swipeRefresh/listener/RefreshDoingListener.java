// Stand-in for the maker's library yutiantian.normal: swipeRefresh.listener.RefreshDoingListener (the work of a refresh started by refreshDelay).
package yutiantian.normal.swipeRefresh.listener;

public interface RefreshDoingListener {

    void refreshDoing();
}
