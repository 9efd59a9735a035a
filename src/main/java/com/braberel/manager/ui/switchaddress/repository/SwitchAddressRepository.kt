/*
 * Network maps each service response to its address list. A status other than "100" throws
 * ApiException inside map, which reaches the subscriber as an error, and null data becomes an
 * empty list.
 */
package com.braberel.manager.ui.switchaddress.repository

import cn.com.uama.retrofitmanager.rx.ApiException
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import io.reactivex.Observable
import javax.inject.Inject

interface SwitchAddressRepository {
    fun getAddressList(type: String): Observable<List<SwitchAddressItem>>

    class Network @Inject constructor(private val service: SwitchAddressService) : SwitchAddressRepository {
        override fun getAddressList(type: String): Observable<List<SwitchAddressItem>> =
            service.getAddressList(type).map { resp ->
                if (resp.status != "100") throw ApiException(resp)
                resp.data ?: emptyList()
            }
    }
}
