/*
 * Dagger subcomponent that injects WorkbenchFragment. Its Builder takes no arguments, so the
 * parent component creates it with build() alone.
 */
package com.braberel.manager.ui.home.workbench.di

import com.braberel.manager.ui.home.workbench.WorkbenchFragment
import dagger.Subcomponent

/**
 * Injects the workbench screen (its view-model factory).
 */
@Subcomponent
interface WorkbenchComponent {

    fun inject(workbenchFragment: WorkbenchFragment)

    @Subcomponent.Builder
    interface Builder {
        fun build(): WorkbenchComponent
    }
}
