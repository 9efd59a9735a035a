package com.braberel.manager.view.newFilterDialogView

/** What a [NewSortPopUpView] reports when a choice is tapped. */
interface NewSortConfirmCallback {
    /**
     * position is the tapped choice's adapter index, counted from zero.
     */
    fun onSortConfirm(position: Int)
}
