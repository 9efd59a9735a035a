package com.braberel.manager.core.util

import android.content.Context
import com.braberel.manager.app.LMmanagerApplicaotion
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The per-module permission items (view, assign, close, ...) that come with the module list;
 * each module's items are kept under its own key until the next list replaces them.
 */
object SpecificPermissionManager {
    private const val FILE = "specific_permissions"

    /**
     * Each module has a fixed key; the isGranted calls below must use the same key strings.
     */
    fun updateDevicePatrolPermissions(items: JsonObject?) = save("device_patrol", items)
    fun updateDeviceMaintPermissions(items: JsonObject?) = save("device_maint", items)
    fun updateMeterReadingPermissions(items: JsonObject?) = save("meter_reading", items)
    fun updateInspectionPermissions(items: JsonObject?) = save("inspection", items)
    fun updateServiceOrderPermissions(items: JsonObject?) = save("service_order", items)
    fun updateMyServiceOrderPermissions(items: JsonObject?) = save("my_service_order", items)
    fun updateBusinessOrderPermissions(items: JsonObject?) = save("business_order", items)
    fun updateMyBusinessOrderPermissions(items: JsonObject?) = save("my_business_order", items)
    fun updateSharedParkingPermissions(items: JsonObject?) = save("shared_parking", items)
    fun updateOwnersInquiryPermissions(items: JsonObject?) = save("owners_inquiry", items)

    /** The inspection module's items grant "assign" = "1": tasks may be handed to others. */
    @JvmStatic
    fun hasInspectionAssignPermission(): Boolean = isGranted("inspection", "assign")

    /** The device-patrol module's items grant "assign" = "1". */
    @JvmStatic
    fun hasDevicePatrolAssignPermission(): Boolean = isGranted("device_patrol", "assign")

    /**
     * False when the module's items were never saved, the text isn't a JSON object, or the item is
     * missing, not a primitive or not "1".
     */
    private fun isGranted(key: String, item: String): Boolean {
        val saved = LMmanagerApplicaotion.context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null)
                ?: return false
        return try {
            val value = JsonParser.parseString(saved).asJsonObject.get(item)
            // asString also takes numbers: {"assign":1} and {"assign":"1"} both grant,
            // {"assign":"0"} doesn't.
            value != null && value.isJsonPrimitive && value.asString == "1"
        } catch (e: RuntimeException) {
            false
        }
    }

    private fun save(key: String, items: JsonObject?) {
        LMmanagerApplicaotion.context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .edit().putString(key, items?.toString() ?: "{}").apply()
    }
}
