/*
 * Describes one lent good: its category, name, picture, and its lent, returned and outstanding
 * counts.
 */
package com.braberel.manager.ui.itemborrowing.bean

/**
 * The counts are kept as nullable strings; needReturn defaults to 1, while daysAllowBorrow has no
 * default.
 */
data class ItemBorrowingItemLendObjectBean(
        val categoryName:String?,
        val goodsId:String?,
        val goodsName:String?,
        val goodsPicture:String?,
        val lendNum:String?,
        val noReturnNum:String?,
        val returnNum:String?,
        val needReturn : Int=1,
        val daysAllowBorrow:Int
)
