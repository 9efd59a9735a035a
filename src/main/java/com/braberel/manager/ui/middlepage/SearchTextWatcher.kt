package com.braberel.manager.ui.middlepage

import android.text.Editable
import android.text.TextWatcher

/** Hands each change of the search box to the project list's search. */
class SearchTextWatcher(private val fragment: MiddlePageModuleFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs after every edit, so each keystroke searches; a null text searches for the empty
     * string.
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.search(s?.toString().orEmpty())
    }
}
