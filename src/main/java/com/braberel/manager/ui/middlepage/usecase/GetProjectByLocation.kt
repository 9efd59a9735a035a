/*
 * Looks up the project at a pair of coordinates. It passes them to the repository in
 * longitude-then-latitude order, and when there is no project there the result is an error.
 */
package com.braberel.manager.ui.middlepage.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.repository.MiddlePageRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetProjectByLocation @Inject constructor(private val repository: MiddlePageRepository) :
    UseCase<MiddlePageProject, GetProjectByLocation.Params>() {

    override fun run(params: Params): Observable<MiddlePageProject> =
        repository.getProjectByLocation(params.longitude, params.latitude)

    data class Params(val longitude: Double, val latitude: Double)
}
