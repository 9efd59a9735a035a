/*
 * Shows a titled screen that hosts a MiddlePageTaskFragment built from a task type, and is started
 * through start with that type and a WorkbenchTaskJumpData. The search icon opens
 * MiddlePageTaskSearchActivity for a result, passing the fragment's selected project id, and a
 * returned "id" is pushed back into the fragment. When a project is chosen, its community is saved
 * as temporary info and the stored jump data is dispatched through PageJumpUtils. That temporary
 * info is cleared again in onDestroy.
 */
package com.braberel.manager.ui.middlepage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTaskJumpData
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.jump.PageJumpUtils
import com.orhanobut.logger.Logger

class MiddlePageTaskActivity : BaseTitleLoadViewActivity() {
    private lateinit var mainViewModel: MainViewModel

    /**
     * Created in setContent; barRightOnclick and onActivityResult use it and fail if it has not
     * been assigned yet.
     */
    private lateinit var fragment: MiddlePageTaskFragment

    override fun getTitleString(): String = getString(R.string.middle_page_title)

    override fun getBarRightResId() = R.mipmap.icon_search_new

    override fun barRightOnclick() {
        val intent = getIntent()
        val temModelWorkbenchTaskJumpData = intent.getParcelableExtra<WorkbenchTaskJumpData>(EXTRA_JUPM_DATA)
        // The jump data extra must be present or the assertion throws. The request code lets
        // onActivityResult recognise the reply.
        MiddlePageTaskSearchActivity.startForResult(this,temModelWorkbenchTaskJumpData!!,fragment.getSelectedProjectId(),REQUEST_CODE_SEARCH)
    }

    override fun setContent() {
        mainViewModel = ViewModelProvider(this, viewModelFactory.get()).get(MainViewModel::class.java)
        // If the type extra is absent, toString on the null value yields the text "null", and that
        // is what the fragment receives.
        val jumpType = intent.getStringExtra(EXTRA_TYPE) .toString()
        fragment = MiddlePageTaskFragment.newInstance(jumpType)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        Logger.e("######")
    }

    override fun getLayoutResId() = R.layout.middle_page_activity


    fun onProjectSelected(project: MiddlePageProject) {
        MiddlePageHelper.saveTempCommunityInfo(project.communityId, project.communityName, mainViewModel)
        val intent = getIntent()
        val temModelWorkbenchTaskJumpData = intent.getParcelableExtra<WorkbenchTaskJumpData>(EXTRA_JUPM_DATA)!!
        Log.d("print--> 11",temModelWorkbenchTaskJumpData.toString())
        PageJumpUtils.onPageJump(this, temModelWorkbenchTaskJumpData)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the community info that onProjectSelected saved, so it does not outlive this
        // screen.
        MiddlePageHelper.removeTempCommunityInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK){
            // A result with no data, or with no "id", sets an empty project id.
            val projectId = data?.getStringExtra("id") ?: ""
            fragment.setSelectedProjectId(projectId)
        }
    }

    companion object {
        const val EXTRA_JUPM_DATA = "jump_data"
        private const val EXTRA_TYPE = "type"
        private const val REQUEST_CODE_SEARCH = 1
        fun start(context: Context, type:String, jumpData: WorkbenchTaskJumpData) {
            val intent = Intent(context, MiddlePageTaskActivity::class.java).apply {
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_JUPM_DATA, jumpData)
            }
            UIHelper.jump(context, intent)
        }
    }
}
