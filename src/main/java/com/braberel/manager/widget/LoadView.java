/*
 * Switches a screen between a loading, an error, a no-data and a parking panel by toggling the
 * visibility of views looked up by id, either under a given root view or in an Activity's content.
 * Each on* method shows one panel and hides the others, and it also shows the shared parent
 * container when that exists; onloadFinish hides everything. Taps on the error panel go to a
 * ReloadListener and taps on the no-data panel go to a NoDateClickListener. Both listener fields
 * are read at tap time, so listeners can be set after construction.
 */
package com.braberel.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.manager.uitls.AnimUtils;
import com.qishizhengtu.qishistaff.R;
import com.widget.ProgressWheel;

public class LoadView {

    /**
     * Receives taps on the error panel; it is set through setReloadListener or by assigning the
     * public field.
     */
    public interface ReloadListener {
        void reload();
    }

    public ReloadListener listener;
    private RelativeLayout load;
    public NoDateClickListener noDateClickListener;
    private LinearLayout on_nodate;
    private TextView on_nodate_text;

    private RelativeLayout park_illegal_layout;
    private ImageView progress_img;
    private ImageView progress_img1;
    private ImageView no_concern;
    private ProgressWheel progress_wheel;
    private TextView car_text;
    public LinearLayout error;

    /**
     * Optional outer container: every method checks it for null before touching it, so a layout
     * without it still works.
     */
    private RelativeLayout load_parent;
    public ReloadListener getListener() {
        return listener;
    }

    public void setReloadListener(ReloadListener listener) {
        this.listener = listener;
    }

    public NoDateClickListener getNoDateClickListener() {
        return noDateClickListener;
    }

    public void setNoDateClickListener(NoDateClickListener noDateClickListener) {
        this.noDateClickListener = noDateClickListener;
    }

    public interface NoDateClickListener {
        void noDateClick();
    }

    /**
     * Each call builds a fresh instance and nothing is cached, so the synchronized modifier only
     * serializes the constructor calls.
     */
    public synchronized static LoadView create(Context context) {
        return new LoadView(context);
    }

    public synchronized static LoadView create(View view) {
        return new LoadView(view);
    }

    /**
     * All lookups search only under the given root, so this works for an inflated subtree whose
     * ids are not in the Activity's content view; any id not found leaves its field null.
     */
    public LoadView(View view) {
        error = (LinearLayout) view.findViewById(R.id.on_error);
        load = (RelativeLayout) view.findViewById(R.id.on_progress);
        on_nodate = (LinearLayout) view.findViewById(R.id.on_nodate);
        load_parent = (RelativeLayout) view.findViewById(R.id.load_parent);
        on_nodate_text= (TextView) view.findViewById(R.id.on_nodate_text);
        progress_img = (ImageView) view.findViewById(R.id.progress_img);
        progress_img1 = (ImageView) view.findViewById(R.id.progress_img1);
        no_concern= (ImageView) view.findViewById(R.id.no_concern);
        progress_wheel= (ProgressWheel) view.findViewById(R.id.progress_wheel);
        park_illegal_layout=(RelativeLayout) view.findViewById(R.id.park_illegal_layout);
        car_text=(TextView) view.findViewById(R.id.car_text);

        // The listener is checked on each tap, so a tap before setReloadListener does nothing
        // instead of failing.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                   listener.reload();
                }
            }
        });

        on_nodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noDateClickListener != null){
                    noDateClickListener.noDateClick();
                }
            }
        });
    }

    /**
     * Does the same lookups through the Activity window; the context must be an Activity or the
     * cast throws ClassCastException. It can only be reached through create(Context).
     */
    private LoadView(Context context) {
        this.error = (LinearLayout) ((Activity) context).findViewById(R.id.on_error);
        this.load = (RelativeLayout) ((Activity) context).findViewById(R.id.on_progress);
        this.on_nodate = (LinearLayout) ((Activity) context).findViewById(R.id.on_nodate);
        this.load_parent = (RelativeLayout) ((Activity) context).findViewById(R.id.load_parent);
        this.on_nodate_text= (TextView) ((Activity) context).findViewById(R.id.on_nodate_text);
        this.progress_img1 = (ImageView) ((Activity) context).findViewById(R.id.progress_img1);
        this.progress_img = (ImageView) ((Activity) context).findViewById(R.id.progress_img);
        this.no_concern= (ImageView) ((Activity) context).findViewById(R.id.no_concern);
        this.park_illegal_layout=(RelativeLayout) ((Activity) context).findViewById(R.id.park_illegal_layout);
        this.car_text=(TextView) ((Activity) context).findViewById(R.id.car_text);

        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.reload();
                }
            }
        });

        on_nodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(noDateClickListener != null){
                    noDateClickListener.noDateClick();
                }
            }
        });
    }

    public void onError() {

        // If error, load or on_nodate is missing, the call does nothing, so a screen whose layout
        // lacks these panels does not crash.
        if (null == error || null == load || null == on_nodate) {
            return;
        }
        error.setVisibility(View.VISIBLE);
        load.setVisibility(View.GONE);
        park_illegal_layout.setVisibility(View.GONE);
        on_nodate.setVisibility(View.GONE);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the no-data image and leaves visibility alone, so a later onNoDate(String)
     * shows the picture set here.
     */
    public void setPic(int source){
        no_concern.setImageResource(source);
    }

    public void onLoad() {

        if (null == error || null == load || null == on_nodate) {
            return;
        }

        error.setVisibility(View.GONE);
        load.setVisibility(View.VISIBLE);
        on_nodate.setVisibility(View.GONE);
        park_illegal_layout.setVisibility(View.GONE);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
        // Both AnimUtils calls run on every onLoad, one for each progress image.
        AnimUtils.progress(progress_img);
        AnimUtils.progressConverse(progress_img1);
    }

    public void onloadFinish() {

        // Unlike the other methods, a failed guard does not return early here: the parent
        // container below is still hidden, so a screen that has only load_parent can still clear
        // its overlay.
        if (null != error && null != load && null != on_nodate) {
            error.setVisibility(View.GONE);
            load.setVisibility(View.GONE);
            on_nodate.setVisibility(View.GONE);
            park_illegal_layout.setVisibility(View.GONE);
        }

        if (null != load_parent) {
            load_parent.setVisibility(View.GONE);
        }
    }

    /**
     * The no-data image stays as it was last set by setPic or onNoDate(String, int).
     */
    public void onNoDate(String text) {
        if (null == error || null == load || null == on_nodate) {
            return;
        }

        error.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        on_nodate.setVisibility(View.VISIBLE);
        on_nodate_text.setText(text);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
    }

    public void onNoDate(String text,int source) {
        if (null == error || null == load || null == on_nodate) {
            return;
        }

        error.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        on_nodate.setVisibility(View.VISIBLE);
        no_concern.setImageResource(source);
        on_nodate_text.setText(text);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * resId must be a string resource; TextView.setText(int) resolves it, and an id with no
     * matching string throws Resources.NotFoundException.
     */
    public void onNoDate(int resId) {
        if (null == error || null == load || null == on_nodate) {
            return;
        }

        error.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        on_nodate.setVisibility(View.VISIBLE);
        on_nodate_text.setText(resId);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
    }

    public void onPark(String text) {
        // This guard checks park_illegal_layout in place of on_nodate, because that is the panel
        // this method shows.
        if (null == error || null == load || null == park_illegal_layout) {
            return;
        }

        error.setVisibility(View.GONE);
        load.setVisibility(View.GONE);
        on_nodate.setVisibility(View.GONE);
        park_illegal_layout.setVisibility(View.VISIBLE);
        if (null != load_parent) {
            load_parent.setVisibility(View.VISIBLE);
        }
        car_text.setText(text);
    }


}
