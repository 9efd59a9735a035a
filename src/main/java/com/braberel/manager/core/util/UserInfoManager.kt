package com.braberel.manager.core.util

import com.braberel.manager.app.LMManagerSharePref

/** The signed-in user's profile as the workbench last loaded it (kept with the login's preferences). */
object UserInfoManager {
    fun getUserBirthday(): String = LMManagerSharePref.getUserProfile("birthday")

    /**
     * Avatar and name have their own getters; the rest are read by profile key, so these key
     * strings must match the stored ones.
     */
    fun getUserAvatarUrl(): String = LMManagerSharePref.getUserImgUrl()

    /** "1" male, "2" female. */
    fun getUserGender(): String = LMManagerSharePref.getUserProfile("sex")

    fun getUserName(): String = LMManagerSharePref.getUserName()

    fun getUserPhone(): String = LMManagerSharePref.getUserProfile("mobileNum")

    fun getUserActor(): String = LMManagerSharePref.getUserProfile("userActor")
}
