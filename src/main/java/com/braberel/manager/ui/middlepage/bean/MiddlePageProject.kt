package com.braberel.manager.ui.middlepage.bean

/** A project (community) a leader can open a module or task in, listed under its region. */
data class MiddlePageProject(
    val communityId: String,
    val communityName: String,
    val regionId: String,
    val regionName: String
)
