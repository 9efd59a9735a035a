/*
 * Hosts a module search screen: it places a MiddlePageModuleFragment in search mode, sends every
 * edit of the search box to that fragment through SearchTextWatcher, and closes on cancel. When a
 * project is picked, onProjectSelected stores its community, opens the item described by the
 * "model" extra and sets a result carrying the project's community id. Callers launch it through
 * startForResult so that both extras are present.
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
import com.braberel.manager.core.main.viewmodel.MainViewModel
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.ui.middlepage.bean.MiddlePageModel
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper
import com.braberel.manager.uitls.UIHelper

class MiddlePageModuleSearchActivity : BaseActivity() {

    /**
     * Assigned in setContent during onCreate; onProjectSelected relies on it being set first.
     */
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.middle_page_activity_search)
        setContent()
    }

    private fun setContent() {
        mainViewModel = ViewModelProvider(this, viewModelFactory.get()).get(MainViewModel::class.java)
        // The first argument is passed as true, and a missing selected id becomes an empty string.
        val fragment = MiddlePageModuleFragment.newInstance(true,intent.getStringExtra(EXTRA_SELECTED_ID) ?: "")
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        val et_search = findViewById<EditText>(R.id.et_search)
        // The watcher holds the same fragment instance that was just added, so typed text reaches
        // the displayed list.
        et_search.addTextChangedListener(SearchTextWatcher(fragment))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
    }



    fun onProjectSelected(project: MiddlePageProject) {
        MiddlePageHelper.saveTempCommunityInfo(project.communityId, project.communityName, mainViewModel)
        val intent = this@MiddlePageModuleSearchActivity.intent
        // The "model" extra is required: if it is missing, the non-null assertion throws.
        val temModel = intent.getParcelableExtra<MiddlePageModel>("model")!!.toMainModelEntity()
        AppItemClickUtils.appItemClick(this@MiddlePageModuleSearchActivity, temModel)
        val resultIntent = Intent()
        // The result carries the community id under the key "id" and is set without finishing the
        // activity.
        resultIntent.putExtra("id", project.communityId)
        this@MiddlePageModuleSearchActivity.setResult(Activity.RESULT_OK, resultIntent)
    }

    companion object {
        private const val EXTRA_SELECTED_ID = "selected_id"

        fun startForResult(context: Context, model: MiddlePageModel, selectedId:String, requestCode: Int) {
            val intent = Intent(context, MiddlePageModuleSearchActivity::class.java).apply {
                putExtra("model", model)
                // This literal equals EXTRA_SELECTED_ID, which setContent reads back.
                putExtra("selected_id", selectedId)
            }
            UIHelper.jumpForResult(context, intent, requestCode)
        }
    }
}
