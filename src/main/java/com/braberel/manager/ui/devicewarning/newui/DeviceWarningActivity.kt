package com.braberel.manager.ui.devicewarning.newui

import com.braberel.manager.ui.devicewarning.DeviceWarningListActivity

/** The device-warning module's entry (module 3702015): the warning list. */
class DeviceWarningActivity : DeviceWarningListActivity()
