package com.braberel.manager.uitls;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braberel.manager.R;

/** The pull-to-refresh set-up the lists share. */
public class RefreshUtils {
    /**
     * Milliseconds between showing the spinner and starting the refresh.
     */
    private static final long REFRESH_DELAY = 300;

    public static void initSwipeRefresh(Context context, SwipeRefreshLayout layout,
                                        SwipeRefreshLayout.OnRefreshListener listener) {
        // A null layout makes this a no-op.
        if (layout == null) return;
        layout.setColorSchemeResources(R.color.colorPrimary);
        layout.setOnRefreshListener(listener);
    }

    /** Shows the spinner, then runs the refresh a moment later so the spinner is seen. */
    public static void refreshDelay(Context context, final SwipeRefreshLayout layout, Runnable refresh) {
        if (layout == null) return;
        layout.setRefreshing(true);
        // The refresh runs on the layout's thread after 300 ms; it does not stop the spinner, so
        // it must end with refreshComplete.
        layout.postDelayed(refresh, REFRESH_DELAY);
    }

    public static void refreshComplete(Context context, SwipeRefreshLayout layout) {
        if (layout != null) {
            layout.setRefreshing(false);
        }
    }
}
