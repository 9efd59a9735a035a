package com.braberel.manager.ui.switchaddress.util

/**
 * 当前选中态的地址bean
 */
data class CurrentSelectedAddress(val type: Int,val addressId:String,val addressName:String)
