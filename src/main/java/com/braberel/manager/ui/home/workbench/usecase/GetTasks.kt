/*
 * Returns the repository's tasks observable unchanged; the view model zips it with user info and
 * switches, with no fallback for it, so a failure here fails that whole refresh.
 */
package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTasks
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The user's to-do and plan tasks.
 */
class GetTasks @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<WorkbenchTasks, Unit>() {

    override fun run(params: Unit): Observable<WorkbenchTasks> = workbenchRepository.getTasks()
}
