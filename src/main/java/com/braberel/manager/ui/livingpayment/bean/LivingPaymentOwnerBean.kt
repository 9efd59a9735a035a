package com.braberel.manager.ui.livingpayment.bean

import java.io.Serializable

/** An owner of a house, as the owner chooser returns it. */
class LivingPaymentOwnerBean(var id: String = "", var userName: String = "", var mobileNum: String = "") : Serializable
