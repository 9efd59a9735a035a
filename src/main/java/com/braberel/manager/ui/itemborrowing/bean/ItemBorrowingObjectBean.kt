/*
 * Holds one borrowable item with the quantity chosen, whether it must be returned and for how many
 * days. It is Serializable, so it can travel in Intent extras.
 */
package com.braberel.manager.ui.itemborrowing.bean

import java.io.Serializable

data class ItemBorrowingObjectBean(
        var categoryName: String?,
        //物品ID
        val goodsId: String?,
        //物品名称
        val goodsName: String?,
        //物品图片
        val goodsPicture: String?,
        //剩余数量
        val surplusNum: String?,
        //借用多少
        var selectedNum: Int = 0,
        //是否需要归还
        var needReturn: Int = 1,
        //可借用多久
        var daysAllowBorrow: Int
) : Serializable
