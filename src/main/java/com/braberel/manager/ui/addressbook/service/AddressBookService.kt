package com.braberel.manager.ui.addressbook.service

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.addressbook.bean.AddressBookPermissionEntity
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.bean.FilterBean
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The address book's server calls.
 */
interface AddressBookService {

    /** Which tabs (internal, owner, external) the user may see. */
    @GET("addressBook/permission")
    fun getAddressBookPermission(): Call<SimpleResp<AddressBookPermissionEntity>>

    /** Contacts of one level: mailType "0" internal / "1" external, orgType, and orgId when one is chosen. */
    @GET("addressBook/contacts")
    fun getContacts(@QueryMap params: Map<String, String>): Call<SimpleListResp<ContactsBean>>

    /** Owners, paged (curPage, pageSize), of one organisation (orgId) and matching keyWord (name or room). */
    @GET("addressBook/ownerContacts")
    fun getOwnerContacts(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Call<SimplePagedListResp<OwnerAddressBookBean>>

    /** Contacts of one mailType whose name holds userName, paged. */
    @GET("addressBook/search")
    fun searchMailList(@QueryMap params: Map<String, String>): Call<SimplePagedListResp<ContactsBean>>

    /** The companies. */
    @GET("addressBook/tenantList")
    fun getTenantList(): Call<SimpleListResp<FilterBean>>

    /** The projects (communities). */
    @GET("addressBook/communityInfoList")
    fun getCommunityInfoList(): Call<SimpleListResp<FilterBean>>

    /** The platform's name. */
    @get:GET("addressBook/platform")
    val platform: Call<SimpleResp<String?>?>

    /** The companies to add an external contact to. */
    @GET("addressBook/companyOrgs")
    fun getCompanyOrgs(): Observable<SimpleListResp<SwitchAddressItem>>

    /** The organisations of one level (GetListOfType) to add an external contact to. */
    @GET("addressBook/orgs")
    fun getOrgs(@Query("type") type: String): Observable<SimpleListResp<SwitchAddressItem>>

    /** Adds an external contact: userType, userName, identity, mobileNum, orgId. */
    @FormUrlEncoded
    @POST("addressBook/addExternal")
    fun addExternal(@FieldMap params: Map<String, String>): Observable<BaseResp>
}
