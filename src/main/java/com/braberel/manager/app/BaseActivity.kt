package com.braberel.manager.app

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable

/** Base of the app's screens: its context and the subscriptions that end with it. */
abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var mContext: Context
    protected val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
