// Stand-in for the maker's library yutiantian.normal: swipeRefresh.view.BaseSwipeRefreshLayout (a SwipeRefreshLayout in the app's colours with helpers).
package yutiantian.normal.swipeRefresh.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braberel.manager.R;

import yutiantian.normal.swipeRefresh.listener.RefreshDoingListener;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    /** How long the spinner shows before the work of refreshDelay runs. */
    private static final long REFRESH_DELAY_MS = 300;

    public BaseSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.maker_refresh_1, R.color.maker_refresh_2, R.color.maker_refresh_3);
    }

    /** Sets the listener that a pull-down calls. */
    public void initSwipeRefresh(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    /** Stops the spinner. */
    public void refreshComplete() {
        setRefreshing(false);
    }

    /** Shows the spinner, then runs the work a moment later (the spinner stays until refreshComplete). */
    public void refreshDelay(final RefreshDoingListener listener) {
        setRefreshing(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.refreshDoing();
            }
        }, REFRESH_DELAY_MS);
    }
}
