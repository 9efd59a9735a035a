package com.braberel.manager.ui.home.workbench.util

import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth

/**
 * The organisation's common switches as last loaded by the workbench; all off until then.
 */
object CommonAuthManager {

    /**
     * Volatile, so a value written on one thread is seen by readers on another.
     */
    @Volatile
    private var auth: WorkbenchCommonAuth = WorkbenchCommonAuth.NOTHING

    fun update(commonAuth: WorkbenchCommonAuth) {
        auth = commonAuth
    }

    @JvmStatic
    fun hasIDCardOcr(): Boolean = auth.idCardOcr

    @JvmStatic
    fun hasPlateOcr(): Boolean = auth.plateOcr

    @JvmStatic
    fun hasInviteCode(): Boolean = auth.inviteCode
}
