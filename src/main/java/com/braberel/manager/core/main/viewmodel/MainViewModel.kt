/*
 * Fetches the app-wide lists and writes each result as a JSON string into preferences. Each method
 * starts its own request and returns nothing to the caller. A failed request is only logged,
 * leaving whatever was stored before. The stores differ by list: groups go through
 * GroupListAndExpLocManager, five type lists go into the type_lists file through saveList, and the
 * device and meter-reading lists go through LMManagerSharePref. All subscriptions share one
 * CompositeDisposable, which is cleared with the view model.
 */
package com.braberel.manager.core.main.viewmodel

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.app.LmSharePrefManager
import com.braberel.manager.core.main.usecase.GetAuthStores
import com.braberel.manager.core.main.usecase.GetDecorationStages
import com.braberel.manager.core.main.usecase.GetDeviceCategories
import com.braberel.manager.core.main.usecase.GetDeviceWarningCategories
import com.braberel.manager.core.main.usecase.GetGroupListAndExpLoc
import com.braberel.manager.core.main.usecase.GetInspectionDecorationContents
import com.braberel.manager.core.main.usecase.GetInspectionDecorationStages
import com.braberel.manager.core.main.usecase.GetMeterReadingFrequencies
import com.braberel.manager.core.main.usecase.GetMeterReadingTypes
import com.braberel.manager.core.main.usecase.GetReportTypes
import com.braberel.manager.core.util.GroupListAndExpLocManager
import com.braberel.manager.model.bean.MenuTypeBean
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * Refreshes the app-wide lists that other screens read from the preferences: the community's groups and
 * express locations, and the type lists (report, authentication, decoration, meter reading, device).
 */
class MainViewModel @Inject constructor(
        private val getGroupListAndExpLocUseCase: GetGroupListAndExpLoc,
        private val getReportTypesUseCase: GetReportTypes,
        private val getAuthStoresUseCase: GetAuthStores,
        private val getDecorationStagesUseCase: GetDecorationStages,
        private val getInspectionDecorationStagesUseCase: GetInspectionDecorationStages,
        private val getInspectionDecorationContentsUseCase: GetInspectionDecorationContents,
        private val getMeterReadingTypesUseCase: GetMeterReadingTypes,
        private val getMeterReadingFrequenciesUseCase: GetMeterReadingFrequencies,
        private val getDeviceCategoriesUseCase: GetDeviceCategories,
        private val getDeviceWarningCategoriesUseCase: GetDeviceWarningCategories
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Calling this twice starts two requests, and whichever result arrives last is the one kept.
     */
    fun getGroupListAndExpLoc() {
        disposables.add(getGroupListAndExpLocUseCase(Unit).subscribe({
            GroupListAndExpLocManager.save(LMmanagerApplicaotion.context, it)
        }, Timber::w))
    }

    /**
     * Example: a successful report list is stored as a JSON array under report_types in the
     * type_lists file. A reader must use the same file and key.
     */
    fun getReportTypes() = saveList(getReportTypesUseCase(Unit), TYPE_LISTS_FILE, "report_types")

    fun getAuthTypes() = saveList(getAuthStoresUseCase(Unit), TYPE_LISTS_FILE, "auth_stores")

    fun getDecorationStages() = saveList(getDecorationStagesUseCase(Unit), TYPE_LISTS_FILE, "decoration_stages")

    fun getInspectionDecorationStages() = saveList(getInspectionDecorationStagesUseCase(Unit), TYPE_LISTS_FILE, "inspection_decoration_stages")

    fun getInspectionDecorationContents() = saveList(getInspectionDecorationContentsUseCase(Unit), TYPE_LISTS_FILE, "inspection_decoration_contents")

    fun getDeviceWarningCategories() {
        disposables.add(getDeviceWarningCategoriesUseCase(Unit).subscribe({
            LMManagerSharePref.putDeviceWarningCategories(JSON.toJSONString(it))
        }, Timber::w))
    }

    /** The meter-reading filter's two sections: types and frequencies. */
    fun getMeterReadingFilterOptions() {
        // The two requests are independent, so one section can be refreshed while the other keeps
        // its old value after a failure.
        disposables.add(getMeterReadingTypesUseCase(Unit).subscribe({
            LMManagerSharePref.putMeterReadingTypes(JSON.toJSONString(it))
        }, Timber::w))
        disposables.add(getMeterReadingFrequenciesUseCase(Unit).subscribe({
            LMManagerSharePref.putMeterReadingFrequencies(JSON.toJSONString(it))
        }, Timber::w))
    }

    fun getDeviceCategories() {
        disposables.add(getDeviceCategoriesUseCase(Unit).subscribe({
            LMManagerSharePref.putDeviceCategories(JSON.toJSONString(it))
        }, Timber::w))
    }

    /**
     * Subscribes to a source that is already scheduled. Results arrive on the main thread because
     * each caller invokes its use case through UseCase.
     */
    private fun saveList(source: Observable<List<MenuTypeBean>>, file: String, key: String) {
        disposables.add(source.subscribe({
            LmSharePrefManager.put(file, key, JSON.toJSONString(it))
        }, Timber::w))
    }

    override fun onCleared() {
        // Clearing disposes requests still in flight, so no preference write happens after the
        // view model is cleared.
        disposables.clear()
    }

    companion object {
        /**
         * The preferences file shared by the five type lists that saveList writes.
         */
        private const val TYPE_LISTS_FILE = "type_lists"
    }
}
