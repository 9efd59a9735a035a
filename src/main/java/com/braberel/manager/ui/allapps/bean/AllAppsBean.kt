package com.braberel.manager.ui.allapps.bean

import com.braberel.manager.model.entity.MainModelEntity

/**
 * The user's common (pinned) apps and all apps by group, as the server lists them.
 */
class AllAppsBean {
    var commonApplication: List<MainModelEntity> = ArrayList()
    var allApplication: List<AllApplicationBean> = ArrayList()

    /** One group of apps: its name and its modules. */
    class AllApplicationBean {
        var moduleName: String? = null
        var moduleList: List<MainModelEntity> = ArrayList()
    }

    /**
     * NOTHING is one shared instance with empty lists; compare by identity and never fill it.
     */
    companion object {
        /** Marker for "no apps loaded". */
        @JvmField
        val NOTHING = AllAppsBean()
    }
}
