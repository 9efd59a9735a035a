/*
 * Submits a new password for a phone together with its verification code. run passes the three
 * Params fields to FindPassWordRepository.getSubmission in the order phone, password, code. It
 * returns the repository's Observable, whose SimpleResp carries a Boolean.
 */
package com.braberel.manager.ui.findpsd.usercase

import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.findpsd.repository.FindPassWordRepository
import io.reactivex.Observable
import javax.inject.Inject

class GetSubmission @Inject constructor(private val repository: FindPassWordRepository) : UseCase<SimpleResp<Boolean>, GetSubmission.Params>() {

    override fun run(params: Params): Observable<SimpleResp<Boolean>> =
            repository.getSubmission(params.phone, params.password, params.code)

    /** password: MD5 of the new password. */
    data class Params(val phone: String, val password: String, val code: String)
}
