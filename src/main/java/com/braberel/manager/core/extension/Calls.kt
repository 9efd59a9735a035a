/*
 * Plain-function forms of the scheduler, view and response helpers in Extensions.kt. Each one only
 * forwards to the matching property or extension, so the behaviour lives there.
 */
package com.braberel.manager.core.extension

import android.view.View
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import io.reactivex.Observable
import io.reactivex.Scheduler

// The same helpers in the call form some callers use: trans(observable), gone(view), getIoThread().

fun getIoThread(): Scheduler = ioThread

/**
 * Returns the Android main-thread scheduler, read afresh from the property on each call.
 */
fun getMainThread(): Scheduler = mainThread

fun gone(view: View) = view.gone()

fun visible(view: View) = view.visible()

/**
 * Same server check as the extension: a status other than the success code ends the stream with an
 * ApiException.
 */
fun <T> trans(observable: Observable<SimpleResp<T>>): Observable<T> = observable.trans()

fun <R : BaseResp> baseTrans(observable: Observable<R>): Observable<R> = observable.baseTrans()

fun <T> listTrans(observable: Observable<SimpleListResp<T>>): Observable<List<T>> = observable.listTrans()

fun <T> pagedListTrans(observable: Observable<SimplePagedListResp<T>>): Observable<PagedBean<T>> = observable.pagedListTrans()
