/*
 * Lists the projects available for modules, filtered by keyword; the default empty keyword asks
 * for every project, as the view model's full list does.
 */
package com.braberel.manager.ui.middlepage.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetProjectsForModule @Inject constructor(private val repository: MiddlePageRepository) :
    UseCase<List<MiddlePageProject>, GetProjectsForModule.Params>() {

    override fun run(params: Params): Observable<List<MiddlePageProject>> = repository.getProjectsForModule(params.keyword)

    data class Params(val keyword: String = "")
}
