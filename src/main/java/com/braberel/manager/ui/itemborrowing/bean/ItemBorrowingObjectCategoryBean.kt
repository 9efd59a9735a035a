package com.braberel.manager.ui.itemborrowing.bean

/** One category of objects that can be lent, with its objects. */
data class ItemBorrowingObjectCategoryBean(val categoryName: String?, val goodsList: List<ItemBorrowingObjectBean>?)
