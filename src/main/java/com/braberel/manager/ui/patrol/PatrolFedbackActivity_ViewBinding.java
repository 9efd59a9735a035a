/*
 * Looks up the feedback screen's views by id in a source view and stores them in the activity's
 * fields, throwing if any required view is missing. Both commit buttons call the activity's
 * onClick through debounced listeners. unbind undoes all of this: it nulls the fields and removes
 * both listeners, and it throws if called a second time.
 */
package com.braberel.manager.ui.patrol;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;

/**
 * Binds the patrol feedback screen's photos, remark, panel list and the two commit buttons (both go to onClick).
 */
public class PatrolFedbackActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; this is how a second unbind is detected.
     */
    private PatrolFedbackActivity target;

    /**
     * Held only so that unbind can remove its listener.
     */
    private View viewCommitLatter;

    private View viewCommitNow;

    public PatrolFedbackActivity_ViewBinding(PatrolFedbackActivity target) {
        // Uses the window's decor view, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public PatrolFedbackActivity_ViewBinding(final PatrolFedbackActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException, naming the field from the description string, if the id is
        // absent or the view is not an ImageView.
        target.camareImg1 = Utils.findRequiredViewAsType(source, R.id.camare_img1, "field 'camareImg1'", ImageView.class);
        target.camareImg2 = Utils.findRequiredViewAsType(source, R.id.camare_img2, "field 'camareImg2'", ImageView.class);
        target.camareImg3 = Utils.findRequiredViewAsType(source, R.id.camare_img3, "field 'camareImg3'", ImageView.class);
        target.camareImg4 = Utils.findRequiredViewAsType(source, R.id.camare_img4, "field 'camareImg4'", ImageView.class);
        target.memoEdit = Utils.findRequiredViewAsType(source, R.id.memo_edit, "field 'memoEdit'", EditText.class);
        // The view is found once and serves both as the field and as the click target; the
        // description names both for the error message.
        view = Utils.findRequiredView(source, R.id.commit_latter, "field 'commitLatter' and method 'onClick'");
        target.commitLatter = Utils.castView(view, R.id.commit_latter, "field 'commitLatter'", TextView.class);
        viewCommitLatter = view;
        // The listener captures target, so the activity stays reachable through this view until
        // unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.commit_now, "field 'commitNow' and method 'onClick'");
        target.commitNow = Utils.castView(view, R.id.commit_now, "field 'commitNow'", TextView.class);
        viewCommitNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPanel = Utils.findRequiredViewAsType(source, R.id.ll_panel, "field 'llPanel'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PatrolFedbackActivity target = this.target;
        // A second call fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.camareImg1 = null;
        target.camareImg2 = null;
        target.camareImg3 = null;
        target.camareImg4 = null;
        target.memoEdit = null;
        target.commitLatter = null;
        target.commitNow = null;
        target.llPanel = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // activity.
        viewCommitLatter.setOnClickListener(null);
        viewCommitLatter = null;
        viewCommitNow.setOnClickListener(null);
        viewCommitNow = null;
    }
}
