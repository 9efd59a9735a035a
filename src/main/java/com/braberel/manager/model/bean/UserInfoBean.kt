package com.braberel.manager.model.bean

import java.io.Serializable

/** A resident (owner, inviter, express recipient): id, name, phone and community. */
data class UserInfoBean(var userId: String = "", var userName: String = "", var userPhone: String? = null,
                        var communityId: String = "") : Serializable
