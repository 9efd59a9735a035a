package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The signed-in user's profile; its name, avatar, greeting and organisation are kept in the
 * preferences the workbench and the drawer read.
 */
class GetUserInfo @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<WorkbenchUserInfo, Unit>() {

    override fun run(params: Unit): Observable<WorkbenchUserInfo> =
        workbenchRepository.getUserInfo().doOnNext { info ->
            LMManagerSharePref.putUserName(info.userName)
            LMManagerSharePref.putUserImgUrl(info.headPicName)
            LMManagerSharePref.putUserGreeting(info.greet)
            LMManagerSharePref.putOrgName(info.orgName)
        }
}
