/*
 * Parameterless use case that asks the repository for the app version. Invoking it runs the call
 * on the IO scheduler and answers on the main thread.
 */
package com.braberel.manager.core.main.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.core.main.repository.MainRepository
import com.braberel.manager.core.util.AppVersion
import io.reactivex.Observable
import javax.inject.Inject

class GetAppVersion @Inject constructor(private val mainRepository: MainRepository) : UseCase<AppVersion, Unit>() {
    override fun run(params: Unit): Observable<AppVersion> = mainRepository.getAppVersion()
}
