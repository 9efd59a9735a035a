package com.braberel.manager.ui.findpsd.inter

/** The host of the find-password form: goes on to set the new password once the code is verified. */
interface FindPassWordFragmentListener {
    /**
     * verCode is the code just verified, to be sent again with the new password.
     */
    fun toSetNewPassWord(phone: String, verCode: String)
}
