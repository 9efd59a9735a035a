package com.braberel.manager.ui.mine.bean

/** A role and the names of the functions it grants. */
class UserRolePermissionsBean(val roleName: String = "", val function: List<String> = emptyList())
