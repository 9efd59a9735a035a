/*
 * Copies one CommunityGroupsAndExpLocation into LMManagerSharePref and removes part of it again on
 * clear.
 */
package com.braberel.manager.core.util

import android.content.Context

import com.google.gson.Gson
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.main.bean.CommunityGroupsAndExpLocation
import com.braberel.manager.model.bean.MenuTypeBean

object GroupListAndExpLocManager {
    fun save(context: Context, data: CommunityGroupsAndExpLocation) {
        // Null fields are stored as empty strings, and a null group is stored as the empty JSON
        // array "[]".
        LMManagerSharePref.putExpLoc(context, data.expMemoList ?: "")

        val theGroup: List<MenuTypeBean> = data.group ?: emptyList()
        LMManagerSharePref.putMenuGroup(context, Gson().toJson(theGroup))

        LMManagerSharePref.putServiceCenterName(context, data.serviceCenterName ?: "")
        LMManagerSharePref.putServiceCenterRoomId(context, data.serviceCenterRoomId ?: "")
    }

    /**
     * Only the ExpLoc and menu group entries are removed; the service center name and room id
     * written by save stay in place.
     */
    fun clear(context: Context) {
        LMManagerSharePref.removeExpLoc(context)
        LMManagerSharePref.removeMenuGroup(context)
    }

}
