package com.braberel.manager.ui.addressbook.bean

/**
 * A company or project to pick before its contact list opens.
 */
class FilterBean {
    /**
     * Both start as empty strings when not filled in.
     */
    var orgId: String = ""
    var orgName: String = ""
}
