/*
 * Adds an external contact: the user picks an organisation level, binds an organisation for it,
 * fills in name, identity and phone, and submits. setContent reads the starting level from the
 * intent and calls setUI. setUI clears any earlier organisation and, from the stored user type and
 * the current level, does one of two things. It either fixes the organisation (the user's own org,
 * or the platform name fetched by getPlatform) or sets getListType so the org row can open
 * SwitchAddressSimpleActivity. That screen's choice returns through onActivityResult into
 * addressId. postData completes the shared param map, whose userType setUI already set, and posts
 * it.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.SimpleResp
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.addressbook.bean.AddressParameter.ChooseForType
import com.braberel.manager.ui.addressbook.bean.AddressParameter.GetListOfType
import com.braberel.manager.ui.addressbook.bean.AddressParameter.UserType
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper
import retrofit2.Call

class AddExternalContactsActivity  : BaseTitleLoadViewActivity()  {
    private lateinit var apiService: AddressBookService
    /**
     * Tags the organisation picker launch so onActivityResult only accepts results from that
     * screen.
     */
    private var requestCode = 99
    private var addressId = ""
    private lateinit var addressName: String
    private var type = -1 //用户类型，最外层类型（平台、公司、项目）
    /**
     * Empty means the organisation is fixed for the current level and the org row opens nothing;
     * non-empty is passed to the picker and makes an organisation mandatory in postData.
     */
    private var getListType = ""
    /**
     * Request body kept for the whole activity, so each submit overwrites keys rather than
     * starting from an empty map.
     */
    private val param = HashMap<String, String>()
    /**
     * Shared by both level pickers as the preselected row, so reopening the dialog shows the last
     * choice.
     */
    private var platformIndex = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_add_external
    }

    override fun getTitleString(): String {
        return "新增外部联系人"
    }

    override fun setContent() {
        findViewById<TextView>(R.id.add_ex_platform_tv).text = intent.getStringExtra("title")
        type = intent.getIntExtra("userType", -1)
        apiService = RetrofitManager.createService(AddressBookService::class.java)
        // Must follow the apiService assignment, because setUI may call getPlatform, which uses
        // apiService.
        setUI()
        findViewById<LinearLayout>(R.id.add_ex_org_layout).setOnClickListener {
            // The org row only works on levels where setUI set a list type to choose from.
            if (getListType.isEmpty()) {
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("getListType", getListType)
            if (!TextUtils.isEmpty(addressId)) {
                // Passed only when an organisation is already chosen, so the picker can start from
                // it.
                intent.putExtra("addressId", addressId)
            }
            intent.setClass(this, SwitchAddressSimpleActivity::class.java)
            UIHelper.jumpForResult(this, intent, requestCode)
        }
        findViewById<Button>(R.id.add_ex_submission_btn).setOnClickListener {
           postData()
        }
        findViewById<LinearLayout>(R.id.add_level).setOnClickListener {
            // Only user types 100 and 102 get a level picker; any other stored type ignores taps
            // here.
            when (LMManagerSharePref.getUserType().toInt()) {
                //集团
                100 -> {
                    val list = listOf("平台", "公司", "项目")
                    DialogManager.showPicker(mContext, list, platformIndex) { index ->
                        platformIndex = index
                        // Maps the row to a level number, e.g. row 0 gives 1 and row 2 gives 3;
                        // setUI then matches this against the ChooseForType constants.
                        type = platformIndex + 1
                        findViewById<TextView>(R.id.add_ex_platform_tv).text = list[index]
                        updateData(type)
                    }
                }
                //公司
                102 -> {
                    val list = listOf("公司", "项目")
                    DialogManager.showPicker(mContext, list, platformIndex) { index ->
                        platformIndex = index
                        // This list starts at company, so the offset is 2: row 0 gives 2 and row 1
                        // gives 3.
                        type = platformIndex + 2
                        findViewById<TextView>(R.id.add_ex_platform_tv).text = list[index]
                        updateData(type)
                    }
                }
            }
        }
    }

    /**
     * 获取平台名称
     */
    private fun getPlatform() {
        // Asynchronous: the platform name fills the org text only when the response arrives, after
        // setUI has already returned.
        advanceEnqueue(
            apiService.platform,
           object : SimpleRetrofitCallback<SimpleResp<String?>?>() {
               override fun onSuccess(call: Call<SimpleResp<String?>?>?, resp: SimpleResp<String?>?) {
                   if (resp!!.data != null) {
                       findViewById<TextView>(R.id.add_ex_org_tv).text = resp.data
                       // Platform contacts carry no organisation id, so postData falls through to
                       // an empty orgId.
                       addressId = ""
                   }

               }

               override fun onError(call: Call<SimpleResp<String?>?>?, errorCode: String?, msg: String?) {
                   CustomToast.makeToast(mContext,msg.toString())
                }

           }
        )
    }

    private fun updateData(type: Int) {
        this.type = type
        setUI()
    }

    private fun setUI() {
        findViewById<ImageView>(R.id.add_ex_org_img).visibility = View.VISIBLE
        // Clears the previous level's organisation first, so switching levels never submits a
        // stale id.
        findViewById<TextView>(R.id.add_ex_org_tv).text = ""
        addressId = ""
        getListType = ""
        when (LMManagerSharePref.getUserType().toInt()) { //集团
            100 -> {
                //平台
                when (type) {
                    // For the platform level the organisation is fetched rather than chosen, so
                    // the chooser arrow is hidden.
                    ChooseForType.platform -> {
                        getPlatform()
                        findViewById<ImageView>(R.id.add_ex_org_img).visibility = View.GONE
                        param["userType"] = UserType.platformType
                    }
                    ChooseForType.company -> {
                        getListType = GetListOfType.COMPANY
                        param["userType"] = UserType.companyType
                    }
                    ChooseForType.project -> {
                        getListType = GetListOfType.PROJECT
                        param["userType"] = UserType.projectType
                    }
                }
                findViewById<ImageView>(R.id.add_platform_img).visibility = View.VISIBLE
            }
            //公司
            102 -> {
                when (type) {
                    // A company user adding at company level is tied to its own organisation from
                    // preferences, with no choice.
                    ChooseForType.company -> {
                        findViewById<TextView>(R.id.add_ex_org_tv).text = LMManagerSharePref.getOrgName()
                        findViewById<ImageView>(R.id.add_ex_org_img).visibility = View.GONE
                        param["userType"] = UserType.companyType
                        addressId = LMManagerSharePref.getOrgId()
                    }
                    ChooseForType.project -> {
                        getListType = GetListOfType.PROJECT
                        param["userType"] = UserType.projectType
                    }
                }
                findViewById<ImageView>(R.id.add_platform_img).visibility = View.VISIBLE
            }
            //项目
            101 -> {
                // Project users have one fixed level and organisation, and the level row's
                // indicator is hidden too.
                findViewById<TextView>(R.id.add_ex_org_tv).text = LMManagerSharePref.getOrgName()
                findViewById<ImageView>(R.id.add_ex_org_img).visibility = View.GONE
                param["userType"] = UserType.projectType
                addressId = LMManagerSharePref.getOrgId()
                findViewById<ImageView>(R.id.add_platform_img).visibility = View.GONE
            }
        }
    }

    private fun postData() {
        // Fields are checked in order name, identity, phone; the first empty one shows a toast and
        // stops the submit.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.add_ex_name_edit).text.toString())) {
            CustomToast.makeToast(mContext, "请输入姓名")
            return
        } else {
            param["userName"] = findViewById<EditText>(R.id.add_ex_name_edit).text.toString()
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.add_ex_identity_edit).text.toString())) {
            CustomToast.makeToast(mContext, "请输入身份")
            return
        } else {
            param["identity"] = findViewById<EditText>(R.id.add_ex_identity_edit).text.toString()
        }
        // The phone must be exactly 11 characters, so a 10-digit entry such as 1380013800 is
        // rejected.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.add_ex_phone_edit).text.toString()) || findViewById<EditText>(
                R.id.add_ex_phone_edit
            ).text.toString().length != 11
        ) {
            CustomToast.makeToast(mContext, "请输入正确的手机号")
            return
        } else {
            param["mobileNum"] = findViewById<EditText>(R.id.add_ex_phone_edit).text.toString()
        }

        // An id wins if set; otherwise a level with a chooser still lacking a choice blocks the
        // submit, and a fixed level without an id (platform) sends an empty orgId.
        if (!TextUtils.isEmpty(addressId)) {
            param["orgId"] = addressId
        } else if (getListType.isNotEmpty()) {
            CustomToast.makeToast(mContext, "请关联组织")
            return
        } else {
            param["orgId"] = ""
        }

        compositeDisposable.add(
            apiService.addExternal(param)
            .compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
            .subscribe({
                CustomToast.makeToast(mContext, "新增成功")
                // RESULT_OK tells the calling screen a contact was added, before this screen
                // closes.
                setResult(Activity.RESULT_OK)
                finish()
                closeKeyboard()
            }, object : ErrorConsumer() {
                override fun onError(p0: BaseResp?) {
                    CustomToast.makeToast(mContext, p0!!.msg)
                }

            }))

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled picks and results for other request codes.
        if (RESULT_OK == resultCode && requestCode == this.requestCode) {
            if (data != null) {
                // Replaces the organisation set by setUI with the one chosen in the picker, and
                // shows its name.
                addressId = data.getStringExtra("addressId").toString()
                addressName = data.getStringExtra("addressName").toString()
                (findViewById<View>(R.id.add_ex_org_tv) as TextView).text = addressName
            }
        }
    }

}
