/*
 * Dagger subcomponent that injects DeviceWarningDetailActivity's fields; its Builder takes no
 * modules and only builds it.
 */
package com.braberel.manager.ui.devicewarning.di

import com.braberel.manager.ui.devicewarning.DeviceWarningDetailActivity
import dagger.Subcomponent

@Subcomponent
interface DeviceWarningDetailComponent {
    fun inject(deviceWarningDetailActivity: DeviceWarningDetailActivity)

    @Subcomponent.Builder
    interface Builder {
        fun build(): DeviceWarningDetailComponent
    }
}
