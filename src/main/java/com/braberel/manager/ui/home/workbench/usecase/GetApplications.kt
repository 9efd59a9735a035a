package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.bean.AllAppsBean
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import com.braberel.manager.uitls.ModelPermissionUtils
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The user's common apps and all apps; the module codes of all apps become the user's permissions,
 * as the all-apps screen does.
 */
class GetApplications @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<AllAppsBean, Unit>() {

    /**
     * The permission update runs in doOnNext, before any subscriber sees the bean. A failed
     * request leaves the stored permissions unchanged.
     */
    override fun run(params: Unit): Observable<AllAppsBean> =
        workbenchRepository.getApplications().doOnNext { bean ->
            val list = ArrayList<MainModelEntity>()
            // Every group's modules go into one flat list in group order. Duplicates across groups
            // are kept.
            for (group in bean.allApplication) {
                list.addAll(group.moduleList)
            }
            ModelPermissionUtils.updateModels(list)
        }
}
