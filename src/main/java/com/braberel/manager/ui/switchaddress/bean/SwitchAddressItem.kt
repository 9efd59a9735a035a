package com.braberel.manager.ui.switchaddress.bean

import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import java.io.Serializable

/** One address a leader can switch to (a project, a company or the group), listed under [groupName]. */
data class SwitchAddressItem(
    val addressId: String,
    val addressName: String,
    val groupName: String
) : Serializable {
    /**
     * The item does not carry its type; the caller passes that of its tab (1, 2 or 3).
     */
    fun toCurrentSelectedAddress(type: Int) = CurrentSelectedAddress(type, addressId, addressName)
}
