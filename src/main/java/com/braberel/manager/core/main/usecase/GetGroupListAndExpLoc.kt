/*
 * Use case for the current community's groups and express locations. It takes no parameter; the
 * community id comes from the login state when it is invoked.
 */
package com.braberel.manager.core.main.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.core.main.bean.CommunityGroupsAndExpLocation
import com.braberel.manager.core.main.repository.MainRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetGroupListAndExpLoc @Inject constructor(private val mainRepository: MainRepository) : UseCase<CommunityGroupsAndExpLocation, Unit>() {
    override fun run(params: Unit): Observable<CommunityGroupsAndExpLocation> = mainRepository.getGroupListAndExpLoc()
}
