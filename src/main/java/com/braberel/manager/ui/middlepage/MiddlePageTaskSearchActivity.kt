/*
 * Hosts MiddlePageTaskFragment in search mode and passes each text change in the search box to its
 * search method. When a project is picked, it saves that project's community as temporary info,
 * then opens the page described by the jump data it was started with, then sets an OK result
 * holding the community id. startForResult puts the jump data and the current selection into the
 * intent, and onProjectSelected requires that jump data.
 */
package com.braberel.manager.ui.middlepage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.core.extension.onTextChanged
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.ui.home.workbench.bean.WorkbenchTaskJumpData
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.jump.PageJumpUtils

class MiddlePageTaskSearchActivity : BaseActivity() {
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.middle_page_activity_search)
        setContent()
    }

    private fun setContent() {
        mainViewModel = ViewModelProvider(this, viewModelFactory.get()).get(MainViewModel::class.java)
        val selectedId = intent.getStringExtra(EXTRA_SELECTED_ID).orEmpty()
        // The type stays empty and isSearch is true, so the list fills only from searches. The
        // selected id marks the project chosen before.
        val taskFragment = MiddlePageTaskFragment.newInstance(isSearch = true, selectedId = selectedId)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, taskFragment)
            .commit()
        findViewById<EditText>(R.id.et_search).onTextChanged {
            // Every text change is passed on, including empty text, and the fragment's relay then
            // drops repeats and empty strings.
            taskFragment.search(it.toString())
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
    }

    fun onProjectSelected(project: MiddlePageProject) {
        // The community is saved first, so the page opened on the next line can use it.
        MiddlePageHelper.saveTempCommunityInfo(project.communityId, project.communityName, mainViewModel)
        // Starting this activity without jump data makes the !! throw here.
        PageJumpUtils.onPageJump(this, intent.getParcelableExtra<WorkbenchTaskJumpData>(EXTRA_JUMP_DATA)!!)
        val data = Intent().apply {
            putExtra("id", project.communityId)
        }
        // setResult does not close the screen. The caller receives the id only when this activity
        // finishes, for example through the cancel button.
        setResult(Activity.RESULT_OK, data)
    }

    companion object {
        private const val EXTRA_SELECTED_ID = "selected_id"
        private const val EXTRA_JUMP_DATA = "jump_data"

        fun startForResult(
            context: Context,
            jumpData: WorkbenchTaskJumpData,
            selectedId: String,
            requestCode: Int
        ) {
            val intent = Intent(
                context,
                MiddlePageTaskSearchActivity::class.java
            ).apply {
                putExtra(EXTRA_JUMP_DATA, jumpData)
                putExtra(EXTRA_SELECTED_ID, selectedId)
            }
            // requestCode comes back with the OK result and the community id that
            // onProjectSelected sets.
            UIHelper.jumpForResult(context, intent, requestCode)
        }
    }
}
