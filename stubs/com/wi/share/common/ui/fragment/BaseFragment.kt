// Stand-in for the maker's library com.wi.share: common.ui.fragment.BaseFragment (layout, ButterKnife binding, bundle, init steps, loading and messages).
package com.wi.share.common.ui.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder

/**
 * Inflates [layoutId], binds the ButterKnife fields of the subclass, then calls [initViewsAndEvents] and [initData].
 * [initBundle] receives the arguments in onCreate.
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mActivity: Activity

    protected abstract val layoutId: Int

    private var unbinder: Unbinder? = null
    private var loadingDialog: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        initViewsAndEvents(view, savedInstanceState)
        initData()
    }

    /** The fragment's arguments (null when none were set). */
    protected open fun initBundle(bundle: Bundle?) {}

    protected abstract fun initViewsAndEvents(rootView: View, savedInstanceState: Bundle?)

    /** Loads the fragment's data; runs after [initViewsAndEvents]. */
    protected open fun initData() {}

    /** Shows or hides a modal loading dialog. */
    protected fun showLoading(show: Boolean) {
        if (show) {
            if (loadingDialog?.isShowing == true || !isAdded) return
            loadingDialog = ProgressDialog(mActivity).apply {
                setMessage("加载中...")
                setCancelable(true)
                show()
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    protected fun showMsg(msg: String?) {
        if (msg.isNullOrEmpty() || !isAdded) return
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show()
    }

    /** Opens the activity class. */
    protected fun readyGo(clazz: Class<*>) {
        startActivity(Intent(mActivity, clazz))
    }

    /** Opens the activity class with the bundle as its extras. */
    protected fun readyGo(clazz: Class<*>, bundle: Bundle?) {
        startActivity(Intent(mActivity, clazz).apply { if (bundle != null) putExtras(bundle) })
    }

    override fun onDestroyView() {
        showLoading(false)
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }
}
