package com.braberel.manager.ui.home.workbench.usecase

import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.home.workbench.bean.WorkbenchCommonAuth
import com.braberel.manager.ui.home.workbench.repository.WorkbenchRepository
import com.braberel.manager.ui.home.workbench.util.CommonAuthManager
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The organisation's common switches; kept in CommonAuthManager for the entries that read them, the
 * recognition switches also in the preferences.
 */
class GetCommonAuth @Inject constructor(private val workbenchRepository: WorkbenchRepository) : UseCase<WorkbenchCommonAuth, Unit>() {

    override fun run(params: Unit): Observable<WorkbenchCommonAuth> =
        workbenchRepository.getCommonAuth().doOnNext {
            // The switches are stored before the subscriber gets the value, so later readers of
            // CommonAuthManager see them. A failure keeps the previous switches.
            CommonAuthManager.update(it)
            LMManagerSharePref.putOcrOpen(it.idCardOcr, it.plateOcr)
        }
}
