package com.braberel.manager.ui.notification.interfaces

/**
 * Callbacks from a page shown by WebViewTemplateUtils.
 */
interface OperaterClickListener {
    /** An operation link of the page was tapped; event is its name. */
    fun onOperateClick(event: String?)

    /** The page finished loading with this title. */
    fun setTitle(title: String?)

    /** The page asks for the close button. */
    fun setCloseVisible()
}
