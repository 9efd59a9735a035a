/*
 * Dagger subcomponent that injects a SwitchAddressListFragment; its Builder takes no arguments
 * before build.
 */
package com.braberel.manager.ui.switchaddress.di

import com.braberel.manager.ui.switchaddress.SwitchAddressListFragment
import dagger.Subcomponent

@Subcomponent
interface SwitchAddressComponent {
    fun inject(switchAddressListFragment: SwitchAddressListFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): SwitchAddressComponent
    }
}
