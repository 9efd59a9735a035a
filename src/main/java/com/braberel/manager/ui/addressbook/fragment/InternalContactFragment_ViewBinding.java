/*
 * Wires two views inside source to the fragment: the platform-headquarters row calls
 * onPlatformHeadquartersClick and the search view calls onSearchClicked, each through a debouncing
 * click listener. Both views are kept in fields so unbind can later detach their listeners. unbind
 * clears the target first and may run only once.
 */
package com.braberel.manager.ui.addressbook.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;

/**
 * Binds the fragment's two click handlers: the platform-headquarters row and the search box.
 */
public class InternalContactFragment_ViewBinding implements Unbinder {
    private InternalContactFragment target;

    private View view7f0904a1;
    private View view7f0907c2;

    public InternalContactFragment_ViewBinding(final InternalContactFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source lacks the id, and the quoted text names the handler
        // in that error.
        view = Utils.findRequiredView(source, R.id.ll_platform_headquarters, "method 'onPlatformHeadquartersClick'");
        view7f0904a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlatformHeadquartersClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'onSearchClicked'");
        view7f0907c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one leaves the target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops their references to the fragment, and nulling the fields
        // drops the views.
        view7f0904a1.setOnClickListener(null);
        view7f0904a1 = null;
        view7f0907c2.setOnClickListener(null);
        view7f0907c2 = null;
    }
}
