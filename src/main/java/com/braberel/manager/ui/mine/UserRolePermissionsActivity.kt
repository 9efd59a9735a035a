/*
 * Shows the functions granted to a user role. start launches the screen with the role name as an
 * extra, and setContent shows that name and prepares the list. refresh loads the role's data from
 * MineService, then replaces the name with the server's role name and fills the list. The LoadView
 * switches between loading, content and error states, and its reload action calls refresh again.
 */
package com.braberel.manager.ui.mine

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.trans
import com.braberel.manager.ui.mine.adapter.UserRolePermissionsAdapter
import com.braberel.manager.ui.mine.api.MineService
import com.braberel.manager.ui.mine.bean.UserRolePermissionsBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.LoadView

/**
 * 查询角色关联的所有功能列表
 */
class UserRolePermissionsActivity : BaseTitleLoadViewActivity() {

    /**
     * Created on first use, so the Retrofit service is built only when refresh first runs.
     */
    private val apiService: MineService by lazy { RetrofitManager.createService(MineService::class.java) }

    /**
     * Both are assigned in setContent, and refresh and setupUI use them, so those must run after
     * it.
     */
    private lateinit var loadView: LoadView
    private lateinit var adapter: UserRolePermissionsAdapter

    override fun getLayoutResId() = R.layout.mine_activity_user_role_permissions

    override fun getTitleString() = getString(R.string.mine_user_role_permissions_title)

    override fun setContent() {
        // A missing extra gives an empty name, so the label shows nothing after the colon until
        // the server responds.
        val roleName = intent.getStringExtra(EXTRA_USER_ROLE_NAME).orEmpty()
        findViewById<TextView>(R.id.userRoleView).text = String.format("角色名称：%s", roleName)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = UserRolePermissionsAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        loadView = LoadView.create(this)
        loadView.setReloadListener { refresh() }
    }

    override fun refresh() {
        // The request runs on the IO scheduler, and its result or error is handled on the main
        // thread, where views can be updated.
        loadView.onLoad()
        apiService.getUserRolePermissions()
                .trans()
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    loadView.onloadFinish()
                    setupUI(it)
                }, object : ErrorConsumer() {
                    // A failure shows the server message, if any, in a toast and puts the LoadView
                    // in its error state, from which the reload listener retries.
                    override fun onError(baseResp: BaseResp?) {
                        CustomToast.showError(mContext, baseResp?.msg)
                        loadView.onError()
                    }
                })
    }

    private fun setupUI(bean: UserRolePermissionsBean) {
        findViewById<TextView>(R.id.userRoleView).text = String.format("角色名称：%s", bean.roleName)
        adapter.setNewData(bean.function)
    }

    companion object {
        private const val EXTRA_USER_ROLE_NAME = "user_role_name"

        fun start(context: Context, userRoleName: String) {
            val intent = Intent(context, UserRolePermissionsActivity::class.java)
                    .putExtra(EXTRA_USER_ROLE_NAME, userRoleName)
            UIHelper.jump(context, intent)
        }
    }
}
