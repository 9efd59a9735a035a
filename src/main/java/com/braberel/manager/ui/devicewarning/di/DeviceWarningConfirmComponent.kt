/*
 * Dagger subcomponent that injects DeviceWarningDealActivity; its Builder takes no modules and
 * build() creates it.
 */
package com.braberel.manager.ui.devicewarning.di

import com.braberel.manager.ui.devicewarning.DeviceWarningDealActivity
import dagger.Subcomponent

@Subcomponent
interface DeviceWarningConfirmComponent {
    fun inject(deviceWarningDealActivity: DeviceWarningDealActivity)

    @Subcomponent.Builder
    interface Builder {
        fun build(): DeviceWarningConfirmComponent
    }
}
