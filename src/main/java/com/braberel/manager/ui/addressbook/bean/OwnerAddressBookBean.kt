package com.braberel.manager.ui.addressbook.bean

/**
 * One owner in the owner address book: name, mobile and the room the owner lives in.
 */
class OwnerAddressBookBean {
    /**
     * All four start as empty strings when not filled in.
     */
    var userName: String = ""
    var mobileNum: String = ""
    var roomAddress: String = ""
    var orgName: String = ""
}
