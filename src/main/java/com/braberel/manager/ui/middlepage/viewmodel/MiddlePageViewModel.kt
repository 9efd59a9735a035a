/*
 * Runs the three middle-page use cases and publishes each result in its own LiveData, so the
 * screens only observe. The module list and the keyword search both use GetProjectsForModule, but
 * they write to different LiveData, so a search never replaces the full list. Every subscription
 * is collected in a CompositeDisposable and cleared when the view model is cleared.
 */
package com.braberel.manager.ui.middlepage.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.usecase.GetProjectByLocation
import com.braberel.manager.ui.middlepage.usecase.GetProjectsForModule
import com.braberel.manager.ui.middlepage.usecase.GetProjectsForTask
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class MiddlePageViewModel @Inject constructor(
    private val projectsForTaskUseCase: GetProjectsForTask,
    private val projectsForModuleUseCase: GetProjectsForModule,
    private val projectByLocationUseCase: GetProjectByLocation
) : ViewModel() {
    /**
     * Every request is added here so that onCleared can stop them all together.
     */
    private val disposables = CompositeDisposable()

    private val _projectsForModule = MutableLiveData<List<MiddlePageProject>>()
    val projectsForModule: LiveData<List<MiddlePageProject>> = _projectsForModule

    private val _projectsForTask = MutableLiveData<List<MiddlePageProject>>()
    val projectsForTask: LiveData<List<MiddlePageProject>> = _projectsForTask

    private val _searchResult = MutableLiveData<List<MiddlePageProject>>()
    val searchResult: LiveData<List<MiddlePageProject>> = _searchResult

    private val _projectByLocation = MutableLiveData<MiddlePageProject>()
    val projectByLocation: LiveData<MiddlePageProject> = _projectByLocation

    private val _defaultError = MutableLiveData<BaseResp>()
    val defaultError: LiveData<BaseResp> = _defaultError

    /**
     * Both list requests and search send failures here as a BaseResp that the screen can show.
     */
    private val errorConsumer = object : ErrorConsumer() {
        override fun onError(resp: BaseResp) {
            _defaultError.value = resp
        }
    }

    fun getProjectsForModule() {
        // Params() uses an empty keyword, which asks for the unfiltered list.
        disposables.add(projectsForModuleUseCase(GetProjectsForModule.Params())
            .subscribe({ _projectsForModule.value = it }, errorConsumer))
    }

    fun getProjectsForTask(type: String) {
        disposables.add(projectsForTaskUseCase(GetProjectsForTask.Params(type))
            .subscribe({ _projectsForTask.value = it }, errorConsumer))
    }

    /** The project at the location, if any; no project there is not an error to show. */
    fun getProjectByLocation(longitude: Double, latitude: Double) {
        // The empty error handler drops any failure, including the repository's "no project here"
        // error, so projectByLocation simply keeps its previous value.
        disposables.add(projectByLocationUseCase(GetProjectByLocation.Params(longitude, latitude))
            .subscribe({ _projectByLocation.value = it }, {}))
    }

    /** The projects whose name contains [keyword]. */
    fun search(keyword: String) {
        // A new subscription is added for every call, one per keystroke when SearchTextWatcher
        // drives it.
        disposables.add(projectsForModuleUseCase(GetProjectsForModule.Params(keyword))
            .subscribe({ _searchResult.value = it }, errorConsumer))
    }

    override fun onCleared() {
        // clear() disposes the pending requests, so no result reaches LiveData after the view
        // model is gone.
        disposables.clear()
    }
}
