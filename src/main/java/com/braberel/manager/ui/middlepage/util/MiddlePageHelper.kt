package com.braberel.manager.ui.middlepage.util

import android.preference.PreferenceManager
import androidx.core.content.edit
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.core.util.GroupListAndExpLocManager
import com.braberel.manager.core.util.LeaderCommunityManager
import com.wi.share.xiang.yuan.Server

/**
 * 用于管理中间页的临时小区信息和定位项目信息
 */
object MiddlePageHelper {

    /**
     * Looked up on first access, and every method here reads and writes this same default
     * SharedPreferences store through it.
     */
    private val defaultSP by lazy { PreferenceManager.getDefaultSharedPreferences(LMmanagerApplicaotion.context) }

    /**
     * The tmp keys hold the actively chosen community; the located keys hold the last located
     * community plus the time it was saved, in milliseconds.
     */
    private const val SP_KEY_TMP_COMMUNITY_ID = "tmp_community_id"
    private const val SP_KEY_TMP_COMMUNITY_NAME = "tmp_community_name"
    private const val SP_KEY_LOCATED_COMMUNITY_ID = "located_community_id"
    private const val SP_KEY_LOCATED_COMMUNITY_NAME = "located_community_name"
    private const val SP_KEY_LOCATED_COMMUNITY_TIME = "located_community_time"
    /**
     * 10 × 60 × 1000 = 600,000 ms, which is ten minutes.
     */
    private const val MAX_LOCATION_CACHE_TIME = 10 * 60 * 1000L //最大定位的时间

    //保存临时小区信息 //LeaderCommunityManager.setNewCommunityId(newId) 不要忘记对其进行设置，否则一些模块中使用LeaderCommunityManager.getCurCommunityId()还是用的切换前小区
    fun saveTempCommunityInfo(
        newCommunityId: String,
        newCommunityName: String,
        mainViewModel: MainViewModel? = null
    ) {
        // Read before anything is written, so the comparison below sees the previous temp id; an
        // absent key reads as "".
        val tmpCommunityId = defaultSP.getString(SP_KEY_TMP_COMMUNITY_ID, "")
        // First, so that the group list fetched below is asked for the new community.
        //更新主动设置小区
        LeaderCommunityManager.setNewCommunityId(newCommunityId)
        // When the id is unchanged, the server call, the saved name and the group-list refresh are
        // all skipped, so a new name for the same id is not stored.
        if(tmpCommunityId != newCommunityId) {
            //更新服务器临时小区信息
            Server.I.setTempCommunityId(newCommunityId)
            //更新临时小区本地数据
            defaultSP.edit {
                putString(SP_KEY_TMP_COMMUNITY_ID, newCommunityId)
                putString(SP_KEY_TMP_COMMUNITY_NAME, newCommunityName)
            }
            //传入mainViewModel时，刷新用户列表相关信息
            if(mainViewModel != null) {
                // Runs only when a view model is passed; the clear comes first so the fetch starts
                // after the stored group data is gone.
                GroupListAndExpLocManager.clear(LMmanagerApplicaotion.context)
                mainViewModel.getGroupListAndExpLoc()
            }
        }
    }

    //保存定位的小区信息
    fun saveLocatedCommunityInfo(communityId: String, communityName: String) {
        defaultSP.edit {
            putString(SP_KEY_LOCATED_COMMUNITY_ID, communityId)
            putString(SP_KEY_LOCATED_COMMUNITY_NAME, communityName)
            // Read by isLocatedProjectValid to measure how old the located entry is.
            putLong(SP_KEY_LOCATED_COMMUNITY_TIME, System.currentTimeMillis())
        }
    }

    //定位的小区信息还在有效期内
    fun isLocatedProjectValid(): Boolean {
        // A missing or empty located id means invalid, whatever the saved time.
        if(defaultSP.getString(SP_KEY_LOCATED_COMMUNITY_ID, null).isNullOrEmpty()) return false
        val time = defaultSP.getLong(SP_KEY_LOCATED_COMMUNITY_TIME, 0)
        // Example: saved at 1,000,000 and checked at 1,500,000 gives 500,000 < 600,000, so valid;
        // checked at 1,700,000 gives 700,000, so expired.
        return System.currentTimeMillis() - time < MAX_LOCATION_CACHE_TIME
    }

    //将定位的小区切换为临时小区
    fun saveLocatedCommunityAsTempCommunity() {
        // No view model is passed, so the group list is not refreshed here; a missing key turns
        // into the string "null" through toString().
        saveTempCommunityInfo(
            defaultSP.getString(SP_KEY_LOCATED_COMMUNITY_ID, null).toString(),
            defaultSP.getString(SP_KEY_LOCATED_COMMUNITY_NAME, null).toString()
        )
    }

    //删除定位小区缓存信息
    fun removeLocatedCommunityInfo() {
        // With all three keys gone, isLocatedProjectValid returns false until
        // saveLocatedCommunityInfo runs again.
        defaultSP.edit {
            remove(SP_KEY_LOCATED_COMMUNITY_ID)
            remove(SP_KEY_LOCATED_COMMUNITY_NAME)
            remove(SP_KEY_LOCATED_COMMUNITY_TIME)
        }
    }

    fun getLocatedCommunityId(): String {
        // Returns "" when nothing is stored.
        return defaultSP.getString(SP_KEY_LOCATED_COMMUNITY_ID, "").toString()
    }

    fun getTempCommunityId(): String {
        return defaultSP.getString(SP_KEY_TMP_COMMUNITY_ID, "").toString()
    }

    fun getTempCommunityName(): String {
        return defaultSP.getString(SP_KEY_TMP_COMMUNITY_NAME, "").toString()
    }



    //清除临时小区信息
    fun removeTempCommunityInfo() {
        // After this, the next saveTempCommunityInfo compares against "" and takes its update
        // branch for any non-empty id.
        Server.I.setTempCommunityId(null)
        defaultSP.edit {
            remove(SP_KEY_TMP_COMMUNITY_ID)
            remove(SP_KEY_TMP_COMMUNITY_NAME)
        }
    }
}
