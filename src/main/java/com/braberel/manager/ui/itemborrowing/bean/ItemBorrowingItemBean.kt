/*
 * Carries a borrowing order's details, including the borrower's contact, lending and return times,
 * timeout flags, the goods lent and the return records.
 */
package com.braberel.manager.ui.itemborrowing.bean

/**
 * Every field except daysAllowBorrow is nullable, so readers must handle missing values, and the
 * status and timeout flags are plain strings.
 */
data class ItemBorrowingItemBean(
        val orderId:String?,
        val lendStatus:String?,
        val orderGoodsList:List<ItemBorrowingItemLendObjectBean>?,
        val lendUserName:String?,
        val lendUserRoomAddress:String?,
        val lendUserMobile:String?,
        val lendOutTime:String?,
        val planReturnTime:String?,
        val returnTime:String?,
        val lendType:String?,
        val lendUserCompany:String?,
        val isTimeOut:String?,
        val timeOutString:String?,
        val returnRecords:List<ItemBorrowingReturnRecordBean>?,
        val needReturn:Int?,
        val daysAllowBorrow:Int
)
