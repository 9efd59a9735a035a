/*
 * Holds a category's name together with its count of selected objects.
 */
package com.braberel.manager.ui.itemborrowing.bean

data class ItemBorrowingCategoryTabBean(val categoryName:String, val selectedObjectsNum:Int)
