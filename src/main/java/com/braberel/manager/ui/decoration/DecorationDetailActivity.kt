/*
 * Loads one decoration by the "id" extra and shows its house, owner, period and status, then one
 * person form per listed person in the ll_persons container. Opened with isToComplete, it also
 * adds an empty form at the end and puts a save button after every form. Each form lives in its
 * own FrameLayout slot, so the container's children run slot, button, slot, button, and the index
 * arithmetic in save relies on that order. Saving uploads the form's three photos, posts the
 * person, and for a new person inserts a filled form before the empty one.
 */
package com.braberel.manager.ui.decoration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.alibaba.fastjson.JSON
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.DecorationBasePerson
import com.braberel.manager.model.bean.DecorationInfoBean
import com.braberel.manager.rxjava.UploadImageApiException
import com.braberel.manager.rxjava.UploadImageHelper
import com.braberel.manager.ui.decoration.api.DecorationService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.Utils
import com.braberel.manager.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.functions.Function3
import retrofit2.Call

/**
 * A decoration's detail (opened with its id, and whether to go on completing it): the house, owner and period, and the
 * form of each of its site people. Opened to complete, each form has its save button, and an empty form adds a person.
 */
class DecorationDetailActivity : BaseActivity() {
    /**
     * Read once, on first use; a missing extra means view only, with no empty form and no buttons.
     */
    private val toComplete by lazy { intent.getBooleanExtra("isToComplete", false) }
    private val persons by lazy { findViewById<LinearLayout>(R.id.ll_persons) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decoration_detail)
        val toolbar = Toolbar.create(this)
        toolbar.back()
        toolbar.setTitle(getString(R.string.decoration_detail_title))
        // The id extra goes to the request as it is, so the save calls post to the same decoration
        // id.
        AdvancedRetrofitHelper.enqueue(this, RetrofitManager.createService(DecorationService::class.java).getDecorationDetail(intent.getStringExtra("id")),
                object : SimpleRetrofitCallback<SimpleResp<DecorationInfoBean>>() {
                    override fun onSuccess(call: Call<SimpleResp<DecorationInfoBean>>, resp: SimpleResp<DecorationInfoBean>) {
                        // A response without data leaves the screen's fields as the layout has
                        // them.
                        resp.data?.let { show(it) }
                    }

                    override fun onError(call: Call<SimpleResp<DecorationInfoBean>>, errorCode: String, msg: String?) {
                        CustomToast.makeNetErrorToast(mContext, msg)
                    }
                })
    }

    private fun show(bean: DecorationInfoBean) {
        findViewById<TextView>(R.id.tv_decoration_address).text = bean.address
        findViewById<TextView>(R.id.tv_decoration_owner).text = "${bean.userName}  ${bean.userMobile}"
        findViewById<TextView>(R.id.tv_decoration_period).text = "${bean.beginDate} 至 ${bean.endDate}"
        // Only the exact string "1" counts as completed; any other status, null included, shows
        // the to-complete text.
        findViewById<TextView>(R.id.tv_decoration_status).text = if ("1" == bean.status) "已完善" else "待完善"
        val transaction = supportFragmentManager.beginTransaction()
        // childCount is read again for each form, so every form lands at the current end: with two
        // persons and toComplete, they go to 0 and then 2, since each takes a slot and a button.
        bean.persons.orEmpty().forEach { addForm(transaction, DecorationBasePersonInputFragment.newInstance(it.id, it.type), persons.childCount) }
        // The empty form has no person id or type, and it is always added after the existing
        // people.
        if (toComplete) addForm(transaction, DecorationBasePersonInputFragment.newInstance(null, null), persons.childCount)
        // All forms go in one transaction; commitAllowingStateLoss lets it commit even after the
        // activity state has been saved.
        transaction.commitAllowingStateLoss()
    }

    /** The form in a slot of the people at index, with its save button when the detail is opened to complete. */
    private fun addForm(transaction: FragmentTransaction, form: DecorationBasePersonInputFragment, index: Int) {
        // The generated id is what the fragment transaction targets, so each slot needs its own.
        val slot = FrameLayout(this).apply { id = View.generateViewId() }
        persons.addView(slot, index)
        transaction.add(slot.id, form)
        // The button sits right after its slot, at index + 1, and saves the form it was created
        // with.
        if (toComplete) persons.addView(Button(this).apply { text = "保存"; setOnClickListener { save(form) } }, index + 1)
    }

    /** Checks the form, uploads its photos and saves its person; a new person is listed and the form emptied for the next. */
    private fun save(form: DecorationBasePersonInputFragment) {
        // An invalid form stops here, before any dialog or upload.
        if (!form.checkDataOk()) return
        val dialog = DialogManager.showProgressDialog(mContext, getString(R.string.saving_msg))
        // zip emits only after all three photo addresses arrive, in head, front, back order; one
        // failed upload sends the whole save to the error branch.
        compositeDisposable.add(Observable.zip(uploaded(form.path_head), uploaded(form.path_positive), uploaded(form.path_reverse),
                Function3<String, String, String, DecorationBasePerson> { head, front, back ->
                    DecorationBasePerson().apply {
                        // A null id comes from a form with no old person, which the server treats
                        // as a new person.
                        id = form.old_person?.id
                        name = Utils.getText(form.etName)
                        mobile = Utils.getText(form.etMobile)
                        identityCard = Utils.getText(form.etIdCard)
                        cardType = form.chooseCardType.toString()
                        headerImg = head
                        // Empty addresses are dropped, so a form with only a front photo sends a
                        // one-item list.
                        identityCardImgs = listOf(front, back).filter { it.isNotEmpty() }
                    }
                }).subscribe({ person ->
            AdvancedRetrofitHelper.enqueue(this, RetrofitManager.createService(DecorationService::class.java).saveDecorationPerson(intent.getStringExtra("id"), person),
                    object : SimpleRetrofitCallback<SimpleResp<DecorationBasePerson>>() {
                        // The progress dialog closes when the call ends, on both success and
                        // error.
                        override fun onEnd(call: Call<SimpleResp<DecorationBasePerson>>) {
                            DialogManager.dismiss(dialog)
                        }

                        override fun onSuccess(call: Call<SimpleResp<DecorationBasePerson>>, resp: SimpleResp<DecorationBasePerson>) {
                            CustomToast.makeToast(mContext, "保存成功")
                            // An edited existing person, or a reply without data, ends after the
                            // toast and the form stays as it is.
                            if (form.old_person != null || resp.data == null) return
                            val transaction = supportFragmentManager.beginTransaction()
                            // The last two children are the empty form's slot and its button, so
                            // childCount - 2 inserts just before them: with six children, the new
                            // slot goes to 4 and its button to 5.
                            addForm(transaction, DecorationBasePersonInputFragment.newInstance(resp.data.id, null), persons.childCount - 2)
                            transaction.commitAllowingStateLoss()
                            // The empty form is cleared for the next new person, once its data is
                            // in the new form.
                            form.resetUI()
                        }

                        override fun onError(call: Call<SimpleResp<DecorationBasePerson>>, errorCode: String, msg: String?) {
                            CustomToast.makeNetErrorToast(mContext, msg)
                        }
                    })
        }, { e ->
            DialogManager.dismiss(dialog)
            // Only an upload error's message is passed on; any other error passes null, along with
            // the fallback text.
            CustomToast.makeNetErrorToast(mContext, if (e is UploadImageApiException) e.message else null, "保存失败")
        }))
    }

    /** The address of a photo: the one it already has, else the one it is uploaded to ("" without a photo). */
    private fun uploaded(path: String?): Observable<String> = if (path.orEmpty().startsWith("http")) Observable.just(path!!)
            else UploadImageHelper.getInstance().upload(listOf(path), "decoration").map { JSON.parseArray(it, String::class.java)?.firstOrNull().orEmpty() }

    companion object {
        @JvmStatic
        fun go(context: Context, id: String?, isToComplete: Boolean) {
            // The extra keys must match the ones onCreate and toComplete read.
            context.startActivity(Intent(context, DecorationDetailActivity::class.java)
                    .putExtra("id", id).putExtra("isToComplete", isToComplete))
        }
    }
}
