package com.braberel.manager.ui.middlepage.repository

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import io.reactivex.Observable
import javax.inject.Inject

interface MiddlePageRepository {
    /** The projects the leader can open a module in; those whose name contains [keyword] when it is not empty. */
    fun getProjectsForModule(keyword: String): Observable<List<MiddlePageProject>>

    fun getProjectsForTask(type: String): Observable<List<MiddlePageProject>>

    /** The project at the location; an error when there is none. */
    fun getProjectByLocation(longitude: Double, latitude: Double): Observable<MiddlePageProject>

    class Network @Inject constructor(private val service: MiddlePageService) : MiddlePageRepository {
        // A null list becomes empty rather than an error.
        override fun getProjectsForModule(keyword: String) =
            service.getProjectsForModule(keyword).map { checked(it).data ?: emptyList() }

        override fun getProjectsForTask(type: String) =
            service.getProjectsForTask(type).map { checked(it).data ?: emptyList() }

        override fun getProjectByLocation(longitude: Double, latitude: Double) =
            service.getProjectByLocation(longitude, latitude).map {
                // A successful reply without data becomes error "101", so subscribers get an
                // error, never a null project.
                checked(it).data ?: throw ApiException(BaseResp("101", "no project here"))
            }

        // Any status but "100" fails the stream with the whole response, so error handlers get its
        // code and message.
        private fun <T : BaseResp> checked(resp: T): T {
            if (resp.status != "100") throw ApiException(resp)
            return resp
        }
    }
}
