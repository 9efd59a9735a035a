package com.braberel.manager.ui.itemborrowing.bean

/** One return of an order's objects: when, and the remark given. */
data class ItemBorrowingReturnRecordBean(val returnTime: String?, val remark: String?)
