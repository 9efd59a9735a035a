/*
 * Small Kotlin extensions shared by the screens: view visibility, throttled clicks, text and
 * LiveData listeners, count display, date formatting, and the Rx helpers that turn server
 * responses into data. Each response helper passes through checked, which compares the response
 * status with the success code. Any other status becomes an ApiException error, so subscribers
 * only see successful responses.
 */
package com.braberel.manager.core.extension

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ApiException
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The status string the server sends on success. MainRepository compares against the same value.
 */
private const val SUCCESS = "100"

val ioThread: Scheduler get() = Schedulers.io()
val mainThread: Scheduler get() = AndroidSchedulers.mainThread()

fun View.gone() { visibility = View.GONE }
fun View.visible() { visibility = View.VISIBLE }
fun View.invisible() { visibility = View.INVISIBLE }

/** Runs [onClick] on a click and ignores further clicks for [windowMillis]. */
fun View.throttleFirstClick(windowMillis: Long = 500, onClick: (View) -> Unit) {
    // Holds the time of the last accepted click. It is captured by this one listener.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Example with the default 500 ms: clicks at 1000 and 1300 run once, and a click at 1600
        // runs again. The zero check lets the first click through.
        if (last == 0L || now - last >= windowMillis) {
            last = now
            onClick(it)
        }
    }
}

/**
 * Passes attachToRoot as false, so the view takes its layout params from this parent but the
 * caller must add it.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** Calls [body] with the new text after each change. */
fun EditText.onTextChanged(body: (CharSequence) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = body(s)
    override fun afterTextChanged(s: Editable) {}
})

fun <T : Any, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) =
        liveData.observe(this, Observer(body))

/**
 * Needs a different JVM name because this function and the extension above both compile to
 * observe(LifecycleOwner, LiveData, Function1).
 */
@JvmName("observeFor")
fun <T : Any, L : LiveData<T>> observe(owner: LifecycleOwner, liveData: L, body: (T) -> Unit) =
        liveData.observe(owner, Observer(body))

/** Width in pixels of [percent] of the screen's width. */
fun Activity.percentageScreenWidth(percent: Int): Int = resources.displayMetrics.widthPixels * percent / 100

/** Shows the count of things not done yet, "99+" past 99, and hides itself at 0. */
fun TextView.setNotDoneCount(count: Int) {
    visibility = if (count > 0) View.VISIBLE else View.GONE
    // Example: 150 shows 99+ and 7 shows 7. At 0 or below the view is hidden, though its text is
    // still set.
    text = if (count > 99) "99+" else count.toString()
}

fun Fragment.start(activity: KClass<out Activity>) = startActivity(Intent(requireContext(), activity.java))

/**
 * Builds a new formatter on each call, with a fixed Chinese locale so the output does not follow
 * the device locale.
 */
fun Calendar.format(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(time)

private fun <R : BaseResp> Observable<R>.checked(): Observable<R> =
        flatMap { if (it.status == SUCCESS) Observable.just(it) else Observable.error(ApiException(it)) }

/** A call's data, or an [ApiException] when the server refused it. */
fun <T> Observable<SimpleResp<T>>.trans(): Observable<T> = checked().map { it.data }

fun <R : BaseResp> Observable<R>.baseTrans(): Observable<R> = checked()

/**
 * A missing list becomes an empty list, unlike trans and pagedListTrans, which pass the data
 * through as it is.
 */
fun <T> Observable<SimpleListResp<T>>.listTrans(): Observable<List<T>> = checked().map { it.data ?: emptyList() }

fun <T> Observable<SimplePagedListResp<T>>.pagedListTrans(): Observable<PagedBean<T>> = checked().map { it.data }
