package com.braberel.manager.ui.itemout.news

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText

/** Caps an edit text's length and reports how many characters remain as the user types. */
class RemainingTextHelper(private val editText: EditText) {

    /**
     * Until setMaxLength is called there is no cap, and the remaining count is Int.MAX_VALUE minus
     * the length.
     */
    private var maxLength = Int.MAX_VALUE
    private var watcher: ((Int) -> Unit)? = null

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, with a cap of 200 and 15 characters typed the watcher hears 185.
                watcher?.invoke(maxLength - (s?.length ?: 0))
            }
        })
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        // Replaces every filter the edit text had.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** Hears the remaining count now and after each change. */
    fun setMaxLengthWatcher(watcher: (Int) -> Unit) {
        this.watcher = watcher
        // Called at once, so the count is right before the first keystroke.
        watcher(maxLength - editText.length())
    }
}
