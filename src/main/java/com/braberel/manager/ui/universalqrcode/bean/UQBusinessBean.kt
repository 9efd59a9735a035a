package com.braberel.manager.ui.universalqrcode.bean

/** What a universal QR code stands for: the kind of business ("decoration", "activity"), its id and name. */
class UQBusinessBean(val code: String?, val businessType: String?, val businessId: String?, val businessName: String?)
