/*
 * Dagger subcomponent that injects the task and module middle-page fragments; a parent component
 * creates it through the Builder.
 */
package com.braberel.manager.ui.middlepage.di

import com.braberel.manager.ui.middlepage.MiddlePageModuleFragment
import com.braberel.manager.ui.middlepage.MiddlePageTaskFragment
import dagger.Subcomponent

@Subcomponent
interface MiddlePageComponent {
    fun inject(middlePageTaskFragment: MiddlePageTaskFragment)

    fun inject(middlePageModuleFragment: MiddlePageModuleFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): MiddlePageComponent
    }
}
