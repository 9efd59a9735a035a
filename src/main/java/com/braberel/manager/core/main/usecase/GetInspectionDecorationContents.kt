/*
 * Use case for the type list keyed inspectionDecorationContent. MainViewModel saves its result
 * under inspection_decoration_contents in the type_lists preferences file.
 */
package com.braberel.manager.core.main.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.core.main.repository.MainRepository
import com.braberel.manager.model.bean.MenuTypeBean
import io.reactivex.Observable
import javax.inject.Inject

/** 装修巡检内容 (decoration inspection contents). */
class GetInspectionDecorationContents @Inject constructor(private val mainRepository: MainRepository) : UseCase<List<MenuTypeBean>, Unit>() {
    override fun run(params: Unit): Observable<List<MenuTypeBean>> = mainRepository.getTypeList("inspectionDecorationContent")
}
