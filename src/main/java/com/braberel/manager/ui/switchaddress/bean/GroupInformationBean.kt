package com.braberel.manager.ui.switchaddress.bean

/** The company a community or organisation belongs to. */
data class GroupInformationBean(val companyId: String, val companyName: String)
