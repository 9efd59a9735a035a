package com.braberel.manager.ui.user.view

/** The sign-in screen's side of the user-name form: signs in with the name and the password's MD5. */
interface UserLoginListener {
    fun signIn(userName: String, password: String, type: String)
}
