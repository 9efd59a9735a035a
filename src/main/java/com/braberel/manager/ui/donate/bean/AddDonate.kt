package com.braberel.manager.ui.donate.bean

/** The body of a new or edited donation: house, owner, time, item rows and the comma-joined image urls. */
class AddDonate {
    /**
     * null means a new donation; a value means an edit of the saved one with that id.
     */
    var id: String? = null
    var houseId: String = ""
    var userId: String = ""
    var communityId: String = ""
    var intime: String = ""
    var imgs: String = ""
    var details: MutableList<Donate>? = null
}
