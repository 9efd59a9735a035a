/*
 * Shows a search screen over one of two inspection list fragments, chosen by an intent flag. Users
 * with the patrol-assign permission can also batch-select tasks for assignment. Text from the
 * keyboard's search action goes to the fragment found by its tag. Edit mode switches the title
 * bars and the fragment's selection mode together, tracked by `inEditMode`. The activity
 * implements the listener callbacks: selection changes update the counter and buttons, assignment
 * success returns `RESULT_OK` and leaves edit mode, and the refreshed data size enables or
 * disables assigning.
 */
package com.braberel.manager.ui.inspection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.throttleFirstClick
import com.braberel.manager.core.extension.visible
import com.braberel.manager.core.util.SpecificPermissionManager
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.inspection.inter.AssignTasksListener
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils

import kotlinx.android.synthetic.main.inspection_activity_search.*

class SearchInspectionActivity : BaseActivity(), TextView.OnEditorActionListener, AssignTasksListener, InspectionListFragment.DataListener {
    private lateinit var fragment: InspectionListFragment

    // True between `showEditModeTitleBar` and `hideEditModeTitleBar`; the assign click handler
    // ignores taps while it is set.
    private var inEditMode = false

    companion object {
        private const val EXTRA_IS_INSPECTED = "isInspected"
        private const val FRAGMENT_TAG = "inspection"

        /**
         * The flag picks the list variant in `onCreate`; if it is missing, `getBooleanExtra`
         * yields false and the to-inspect list is used.
         */
        fun startForResult(fragment: Fragment, isInspected: Boolean, requestCode: Int) {
            val intent = Intent(fragment.context, SearchInspectionActivity::class.java)
            intent.putExtra(EXTRA_IS_INSPECTED, isInspected)
            UIHelper.jumpForResult(fragment, intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_search)
        findViewById<EditText>(R.id.search_input).hint = "请输入搜索地址"
        findViewById<EditText>(R.id.search_input).inputType = InputType.TYPE_CLASS_TEXT
        Utils.editAction(findViewById<EditText>(R.id.search_input), findViewById<ImageView>(R.id.clear_search_input))
        findViewById<EditText>(R.id.search_input).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<EditText>(R.id.search_input).setOnEditorActionListener(this)
        val isInspected = intent.getBooleanExtra(EXTRA_IS_INSPECTED, false)
        fragment = if (isInspected) {
            InspectedListFragment.getInstance(true)
        } else {
            ToInspectListFragment.getInstance(true)
        }
        // The tag lets `onEditorAction` look the fragment up in the fragment manager instead of
        // relying on the field.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, FRAGMENT_TAG)
                .commit()

        findViewById<TextView>(R.id.cancel_btn).setOnClickListener { UIHelper.finish(this) }

        //检测设备，任务分派投权限判断。只有 巡检才会有
        if (!SpecificPermissionManager.hasDevicePatrolAssignPermission() || isInspected)
            // Assignment controls are wired only when the permission is granted and the list is
            // not the inspected one; otherwise the button is hidden and no edit-mode listeners are
            // attached.
            assignButton.gone() else {
            assignButton.visibility = View.VISIBLE
            assignButton.setOnClickListener {
                if (inEditMode) return@setOnClickListener
                selectedCountSectionGroup.visibility = View.VISIBLE
                assignButton.visibility = View.INVISIBLE
                showEditModeTitleBar()
            }
            editModeCancelButton.throttleFirstClick {
                backToNormalState()
            }
            // Throttled to 300 ms. The `isVisible` checks skip fragment calls while the fragment
            // is not shown.
            selectAllButton.throttleFirstClick(300) {
                if (fragment.isVisible)
                    fragment.toggleAll()
            }
            chooseExecutorButton.throttleFirstClick {
                if (fragment.isVisible)
                    fragment.goChooseExecutor()
            }

            // Starts the counter at zero, matching the reset in `backToNormalState`.
            selectedCountView.text = getString(R.string.device_patrol_selected_count_format, 0)
        }
    }

    // Undoes everything `onSelectedTaskListChange` sets, so the next edit session starts with no
    // selection and the executor button disabled.
    private fun backToNormalState() {
        assignButton.visible()
        selectedCountSectionGroup.gone()
        selectAllButton.isSelected = false
        chooseExecutorButton.isEnabled = false
        selectedCountView.isEnabled = false
        selectedCountView.text = getString(R.string.device_patrol_selected_count_format, 0)
        hideEditModeTitleBar()
    }

    private fun hideEditModeTitleBar() {
        inEditMode = false
        editModeTitleGroup.gone()
        rela_title.visible()
        // If the fragment is not visible, only the activity's flag and title bars change; the
        // fragment keeps its previous mode.
        if (fragment.isVisible)
            fragment.setInEditMode(false)
    }

    private fun showEditModeTitleBar() {
        inEditMode = true
        editModeTitleGroup.visible()
        rela_title.gone()
        if (fragment.isVisible)
            fragment.setInEditMode(true)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (v.id == com.qishizhengtu.qishistaff.R.id.search_input) {
            // Handles the IME search action or an Enter key event; `event` is null for plain IME
            // actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                val searchText = Utils.getText(findViewById<EditText>(R.id.search_input))
                closeKeyboard()
                // The nullable cast turns a missing fragment into null, so the search is skipped,
                // though the text is still read and the keyboard closed.
                val f = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as InspectionListFragment?
                if (f != null && f.isVisible) {
                    f.search(searchText)
                }
                // Returning true consumes the action; all other actions fall through to false and
                // get default handling.
                return true
            }
        }
        return false
    }

    override fun onSelectedTaskListChange(selectedTaskList: List<InspectionItemBean>?, isAllSelected: Boolean) {
        // A null list counts as zero. For example, three selected tasks enable both controls and
        // format the label with 3.
        val count = selectedTaskList?.size ?: 0
        val enabled = count > 0
        chooseExecutorButton.isEnabled = enabled
        selectedCountView.isEnabled = enabled
        selectedCountView.text = getString(R.string.device_patrol_selected_count_format, count)
        selectAllButton.isSelected = isAllSelected
    }

    override fun onAssignSuccess() {
        // Reports the assignment to the fragment that started this screen for a result; the screen
        // stays open in normal mode.
        setResult(Activity.RESULT_OK)
        backToNormalState()
    }

    override fun onRefreshDataGet(dataSize: Int) {
        // Assigning is possible only when the last refresh returned items; a size of 0 disables
        // the button.
        assignButton.isEnabled = dataSize > 0
    }
}
