/*
 * Returns the repository's unread-notice count as it is; unlike the use cases that save their
 * results, it stores nothing, and Unit fills the unused parameter.
 */
package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * How many notices the user has not read.
 */
class GetNoticeCount @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<Int, Unit>() {

    override fun run(params: Unit): Observable<Int> = workbenchRepository.getNoticeCount()
}
