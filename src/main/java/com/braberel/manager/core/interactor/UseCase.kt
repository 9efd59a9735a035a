package com.braberel.manager.core.interactor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** One call of a feature: [run] builds it; invoking the use case runs it off the main thread and answers on it. */
abstract class UseCase<Type, in Params> {
    abstract fun run(params: Params): Observable<Type>

    /**
     * Subscribers are called on the main thread, so they may set LiveData values directly.
     */
    operator fun invoke(params: Params): Observable<Type> =
            run(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
