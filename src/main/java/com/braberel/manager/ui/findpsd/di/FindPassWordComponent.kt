/*
 * Dagger subcomponent that injects FindPassWordFragment and SetNewPassWordActivity; its Builder
 * takes no arguments, so it relies on the parent graph alone.
 */
package com.braberel.manager.ui.findpsd.di

import com.braberel.manager.ui.findpsd.SetNewPassWordActivity
import com.braberel.manager.ui.findpsd.fragment.FindPassWordFragment
import dagger.Subcomponent

@Subcomponent
interface FindPassWordComponent {
    fun inject(findPassWordFragment: FindPassWordFragment)

    fun inject(setNewPassWordActivity: SetNewPassWordActivity)

    @Subcomponent.Builder
    interface Builder {
        fun build(): FindPassWordComponent
    }
}
