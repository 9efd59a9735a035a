/*
 * A data holder whose no-argument construction yields the default business key and business type
 * 10.
 */
package com.braberel.manager.core.main.bean

data class FaceBody(
        val businessKey: String = "app_module_wg",
        val businessType: Int = 10
)
