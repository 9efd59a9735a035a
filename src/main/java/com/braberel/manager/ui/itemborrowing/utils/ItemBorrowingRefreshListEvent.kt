package com.braberel.manager.ui.itemborrowing.utils

/** Asks the lists of this lendStatus to load again. */
data class ItemBorrowingRefreshListEvent(val status: String?)
