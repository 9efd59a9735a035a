package com.braberel.manager.ui.report.utils

import android.app.Activity
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.ui.report.bean.ToUploadReportBean
import com.braberel.manager.uitls.ModelPermissionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Permission and pending-upload checks for device-warning reports.
 */
object ReportHelper {

    /** Whether the signed-in user may add a report (has the report module), answered on the main thread. */
    @JvmStatic
    fun canAddDeviceWarningReport(activity: Activity): Observable<Boolean> =
            Observable.fromCallable { ModelPermissionUtils.hasReportPermission() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /** Whether a report for this device warning is saved on the phone waiting to be uploaded. */
    @JvmStatic
    fun hasToUploadDeviceWarningReport(warningInfoId: String): Boolean {
        // findAll may answer null when nothing is saved; that counts as no pending report.
        val saved: List<ToUploadReportBean>? = LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean::class.java)
        // Loads every saved report and scans them in order; the first matching warningInfoId
        // answers true.
        return saved?.any { it.warningInfoId == warningInfoId } == true
    }
}
