package com.braberel.manager.ui.user.view

/** The sign-in screen's side of the phone form: asks for a code, then signs in with phone and code. */
interface PhoneLoginListener {
    fun getVerificationCode(phone: String)

    fun signIn(phone: String, code: String, type: String)
}
