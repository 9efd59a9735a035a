/*
 * Holds one LiveData per workbench part and fills it from the use cases: loadRefreshData zips
 * tasks, user info and switches, each other server loader runs a single use case, and
 * loadToUploadCount counts local database records. Every subscription goes into one
 * CompositeDisposable that onCleared clears, so pending work is disposed with the view model.
 * Server failures that reach a subscriber go through the shared errorConsumer into defaultError,
 * while a failed local count just posts 0. The loaders need no particular order and can be called
 * again to refresh their part.
 */
package com.braberel.manager.ui.home.workbench.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.model.bean.PanelFedBackBean
import com.braberel.manager.model.entity.PatrolFedBackEntity
import com.braberel.manager.model.entity.TypesEntity
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.decoration.bean.DecorationFeedBackBean
import com.braberel.manager.ui.epatrol.bean.ToUploadEPatrolPointBean
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.bean.WorkbenchRefreshData
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTasks
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import com.braberel.manager.ui.home.workbench.usecase.GetApplications
import com.braberel.manager.ui.home.workbench.usecase.GetCommonAuth
import com.braberel.manager.ui.home.workbench.usecase.GetFinishedTaskCount
import com.braberel.manager.ui.home.workbench.usecase.GetNoticeCount
import com.braberel.manager.ui.home.workbench.usecase.GetTasks
import com.braberel.manager.ui.home.workbench.usecase.GetUserInfo
import com.braberel.manager.ui.maintain.bean.MaintFedBackBean
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import javax.inject.Inject

/**
 * The workbench's data. Each loadXxx loads one part and posts it to its LiveData; a failed
 * request posts to defaultError.
 */
class WorkbenchViewModel @Inject constructor(
    private val getUserInfo: GetUserInfo,
    private val getNoticeCount: GetNoticeCount,
    private val getApplications: GetApplications,
    private val getCommonAuth: GetCommonAuth,
    private val getTasks: GetTasks,
    private val getFinishedTaskCount: GetFinishedTaskCount
) : ViewModel() {

    /**
     * Posted only after all three sources of loadRefreshData have emitted; it is not posted when
     * the task request fails.
     */
    val refreshData = MutableLiveData<WorkbenchRefreshData>()
    /**
     * Gets AllAppsBean.NOTHING as well as a defaultError post on failure, so the screen can drop
     * stale common apps.
     */
    val applications = MutableLiveData<AllAppsBean>()
    val noticeCount = MutableLiveData<Int>()
    /**
     * Sum of records still waiting for upload on this device; 0 when reading the database throws.
     */
    val toUploadCount = MutableLiveData<Int>()
    val finishedTaskCount = MutableLiveData<Int>()
    /**
     * Receives the BaseResp of a failed server request from any loader here; how it is shown is
     * left to the screen.
     */
    val defaultError = MutableLiveData<BaseResp>()

    /**
     * Collects every subscription so onCleared can dispose all of them at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Shared error callback of all server loaders; the BaseResp handed to onError becomes
     * defaultError's value.
     */
    private val errorConsumer = object : ErrorConsumer() {
        override fun onError(resp: BaseResp) {
            defaultError.value = resp
        }
    }

    /**
     * Tasks, user info and common switches together. The tasks are required; user info and the
     * switches fall back to their NOTHING markers, which the screen skips.
     */
    fun loadRefreshData() {
        disposables.add(
            Observable.zip(
                getTasks(Unit),
                getUserInfo(Unit).onErrorReturnItem(WorkbenchUserInfo.NOTHING),
                getCommonAuth(Unit).onErrorReturnItem(WorkbenchCommonAuth.NOTHING),
                Function3<WorkbenchTasks, WorkbenchUserInfo, WorkbenchCommonAuth, WorkbenchRefreshData> { tasks, userInfo, commonAuth ->
                    WorkbenchRefreshData(tasks.todos, tasks.plans, userInfo, commonAuth)
                })
                .observeOn(mainThread)
                .subscribe({ refreshData.value = it }, errorConsumer)
        )
    }

    /** A failure shows no common apps (NOTHING) besides the error. */
    fun loadApplications() {
        // The error lambda posts NOTHING first and then passes the throwable to errorConsumer,
        // taking the same error path as the other loaders.
        disposables.add(
            getApplications(Unit).subscribe({ applications.value = it }, { e ->
                applications.value = AllAppsBean.NOTHING
                errorConsumer.accept(e)
            })
        )
    }

    /**
     * On failure only defaultError is posted, so noticeCount keeps its previous value.
     */
    fun loadNoticeCount() {
        disposables.add(getNoticeCount(Unit).subscribe({ noticeCount.value = it }, errorConsumer))
    }

    /**
     * Like the notice count, a failure leaves finishedTaskCount at its previous value.
     */
    fun loadFinishedTaskCount() {
        disposables.add(getFinishedTaskCount(Unit).subscribe({ finishedTaskCount.value = it }, errorConsumer))
    }

    /**
     * Records saved on this device and not yet uploaded: the same kinds the upload list shows.
     */
    fun loadToUploadCount() {
        // fromCallable runs the block on subscription; subscribeOn keeps the database reads on the
        // IO thread and observeOn brings the sum back to the main thread for setValue.
        disposables.add(
            Observable.fromCallable {
                val db = LMmanagerApplicaotion.dbUtils
                // A null findAll result counts as 0; for example 2 reports and 3 patrol feedbacks
                // with every other kind empty give 5.
                listOf(
                    TypesEntity::class.java,
                    ToUploadReportBean::class.java,
                    PatrolFedBackEntity::class.java,
                    PanelFedBackBean::class.java,
                    MaintFedBackBean::class.java,
                    ToUploadEPatrolPointBean::class.java,
                    DecorationFeedBackBean::class.java
                ).sumOf { db.findAll(it)?.size ?: 0 }
            }
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({ toUploadCount.value = it }, { toUploadCount.value = 0 })
        )
    }

    /**
     * Clearing disposes requests still in flight so their callbacks do not post to this view model
     * after it is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
