/*
 * Hosts a project-picking fragment and sends the user on to a target module once a project is
 * chosen. The search button opens a search screen for a result, and the returned id is pushed back
 * into the fragment's selection. When a project is picked, its located or temporary community info
 * and region id are stored. The intent's MiddlePageModel is then converted and dispatched through
 * AppItemClickUtils. Temporary community info is cleared on destroy, and a JfEvent closes the
 * screen.
 */
package com.braberel.manager.ui.middlepage

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.ViewModelProvider

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.ui.middlepage.bean.MiddlePageModel
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.ui.scan.event.JfEvent
import com.braberel.manager.uitls.SelectHorseUtils
import com.braberel.manager.uitls.UIHelper
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:选择项目
 */
class MiddlePageModuleActivity : BaseTitleLoadViewActivity() {
    /**
     * Assigned in setContent and needed by jumpToTargetModule, so a project can only be handled
     * after setContent has run.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Set in setContent; the search button and search results both read or update its selected
     * project id.
     */
    private lateinit var fragment: MiddlePageModuleFragment

    /**
     * Handled on the main thread; any posted JfEvent simply finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jfEvent(jfEvent: JfEvent) {
        finish()
    }

    override fun getTitleString(): String {
        return getString(R.string.middle_page_title)
    }

    override fun barRightOnclick() {
        // The current selection goes along so the search screen knows it. The reply arrives in
        // onActivityResult under REQUEST_CODE_SEARCH. The `!!` throws if the intent lacks
        // EXTRA_MODEL.
        MiddlePageModuleSearchActivity.startForResult(this,
                intent.getParcelableExtra<MiddlePageModel>(EXTRA_MODEL)!!, fragment.getSelectedProjectId(), REQUEST_CODE_SEARCH)
    }

    override fun setContent() {
        mainViewModel = ViewModelProvider(this, viewModelFactory.get()).get(MainViewModel::class.java)
        //创建fragment
        fragment = MiddlePageModuleFragment.newInstance()
        //管理器对象
        val fragmentManager = supportFragmentManager
        //开启事务
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        Logger.e("######")
    }

    /**
     * 当用户选择了一个项目的时候
     *
     * @param project
     * @param isLocated 是否是来自地理位置标识的项目
     */
    fun onProjectSelected(project: MiddlePageProject, isLocated: Boolean) {
        // A project not chosen by location clears any earlier located info, so stale location data
        // is not kept.
        if (isLocated) {
            MiddlePageHelper.saveLocatedCommunityInfo(project.communityId, project.communityName)
        } else {
            MiddlePageHelper.removeLocatedCommunityInfo()
        }
        LMManagerSharePref.putWebRegionid(mContext, project.regionId)
        jumpToTargetModule(project.communityId, project.communityName)
    }

    override fun onDestroy() {
        super.onDestroy()
        //关闭activity的时候清掉临时读取的数据
        MiddlePageHelper.removeTempCommunityInfo()
        SelectHorseUtils.onToNull()
    }


    /**
     * 调转到目标模块
     */
    private fun jumpToTargetModule(communityId: String, communityName: String) {
        // Community info is stored before dispatching, so the target module opened below can read
        // it.
        MiddlePageHelper.saveTempCommunityInfo(communityId, communityName, mainViewModel)
        Logger.e("调转到对应的页面")
        SelectHorseUtils.toLoadData(this)
        val middlePageModel = intent.getParcelableExtra<MiddlePageModel>(EXTRA_MODEL)!!
        val mainModelEntity = middlePageModel.toMainModelEntity()
        AppItemClickUtils.appItemClick(this, mainModelEntity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled searches or other request codes leave the fragment's selection unchanged.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            // A missing "id" extra becomes an empty string rather than null before reaching the
            // fragment.
            val projectId = data?.getStringExtra("id") ?: ""
            fragment.setSelectedProjectId(projectId)
        }
    }

    override fun getBarRightResId(): Int {
        return R.mipmap.icon_search_new
    }

    override fun getLayoutResId(): Int {
        return R.layout.middle_page_activity
    }

    companion object {
        const val EXTRA_MODEL = "model"
        private const val REQUEST_CODE_SEARCH = 1

        /**
         * The model is required; without it the search button and project dispatch both fail on
         * `!!`.
         */
        fun start(context: Context, model: MiddlePageModel) {
            val intent = Intent(context, MiddlePageModuleActivity::class.java)
            intent.putExtra(EXTRA_MODEL, model)
            UIHelper.jump(context, intent)
        }
    }
}
