package com.braberel.manager.ui.user.bean

/** What the server answers to a sign-in: the token and the user the rest of the app reads. */
class LoginBean {
    var token: String? = null
    var userId: String? = null
    var userType: String? = null
    var userName: String? = null
    var loginName: String? = null
    var mobile: String? = null
    var orgId: String? = null
    var orgName: String? = null
    var headImg: String? = null
    /** the community the user works in */
    var communityId: String? = null
}
