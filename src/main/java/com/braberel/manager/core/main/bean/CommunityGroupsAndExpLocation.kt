package com.braberel.manager.core.main.bean

import com.braberel.manager.model.bean.MenuTypeBean

/**
 * The current community's work groups, express storage locations and service centre.
 */
class CommunityGroupsAndExpLocation(
        val expMemoList: String?,
        val group: List<MenuTypeBean>?,
        val serviceCenterName: String?,
        val serviceCenterRoomId: String?
)
