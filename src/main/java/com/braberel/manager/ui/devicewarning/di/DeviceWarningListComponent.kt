/*
 * Dagger subcomponent that injects DeviceWarningListActivity; the activity builds it from the app
 * component in setContent.
 */
package com.braberel.manager.ui.devicewarning.di

import com.braberel.manager.ui.devicewarning.DeviceWarningListActivity
import dagger.Subcomponent

@Subcomponent
interface DeviceWarningListComponent {
    fun inject(deviceWarningListActivity: DeviceWarningListActivity)

    @Subcomponent.Builder
    interface Builder {
        fun build(): DeviceWarningListComponent
    }
}
