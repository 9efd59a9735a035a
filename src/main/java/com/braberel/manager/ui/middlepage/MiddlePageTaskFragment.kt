/*
 * Shows a list of projects with sticky group headers, filled either by task type or by search
 * keywords through MiddlePageViewModel. setContent reads the arguments and builds the adapter and
 * its decorations. refresh loads by type only outside search mode, while search() sends keywords
 * through a debounced relay to viewModel.search. The task list and the search results both arrive
 * in handleData, which replaces the adapter data and shows or hides the empty view. A tapped
 * project goes to whichever host activity matches the isSearch flag.
 */
package com.braberel.manager.ui.middlepage

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.middlepage.adapter.MiddlePageTaskAdapter
import com.braberel.manager.ui.middlepage.bean.MiddlePageProject
import com.braberel.manager.ui.middlepage.viewmodel.MiddlePageViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.widget.LoadView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.concurrent.TimeUnit

class MiddlePageTaskFragment : BaseFragment() {
    /**
     * Task type taken from the arguments and passed to getProjectsForTask. It stays empty when
     * none was given.
     */
    private var type: String = ""
    /**
     * Search mode turns off loading in refresh, lets the empty view appear and makes
     * MiddlePageTaskSearchActivity the host.
     */
    private var isSearch: Boolean = false
    private lateinit var viewModel: MiddlePageViewModel
    private lateinit var loadView: LoadView
    private lateinit var adapter: MiddlePageTaskAdapter
    /**
     * Created on the first search call and then reused, so the debounce and duplicate check carry
     * over from one keystroke to the next.
     */
    private var searchRelay: Relay<String>? = null

    override fun getLayoutResId() = R.layout.middle_page_fragment_task

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.middlePageComponent().build().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory.get())
            .get(MiddlePageViewModel::class.java)
            .apply {
                // The task list and the search results share handleData, so one screen shows
                // whichever arrives last.
                observe(this@MiddlePageTaskFragment, projectsForTask, ::handleData)
                observe(this@MiddlePageTaskFragment, defaultError, ::handleError)
                observe(this@MiddlePageTaskFragment, searchResult, ::handleData)
            }
    }

    /**
     * Null data only ends the loading state and leaves the list and the empty view as they were.
     * The empty view appears only in search mode when the list is empty, so an empty task list
     * shows blank rows.
     */
    private fun handleData(data: List<MiddlePageProject>?) {
        loadView.onloadFinish()
        if (data != null) {
            adapter.setData(data)
            if (isSearch && data.isEmpty()) {
                requireView().findViewById<View>(R.id.empty_view).visible()
            } else {
                requireView().findViewById<View>(R.id.empty_view).gone()
            }
        }
    }

    /**
     * The error state's reload listener calls refresh. A null resp passes a null message to the
     * toast.
     */
    private fun handleError(resp: BaseResp?) {
        loadView.onError()
        CustomToast.showError(mContext, resp?.msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadView = LoadView.create(view)
        // Reload goes to refresh, which does nothing in search mode, so a failed search is not
        // retried from here.
        loadView.setReloadListener { refresh() }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * In search mode loading starts only from search(), never from this override.
     */
    override fun refresh() {
        if (!isSearch) {
            loadView.onLoad()
            viewModel.getProjectsForTask(type)
        }
    }

    override fun setContent() {
        arguments?.apply {
            type = getString(EXTRA_TYPE).toString()
            isSearch = getBoolean(EXTRA_IS_SEARCH, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(mContext)
        }
        // The first flag is true only when the stored user type parses to 100. Text that does not
        // parse counts as 0, so the flag is false. The second value is the preselected id, which
        // is empty when none was given.
        adapter = MiddlePageTaskAdapter(
            (LMManagerSharePref.getUserType().toIntOrNull() ?: 0) == 100,
            arguments?.getString(EXTRA_SELECTED_ID).orEmpty()
        ).apply {
            setClickCallback {
                // The cast follows isSearch, so the fragment must sit in the activity that matches
                // its mode, or the cast throws.
                if (isSearch) {
                    (activity as MiddlePageTaskSearchActivity).onProjectSelected(it)
                } else {
                    (activity as MiddlePageTaskActivity).onProjectSelected(it)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .sizeResId(R.dimen.divider)
                .drawableProvider { position, _ ->
                    // No divider after the last item of a group
                    if (adapter.isLastInGroup(position)) {
                        // An empty ColorDrawable draws nothing, which hides the line under the
                        // last row of each group.
                        ColorDrawable()
                    } else {
                        ContextCompat.getDrawable(mContext, R.drawable.switch_address_recycler_item_divider)
                    }
                }
                .build()
        )
        // Uses the adapter as its source of headers, so each group's header sticks to the top
        // while its rows scroll.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
            StickyRecyclerHeadersDecoration(adapter)
        )

        // The no-results image and text are set up here, but handleData shows them only in search
        // mode.
        EmptyViewHelper.setupEmptyView(
            requireView().findViewById(R.id.empty_view),
            R.drawable.empty_view_no_search_result,
            R.string.no_search_results_for_now
        )
    }

    fun search(keyword: String) {
        // Keywords sent before onCreate has set viewModel are dropped, not queued.
        if (this::viewModel.isInitialized) {
            if (searchRelay == null) {
                // The relay is serialized, so keywords can be accepted from any thread. A keyword
                // passes only after 300 ms without a newer one and only if it differs from the
                // last one passed, and empty text is dropped after that check. For example, "a",
                // then "", then "a", each 300 ms apart, searches "a" twice, because "" counts as a
                // change before it is filtered out. While no search runs, the list keeps its old
                // results.
                searchRelay = PublishRelay.create<String>().toSerialized().also {
                    it.debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .observeOn(mainThread)
                        .filter { it.isNotEmpty() }
                        .subscribe {
                            loadView.onLoad()
                            viewModel.search(it)
                        }
                }
            }
            searchRelay!!.accept(keyword)
        }
    }

    /**
     * Calls the lateinit adapter, so it needs setContent to have run first.
     */
    fun getSelectedProjectId() = adapter.getSelectedProjectId()

    fun setSelectedProjectId(id: String) {
        adapter.select(id)
    }

    companion object {
        private const val EXTRA_SELECTED_ID = "selected_id"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_IS_SEARCH = "is_search"

        /**
         * With the defaults the fragment is in task mode, with an empty type and no selection.
         */
        fun newInstance(type: String = "", isSearch: Boolean = false, selectedId: String = ""): MiddlePageTaskFragment =
            MiddlePageTaskFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_TYPE, type)
                    putBoolean(EXTRA_IS_SEARCH, isSearch)
                    putString(EXTRA_SELECTED_ID, selectedId)
                }
            }
    }
}
