package com.braberel.manager.ui.addressbook.bean

/**
 * Which address-book tabs the signed-in user may see.
 */
class AddressBookPermissionEntity {
    /**
     * Each flag is false unless set.
     */
    var isInnerContactView: Boolean = false
    var isHouseOwnerView: Boolean = false
    var isOutContactView: Boolean = false
}
