package com.braberel.manager.ui.venue

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 场馆预订 (title and opening extras only). */
class VenueBookingListActivity : JumpTargetActivity(R.string.title_venue)
