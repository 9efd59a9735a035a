/*
 * Fetches the switch-address list for one numeric type by converting the type to its decimal
 * string and passing it to the repository, returning the repository's Observable unchanged.
 */
package com.braberel.manager.ui.switchaddress.usecase

import com.braberel.manager.core.interactor.UseCase
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.braberel.manager.ui.switchaddress.repository.SwitchAddressRepository

import io.reactivex.Observable

import javax.inject.Inject

class GetSwitchAddressList @Inject constructor(private val switchAddressRepository: SwitchAddressRepository):UseCase<List<SwitchAddressItem>,GetSwitchAddressList.Params>() {

    override fun run(params: Params): Observable<List<SwitchAddressItem>> {
        return switchAddressRepository.getAddressList(params.type.toString())
    }
    data class Params(val type: Int)
}
