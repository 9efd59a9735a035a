/*
 * Keeps a per-user list of recently used apps in the "CACHE_DB" SharedPreferences file, stored as
 * JSON under the current user id. putAppToCache moves the given app to the front, drops any older
 * copy, trims the list to DB_LENGTH, writes it back and broadcasts an AllAppsEvent of type 2.
 * alwaysUseAppList reads the same list and keeps only apps the user has permission for. The key
 * and the preferences are looked up on every access, so the stored list follows whichever user id
 * is current.
 */
package com.braberel.manager.ui.allapps.pres

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.allapps.event.AllAppsEvent
import com.braberel.manager.ui.notification.utils.GsonUtils
import com.braberel.manager.uitls.ModelPermissionUtils
import com.braberel.manager.uitls.RxBus

class AppCacheManager {
    companion object {

        private const val DB_NAME = "CACHE_DB"
        /**
         * Upper bound on stored entries, enforced in addAndFilter.
         */
        private const val DB_LENGTH = 9

        @JvmStatic
        val alwaysUseAppList: AllAppsBean.AllApplicationBean
            get() {
                val alwaysBean = AllAppsBean.AllApplicationBean()
                alwaysBean.moduleName = "最近使用"
                val allAppsBeanList = getAppListFromCache()
                val filter = ArrayList<MainModelEntity>()

                // Permission is checked at read time, so a stored app the user can no longer use
                // is hidden but stays in the cache.
                allAppsBeanList.filterTo(filter){
                    ModelPermissionUtils.hasPermissionFor(it.code)
                }

                alwaysBean.moduleList = filter

                return alwaysBean

            }

        fun putAppToCache(bean: MainModelEntity) {
            val preferences = preferences

            // getString is nullable in Kotlin, so toString turns a missing value into text. An
            // absent key yields the empty default and takes the firstAdd path.
            val json: String = preferences.getString(key, "").toString()

            val list: List<MainModelEntity> = if (json.isEmpty()) firstAdd(bean) else addAndFilter(bean, json)

            val outlist = Gson().toJson(list)

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so listeners reacting to the event already read the new list.
            preferences.edit().putString(key, outlist).apply()
            updateList()
        }

        private fun updateList() {
            val event = AllAppsEvent()
            event.eventType = 2
            RxBus.getInstance().send(event)
        }

        fun getAppListFromCache(): List<MainModelEntity> {
            val json = preferences.getString(key, "")
            return if (json == null || json.isEmpty()) ArrayList() else GsonUtils.parse(json)
        }

        private fun addAndFilter(bean: MainModelEntity, json: String): List<MainModelEntity> {
            val list: List<MainModelEntity> = GsonUtils.parse(json)
            val outList = ArrayList<MainModelEntity>()

            // Removing any entry with the same code first is what makes a repeat use move the app
            // to the front instead of duplicating it.
            for (appBean in list.filter { it.code != bean.code }) {
                outList.add(appBean)
            }

            // Example: a stored list of 9 distinct codes plus a new code drops the last entry, and
            // inserting at index 0 gives 9 again. If the code was already stored, the filter
            // leaves 8, nothing is trimmed, and the result is again 9.
            if (outList.size == DB_LENGTH) {
                outList.removeAt(outList.size - 1)
            }

            outList.add(0, bean)

            return outList
        }

        private fun firstAdd(bean: MainModelEntity): List<MainModelEntity> {
            val list = ArrayList<MainModelEntity>()
            list.add(bean)
            return list
        }

        private val key: String
            get() {
                // The user id doubles as the key, giving each user a separate list in the same
                // file.
                return LMManagerSharePref.getUserId()
            }

        private val preferences: SharedPreferences
            get() {
                return LMmanagerApplicaotion.context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE)
            }
    }


}
