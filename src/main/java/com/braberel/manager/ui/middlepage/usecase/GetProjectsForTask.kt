/*
 * Lists the projects for one kind of task by passing the task type to the repository and returning
 * its result unchanged.
 */
package com.braberel.manager.ui.middlepage.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetProjectsForTask @Inject constructor(private val repository: MiddlePageRepository) :
    UseCase<List<MiddlePageProject>, GetProjectsForTask.Params>() {

    override fun run(params: Params): Observable<List<MiddlePageProject>> = repository.getProjectsForTask(params.type)

    data class Params(val type: String)
}
