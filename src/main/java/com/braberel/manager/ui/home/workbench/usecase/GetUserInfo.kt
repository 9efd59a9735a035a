package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.home.workbench.bean.WorkbenchUserInfo
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The signed-in user's profile; its name, avatar, greeting, organisation and the fields of the personal-info
 * screen are kept in the preferences the workbench, the drawer and that screen read.
 */
class GetUserInfo @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<WorkbenchUserInfo, Unit>() {

    /**
     * All fields are written in doOnNext, before the subscriber sees the value. A failed request
     * keeps whatever the preferences already held.
     */
    override fun run(params: Unit): Observable<WorkbenchUserInfo> =
        workbenchRepository.getUserInfo().doOnNext { info ->
            LMManagerSharePref.putUserName(info.userName)
            LMManagerSharePref.putUserImgUrl(info.headPicName)
            LMManagerSharePref.putUserGreeting(info.greet)
            LMManagerSharePref.putOrgName(info.orgName)
            // Profile fields share one setter keyed by name. These key strings must match the keys
            // used where the fields are read back.
            LMManagerSharePref.putUserProfile("birthday", info.birthday)
            LMManagerSharePref.putUserProfile("sex", info.sex)
            LMManagerSharePref.putUserProfile("mobileNum", info.mobileNum)
            LMManagerSharePref.putUserProfile("userActor", info.userActor)
            LMManagerSharePref.putAuthModifyPhone(info.haveAuthModifyPhone)
        }
}
