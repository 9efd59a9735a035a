/*
 * Declares the password-recovery calls as Observables. NetWork forwards each call to
 * FindPassWordService and turns application-level failures into stream errors, so callers only
 * receive responses whose status is "100".
 */
package com.braberel.manager.ui.findpsd.repository

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ApiException
import io.reactivex.Observable
import javax.inject.Inject

interface FindPassWordRepository {
    fun getCode(phone: String): Observable<BaseResp>

    fun verifyCode(phone: String, code: String): Observable<BaseResp>

    fun getSubmission(phone: String, password: String, code: String): Observable<SimpleResp<Boolean>>

    /** Answers with a status other than "100" become ApiException errors. */
    class NetWork @Inject constructor(private val service: FindPassWordService) : FindPassWordRepository {
        override fun getCode(phone: String): Observable<BaseResp> = service.getCode(phone).checkStatus()

        override fun verifyCode(phone: String, code: String): Observable<BaseResp> =
                service.verifyCode(phone, code).checkStatus()

        override fun getSubmission(phone: String, password: String, code: String): Observable<SimpleResp<Boolean>> =
                service.getSubmission(phone, password, code).checkStatus()

        private fun <T : BaseResp> Observable<T>.checkStatus(): Observable<T> =
                flatMap { if (it.status == "100") Observable.just(it) else Observable.error(ApiException(it)) }
    }
}
