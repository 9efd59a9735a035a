package com.braberel.manager.core.extension

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

fun getMainThread(): Scheduler = AndroidSchedulers.mainThread()
