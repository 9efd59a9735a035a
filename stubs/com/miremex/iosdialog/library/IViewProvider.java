// Stand-in for the iOS-style dialog library com.miremex.iosdialog: the row provider of its scroll picker.
package com.miremex.iosdialog.library;

import android.view.View;

/** Makes and fills the picker's rows: the row layout, a value bound to a row, and the current row's look. */
public interface IViewProvider<T> {
    int resLayout();

    void onBindView(View view, T t);

    void updateView(View view, boolean isCurrent);
}
