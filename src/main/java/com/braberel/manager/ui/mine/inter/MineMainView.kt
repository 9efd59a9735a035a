package com.braberel.manager.ui.mine.inter

/** What the rows of MineFragment ask their screen to do. */
interface MineMainView {
    /**
     * Each method answers a tap on one row; the screen does the rest.
     */
    fun mineMainChangePassWord()

    fun mineMainChangeHeadImage()

    fun mineMainChangePhoneNum()

    /** month is zero-based, as in Calendar. */
    fun mineChangeBirthday(year: Int, month: Int, day: Int)

    /** sexItem: 0 male, 1 female. */
    fun mineSelectSex(sexItem: Int)
}
