package com.braberel.manager.ui.mine.api

import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.ui.mine.bean.UserRolePermissionsBean
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Profile changes return a Call for the activity's callbacks, role permissions an Observable; form
 * fields are sent one per map key.
 */
interface MineService {
    /** The signed-in user's role and the functions it grants. */
    @GET("user/rolePermissions")
    fun getUserRolePermissions(): Observable<SimpleResp<UserRolePermissionsBean>>

    /** Changes fields of the user's own profile (userId with headPicName, birthday, sex or mobileNum). */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    fun updateUserInfo(@FieldMap params: Map<String, String>): Call<BaseResp>
}
