/*
 * Requests a verification code for a phone. run passes the phone from Params to
 * FindPassWordRepository.getCode and returns that Observable unchanged, so its results and errors
 * come straight from the repository.
 */
package com.braberel.manager.ui.findpsd.usercase

import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.findpsd.repository.FindPassWordRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetCode @Inject constructor(private val repository: FindPassWordRepository) : UseCase<BaseResp, GetCode.Params>() {

    override fun run(params: Params): Observable<BaseResp> = repository.getCode(params.phone)

    data class Params(val phone: String)
}
