/*
 * Declares what the application graph hands out. It offers member injection for the application
 * and the base screens, and one builder per feature subcomponent, from which each screen builds
 * its own child graph.
 */
package com.braberel.manager.core.di

import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.ui.devicewarning.di.DeviceWarningConfirmComponent
import com.braberel.manager.ui.devicewarning.di.DeviceWarningDetailComponent
import com.braberel.manager.ui.devicewarning.di.DeviceWarningListComponent
import com.braberel.manager.ui.findpsd.di.FindPassWordComponent
import com.braberel.manager.ui.home.workbench.di.WorkbenchComponent
import com.braberel.manager.ui.middlepage.di.MiddlePageComponent
import com.braberel.manager.ui.switchaddress.di.SwitchAddressComponent

/**
 * The application's object graph. Its implementation, DaggerApplicationComponent, is checked in, so this
 * interface carries no @Component (Dagger would write a second one).
 */
interface ApplicationComponent {
    /**
     * Called in the application's onCreate right after the graph is created.
     */
    fun inject(application: LMmanagerApplicaotion)
    fun inject(activity: BaseActivity)
    /**
     * Renaming or adding any method here means changing the checked-in implementation too, since
     * nothing regenerates it.
     */
    fun findPassWordComponet(): FindPassWordComponent.Builder
    fun switchAddressComponent(): SwitchAddressComponent.Builder
    fun workbenchComponent(): WorkbenchComponent.Builder
    fun middlePageComponent(): MiddlePageComponent.Builder
    fun deviceWarningListComponent(): DeviceWarningListComponent.Builder
    fun deviceWarningDetailComponent(): DeviceWarningDetailComponent.Builder
    fun deviceWarningConfirmComponent(): DeviceWarningConfirmComponent.Builder
}
