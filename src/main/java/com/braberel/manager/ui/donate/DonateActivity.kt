/*
 * Lets the user create a donation record, or edit one passed in through the intent: a header for
 * house, owner and date, a list of donated items, and a footer grid of up to nine photos that ends
 * in an "add" tile. The AddDonate in add is the request body, filled step by step as the user
 * picks a house, an owner, a date and photos. Each item edit writes into the Donate objects
 * reached through mData. On commit the fields are checked, chosen local photos are compressed and
 * uploaded, and commit sends add, taking the uploaded paths as a JSON array string.
 */
package com.braberel.manager.ui.donate

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp

import com.alibaba.fastjson.JSONArray
import com.bigkoo.pickerview.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.bean.UserInfoBean
import com.braberel.manager.retrofit.service.MainService
import com.braberel.manager.ui.checkin.address.SelectAddressActivity
import com.braberel.manager.ui.donate.adpter.DonateAdapter
import com.braberel.manager.ui.donate.adpter.DonatePhotoAdapter
import com.braberel.manager.ui.donate.adpter.SpaceItemDecoration
import com.braberel.manager.ui.donate.api.DonateService
import com.braberel.manager.ui.donate.bean.AddDonate
import com.braberel.manager.ui.donate.bean.Donate
import com.braberel.manager.ui.donate.bean.DonateListBean
import com.braberel.manager.ui.donate.bean.DonatePhoto
import com.braberel.manager.ui.donate.util.Utils
import com.braberel.manager.uitls.ContentUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.DisplayUtil
import com.braberel.manager.uitls.FileUtil
import com.braberel.manager.uitls.GridSpaceItemDecoration
import com.braberel.manager.uitls.PixelUtils
import com.braberel.manager.view.MessageDialog

import java.util.Calendar

import me.iwf.photopicker.PhotoPagerActivity
import me.iwf.photopicker.utils.PhotoPickerIntent

import retrofit2.Call

/**
 * Edit mode is set only when onCreate finds a DonateListBean in the intent; otherwise the screen
 * starts a new record.
 */
class DonateActivity : BaseActivity() {
    var tv_donateTime: TextView? = null
    var tv_roomName: TextView? = null
    /**
     * Item rows edited through the adapter callbacks; each callback indexes it with pos - 1.
     */
    var mData: MutableList<Donate>? = null
    private var timePickerView: TimePickerView? = null
    private var tv_commit: TextView? = null
    private var tv_back: TextView? = null
    private var gridView: RecyclerView? = null
    private var mPhotoAdapter: DonatePhotoAdapter? = null
    /**
     * Has one header view (house, owner, date, add button) and one footer view (photo grid,
     * commit, back).
     */
    lateinit var mAdapter: DonateAdapter
    /**
     * True when an existing record was passed in. It changes how owners are picked, how photos are
     * deleted and uploaded, and how commit builds add.imgs.
     */
    private var edit = false
    private val REQUEST_PICK_PHOTO = 1
    private val REQUEST_PHOTO_PAGER = 2
    /**
     * In edit mode, holds only the local paths picked during this session; these are the only
     * photos uploaded on commit, because existing images are already in add.imgs.
     */
    private var mDataEditPhoto: MutableList<String>? = ArrayList<String>()
    /**
     * Grid entries. Real photos come first, followed by at most one DonatePhoto("", true)
     * placeholder that acts as the add tile; with nine photos the placeholder is dropped.
     */
    private var mDataPhoto: MutableList<DonatePhoto>? = null
    private var tv_roomIdName: TextView? = null
    private var data: DonateListBean? = null
    /**
     * Request body sent by commit; fields are set by onCreate's edit branch, setUI, the house
     * result, the date listener and commit itself.
     */
    var add = AddDonate()
    var userName = ""
    private var roomId: String? = null
    private var address: String? = null
    var userList: List<UserInfoBean>? = null

    /**
     * The optional "data" bundle carries a Serializable under "donateList"; when it is absent,
     * data stays null and the screen opens empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate)
        if (null != intent.getBundleExtra("data")) {
            val bundle = intent.getBundleExtra("data")
            data = bundle!!.getSerializable("donateList") as DonateListBean
        }
        init()
    }

    private fun init() {
        val tool_title = findViewById<TextView>(R.id.tool_title)
        tool_title.text = "捐赠详情"
        val activity = this
        // Back arrow asks for confirmation through MessageDialog instead of closing at once; the
        // answer goes to ExitConfirmListener.
        findViewById<LinearLayout>(R.id.tool_return_btn).setOnClickListener { v ->
            MessageDialog.showDoubleConfirmDialog(mContext, "", "是否放弃本次编辑？", "确定", "取消",
                    ExitConfirmListener(activity))
        }
        mAdapter = DonateAdapter(R.layout.activity_donate_list_item, mData)
        // The adapter received mData before this assignment, so the list it shows comes from the
        // later setNewData calls.
        mData = ArrayList()
        // A new record starts with one blank item whose amount is 1.
        mData?.add(0, Donate("", 0, "", 1, ""))
        val inflater = LayoutInflater.from(mContext)
        val headView = inflater.inflate(R.layout.activity_donate_list_head, null)
        val view2 = LayoutInflater.from(mContext).inflate(R.layout.activity_donate_list_footer, null)
        mAdapter.addHeaderView(headView)
        mAdapter.addFooterView(view2)
        // The header and footer child views are looked up from the inflated views below, because
        // they live inside the adapter rather than in the activity layout.
        findViewById<RecyclerView>(R.id.donateList).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.donateList).adapter = mAdapter
        val dp2px = PixelUtils.dp2px(this, 10f)
        findViewById<RecyclerView>(R.id.donateList).addItemDecoration(SpaceItemDecoration(dp2px))
        tv_roomIdName = headView.findViewById(R.id.tv_roomIdName)
        tv_roomName = headView.findViewById(R.id.tv_roomName)
        tv_donateTime = headView.findViewById(R.id.tv_donateTime)
        gridView = view2.findViewById<RecyclerView>(R.id.gridView)
        tv_commit = view2.findViewById<TextView>(R.id.tv_commit)
        tv_back = view2.findViewById<TextView>(R.id.tv_back)

        gridView?.layoutManager = GridLayoutManager(mContext, 3)

        mDataPhoto = ArrayList()
        var gridSpace = resources.getDimensionPixelOffset(R.dimen.text_xsmall)
        gridView?.addItemDecoration(GridSpaceItemDecoration(gridSpace, 3, false))
        // Column width is the screen width minus 54dp, split three ways with integer division; for
        // example, a 1080px screen at 3x density gives (1080 - 162) / 3 = 306px.
        val size = windowManager.defaultDisplay.width - DisplayUtil.dip2px(mContext, 54f)
        val columnWidth = size / 3
        mPhotoAdapter = DonatePhotoAdapter(R.layout.activity_donate_photo_item, mDataPhoto)
        gridView?.adapter = mPhotoAdapter
        mPhotoAdapter?.setWidth(columnWidth)

        // Edit branch copies the record into add so that an unchanged commit resends the same ids,
        // house, images and items.
        if (null != data) {
            Log.i("demo", "data--->$data")
            edit = true
            add.imgs = data!!.imgs
            add.intime = data!!.donationTime
            add.communityId = data!!.communityId
            add.userId = data!!.userId
            add.houseId = data!!.houseId.toString()

            // Setting address here lets the commit check pass without picking the house again.
            address = data!!.houseId.toString()
            userName = data!!.userName
            add.details = data!!.details
            add.id = data!!.id
            mData?.clear()
            mData?.addAll(data!!.details)
            tv_roomIdName?.text = data!!.roomName
            tv_roomName?.text = data!!.userName
            if (!TextUtils.isEmpty(data!!.donationTime)) {
                // Only the part before the first space is shown, so a value such as "D T" is
                // displayed as "D".
                tv_donateTime?.text = data!!.donationTime.split(" ")[0]
            }
            tv_roomIdName?.setTextColor(Color.parseColor("#1B1C33"))
            tv_roomName?.setTextColor(Color.parseColor("#1B1C33"))
            tv_donateTime?.setTextColor(Color.parseColor("#1B1C33"))
            mDataPhoto?.clear()
            // Existing images come from data.imageUrls. The add tile is appended unless the record
            // already has nine images.
            if (!TextUtils.isEmpty(data!!.imgs)) {
                data?.imageUrls?.forEach {
                    mDataPhoto?.add(DonatePhoto(it, false))
                }
                if (!(mDataPhoto != null && mDataPhoto?.size == 9)) {
                    mDataPhoto?.add(DonatePhoto("", true))
                }
                mPhotoAdapter?.setNewData(mDataPhoto)
            } else {
                mDataPhoto?.add(DonatePhoto("", true))
                mPhotoAdapter?.setNewData(mDataPhoto)
            }
            if (null != data!!.details && data!!.details.size != 0) {
                mAdapter.setNewData(data!!.details)
            }
        } else {
            mAdapter.setNewData(mData)
            mDataPhoto?.add(DonatePhoto("", true))
            mPhotoAdapter?.setNewData(mDataPhoto)

        }

        // Tapping the add tile (an empty url) opens the picker limited to the free slots. Tapping
        // a photo opens a pager over all photo urls at the tapped position; deleting a photo
        // removes it from the grid.
        mPhotoAdapter?.setListener(object : DonatePhotoAdapter.ImageClickListener {
            override fun onItemaClick(item: DonatePhoto?, id: Int, pos: Int) {
                when (id) {
                    R.id.photoLayout -> {
                        if (TextUtils.isEmpty(item?.url)) {
                            val intent = PhotoPickerIntent(mContext)
                            intent.setPhotoCount(checkPhotoCounts())
                            intent.putExtra("show_delete", true)
                            // The picker result returns in onActivityResult under
                            // REQUEST_PICK_PHOTO.
                            startActivityForResult(intent, REQUEST_PICK_PHOTO)
                        } else {
                            val photos = ArrayList<String>()
                            mDataPhoto?.forEach {
                                if (!TextUtils.isEmpty(it.url)) {
                                    photos.add(it.url!!)
                                }
                            }

                            val intent = Intent(mContext, PhotoPagerActivity::class.java)
                            // The pager gets pos as the start index. Because the placeholder is
                            // always last, pos also indexes the url-only list.
                            intent.putExtra("current_item", pos)
                            intent.putExtra("photos", photos as java.io.Serializable)
                            intent.putExtra("show_delete", false)
                            startActivityForResult(intent, REQUEST_PHOTO_PAGER)
                        }
                    }
                    R.id.iv_donatedel -> {
                        // In edit mode a deleted photo must also leave the pending upload list and
                        // the existing comma-separated add.imgs, so both stay in step with the
                        // grid.
                        if (edit) {
                            if (null != mDataEditPhoto && mDataEditPhoto?.size != 0) {
                                val first = mPhotoAdapter?.data?.get(pos)
                                first?.url?.let { mDataEditPhoto?.remove(it) }
                                Log.i("demo", "删除待上传的数据长度-->" + mDataEditPhoto?.size)
                            }
                            mPhotoAdapter?.data?.removeAt(pos)
                            // mDataPhoto becomes a fresh copy of the adapter's list after removal,
                            // so later additions do not change the list the adapter holds until
                            // setNewData is called.
                            mDataPhoto = ArrayList()
                            mDataPhoto?.addAll(mPhotoAdapter?.data!!)
                            // The existing images are assumed to sit first in the grid in the same
                            // order as add.imgs. The pos-th entry is removed only when pos falls
                            // inside that list, so deleting a newly picked photo leaves add.imgs
                            // unchanged.
                            if (!TextUtils.isEmpty(add.imgs) && add.imgs.length != 0) {
                                val imgs = add.imgs.split(",")
                                val removeImgs = ArrayList<String>()
                                imgs.forEach {
                                    removeImgs.add(it)
                                }
                                Log.i("demo", "未删除原数据的长度-->" + removeImgs.size)
                                if (pos < removeImgs.size) {
                                    removeImgs.removeAt(pos)
                                }
                                add.imgs = Utils.dealPic(removeImgs)
                                Log.i("demo", "删除原数据的长度-->" + removeImgs.size)
                            }
                        } else {
                            mDataPhoto?.removeAt(pos)
                        }
                        // showAddIcon is true when no placeholder remains, for example after
                        // deleting one of nine photos, so the add tile comes back.
                        if (showAddIcon()) {
                            mDataPhoto?.add(DonatePhoto("", true))
                        }
                        mPhotoAdapter?.setNewData(mDataPhoto)
                    }
                    else -> {
                    }
                }
            }


        })
        // The delete button on an item asks for confirmation only when more than one item exists,
        // so the last item can never be removed.
        mAdapter.setListener(object : DonateAdapter.ImageClickListener {
            override fun onItemaClick(item: Donate?, id: Int, pos: Int) {
                Log.i("demo", "del_pos--->" + pos)
                if (null != mAdapter.data) {
                    if (mAdapter.data.size > 1) {
                        MessageDialog.showDoubleConfirmDialog(mContext, "", "是否删除这条记录？", "确定", "取消",
                                DeleteConfirmListener(activity, pos))
                    }
                }
            }
        })
        mAdapter.setTextChangedListener(object : DonateAdapter.TextChangedListener {
            // The type code selects the field: 1 name, 2 unit, 3 remark, and any other value the
            // amount. pos - 1 skips the header view that occupies adapter position 0.
            override fun addTextChangedListener(type: Int, value: String, pos: Int) {
                LogUtils.iTag("demo", "pos-->$pos")
                when (type) {
                    1 -> {
                        if (TextUtils.isEmpty(value)) {
                            mData?.get(pos - 1)?.resName = ""
                        } else {
                            mData?.get(pos - 1)?.resName = value
                        }

                    }
                    2 -> {
                        if (TextUtils.isEmpty(value)) {
                            mData?.get(pos - 1)?.unit = ""
                        } else {
                            mData?.get(pos - 1)?.unit = value
                        }

                    }
                    3 -> {
                        if (TextUtils.isEmpty(value)) {
                            mData?.get(pos - 1)?.remark = ""
                        } else {
                            mData?.get(pos - 1)?.remark = value
                        }
                    }
                    else -> {
                        if (TextUtils.isEmpty(value)) {
                            // An empty amount falls back to 1 instead of 0. A non-numeric value
                            // makes parseInt throw.
                            mData?.get(pos - 1)?.amount = 1
                        } else {
                            mData?.get(pos - 1)?.amount = Integer.parseInt(value)
                        }
                    }
                }
            }
        })

        mAdapter.setNumChangedListener(object : DonateAdapter.NumChangedListener {
            // Unlike the text listener, an empty value here leaves the previous amount in place.
            override fun onNumChangedListener(value: String, pos: Int) {
                if (!TextUtils.isEmpty(value)) {
                    mData?.get(pos - 1)?.amount = Integer.parseInt(value)
                }
                Log.i("demo", "donate_amount ->" + value)
            }
        })
        mAdapter.setRbtnChangedListener(object : DonateAdapter.RbtnChangedListener {
            override fun onRbtnChangedListener(value: Int, pos: Int) {
                mData?.get(pos - 1)?.type = value
                Log.i("demo", "donate_type ->" + value)

            }
        })

        val roomIdLayout = headView.findViewById<RelativeLayout>(R.id.roomIdLayout)
        // The house picker returns under request code 118. onActivityResult then reads the choice
        // from LMManagerSharePref rather than from the result intent.
        roomIdLayout.setOnClickListener {
            val i = Intent(mContext, SelectAddressActivity::class.java)
            startActivityForResult(i, 118)
        }
        val roomNameLayout = headView.findViewById<RelativeLayout>(R.id.roomNameLayout)
        roomNameLayout.setOnClickListener {
            // For a new record the owner dialog is built from userList when it has entries. In
            // edit mode match() queries the owners again for add.houseId.
            if (!edit) {
                if (null != userList && userList?.size != 0) {
                    setUI(userList!!)
                }
            } else {
                match()
            }


        }

        val donateTimeLayout = headView.findViewById<RelativeLayout>(R.id.donateTimeLayout)
        donateTimeLayout.setOnClickListener {
            // Picker range runs from January 1 five years back (Calendar months start at 0) to
            // today, and today is preselected. For example, in year Y the earliest date is January
            // 1 of Y-5.
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            val currentYear = Calendar.getInstance()[Calendar.YEAR]
            val monthOfYear = Calendar.getInstance()[Calendar.MONTH]
            val dayOfMonth = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
            startDate.set(currentYear - 5, 0, 1)
            selectedDate.set(currentYear, monthOfYear, dayOfMonth)

            timePickerView = TimePickerView.Builder(activity, TimeSelectListener(activity))
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("年", "月", "日", "", "", "")
                    .setCancelText("取消")
                    .setTitleText("")
                    .setSubmitText("确定")
                    .setRangDate(startDate, selectedDate)
                    .setDate(selectedDate)
                    .build()
            // The submit button is rewired so that returnData delivers the selection to the
            // listener before the picker closes.
            timePickerView?.findViewById<View>(R.id.btnSubmit)?.setOnClickListener {
                timePickerView?.returnData()
                timePickerView?.dismiss()
            }

            timePickerView?.show()
        }

        val tvAdd = headView.findViewById<TextView>(R.id.tv_add)
        tvAdd.setOnClickListener {
            // The new blank item is put at index 0 of the adapter's own list. mData is then
            // rebuilt as a copy of that list; it holds the same Donate objects, so field edits
            // through mData still reach the rows shown.
            val first = mAdapter.data
            Log.i("demo", "mAdapter?.data-->" + mAdapter.data)
            first.add(0, Donate("", 0, "", 1, ""))
            mData = ArrayList()
            mData?.addAll(first)
            mAdapter.notifyDataSetChanged()
            Log.i("demo", "mData-->$mData")
        }
        tv_commit?.setOnClickListener {
            // Checks run in order and stop at the first failure with a toast: house, owner, date,
            // then item name, unit and remark for every item, then at least one photo.
            val b = TextUtils.isEmpty(address)
            if (b) {
                ToastUtils.showShort("请选择业主房号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showShort("请选择业主信息")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(add.intime)) {

                ToastUtils.showShort("请选择捐赠时间")
                return@setOnClickListener
            }
            if (checkDonateName()) {

                ToastUtils.showShort("捐赠物名称不能为空")
                return@setOnClickListener
            }
            if (checkDonateUnit()) {

                ToastUtils.showShort("捐赠物单位不能为空")
                return@setOnClickListener
            }
            if (checkDonateRemark()) {

                ToastUtils.showShort("备注不能为空")
                return@setOnClickListener
            }

            // A grid of exactly one entry is treated as having no photo chosen.
            if (null != mDataPhoto && mDataPhoto?.size == 1) {

                ToastUtils.showShort("请选择捐赠物图片")
                return@setOnClickListener
            }
            showLoading()
            // Edit mode uploads only photos picked this session, compressing each one first. With
            // none picked, it commits directly and keeps add.imgs as it is.
            if (edit) {
                val photos = ArrayList<String>()
                mDataEditPhoto?.forEach {
                    val compress = FileUtil.compress(activity, it, 100)
                    photos.add(compress)
                    LogUtils.iTag("demo", it)
                }
                if (null != mDataEditPhoto && mDataEditPhoto?.size != 0) {
                    // The upload result goes to UploadSuccessListener with this activity.
                    LMImageUploader.upload(photos, "community", UploadSuccessListener(activity))
                } else {
                    commit("")
                }
            } else {
                // A new record uploads every grid url after compressing it; the empty-url
                // placeholder is skipped.
                if (null != mDataPhoto && mDataPhoto?.size != 0) {
                    if (null != mDataPhoto && mDataPhoto?.size == 1) {
                        commit("")
                    } else {
                        val photos = ArrayList<String>()
                        mDataPhoto?.forEach {
                            if (!TextUtils.isEmpty(it.url)) {
                                photos.add(it.url!!)
                            }
                        }
                        if (photos.size != 0) {
                            val compressPhotos = ArrayList<String>()
                            photos.forEach {
                                val compress = FileUtil.compress(activity, it, 100)
                                LogUtils.iTag("demo", "xin图-->" + compress)
                                compressPhotos.add(compress)
                                LogUtils.iTag("demo", "原图-->" + it)

                            }


                            LMImageUploader.upload(compressPhotos, "community", UploadBatchListener(activity))
                        }
                    }
                } else {
                    commit("")
                }
            }
        }

        tv_back?.setOnClickListener { finish() }
    }

    /**
     * picPath is either empty (no upload) or a JSON array of uploaded paths. A new record replaces
     * add.imgs with the paths joined by commas. Editing appends them to the existing list, so
     * "a,b" plus ["c"] becomes "a,b,c".
     */
    fun commit(picPath: String) {
        // The current items are attached just before sending, so edits made after onCreate are
        // included.
        add.details = mData
        if (!TextUtils.isEmpty(picPath)) {
            val uploads = JSONArray.parse(picPath) as MutableList<String>
            var uploadPic = ""
            if (!edit) {
                uploadPic = uploads.joinToString(",")
                add.imgs = uploadPic
            } else {
                if (TextUtils.isEmpty(add.imgs)) {
                    add.imgs = uploads.joinToString(",")
                } else {
                    add.imgs += "," + uploads.joinToString(",")
                }
                Log.i("demo", "编辑中新增图片-->" + add.imgs)
            }

        }
        // Sends add through DonateService.addDonate.
        AdvancedRetrofitHelper.enqueue(mContext, RetrofitManager.createService(DonateService::class.java)
                .addDonate(add),
                object : SimpleRetrofitCallback<BaseResp>() {
                    override fun onSuccess(call: Call<BaseResp>?, resp: BaseResp?) {
                        super.onSuccess(call, resp)
                        ToastUtils.showShort("提交成功")
                        misLoading()
                        // Result code 200 lets the caller know that a record was saved.
                        setResult(200)
                        finish()
                    }

                    override fun onError(call: Call<BaseResp>?, errorCode: String?, msg: String?) {
                        super.onError(call, errorCode, msg)
                        ToastUtils.showShort(msg)
                    }

                    // onEnd also clears the loading state, so an error response does not leave it
                    // showing.
                    override fun onEnd(call: Call<BaseResp>?) {
                        super.onEnd(call)
                        misLoading()
                    }
                })
    }

    /**
     * Returns true at the first item with an empty name. return inside the inline forEach leaves
     * the whole method. With no items, or a null list, it returns false.
     */
    private fun checkDonateName(): Boolean {
        var isNoName = false
        mData?.forEach {
            if (TextUtils.isEmpty(it.resName)) {
                isNoName = true
                return isNoName
            }
        }
        return isNoName
    }

    /**
     * Same early-exit check as checkDonateName, applied to the unit field.
     */
    private fun checkDonateUnit(): Boolean {
        var isNoUnit = false
        mData?.forEach {
            if (TextUtils.isEmpty(it.unit)) {
                isNoUnit = true
                return isNoUnit
            }
        }
        return isNoUnit
    }

    /**
     * Same early-exit check, applied to the remark field; every item needs a remark.
     */
    private fun checkDonateRemark(): Boolean {
        var isNoRemark = false
        mData?.forEach {
            if (TextUtils.isEmpty(it.remark)) {
                isNoRemark = true
                return isNoRemark
            }
        }
        return isNoRemark
    }

    /**
     * Returns false as soon as any entry is the placeholder, so callers add the add tile only when
     * it is missing.
     */
    private fun showAddIcon(): Boolean {
        var isShowAddIcon = true
        mDataPhoto?.forEach {
            if (it.showAddIcon) {
                isShowAddIcon = false
            }
        }
        return isShowAddIcon
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent, such as one from a cancelled screen, is ignored for every request
        // code. Errors in handling are caught and only printed.
        if (null != data) {
            try {
                if (requestCode == 118) {
                    // An empty stored address means no house was chosen, so nothing changes.
                    address = LMManagerSharePref.getAddress(mContext)
                    if (TextUtils.isEmpty(address)) {
                        return
                    }
                    // The house id is derived from the stored building and room ids and written
                    // into add before the owners are queried.
                    roomId = ContentUtils.getHouseId(LMManagerSharePref.getBuildingId(mContext), LMManagerSharePref.getRoomId(mContext))
                    roomId?.let { add.houseId = it }
                    if (!TextUtils.isEmpty(address)) {
                        match()
                    }
                    tv_roomIdName?.text = address
                    tv_roomIdName?.setTextColor(Color.parseColor("#1B1C33"))
                } else if (requestCode == REQUEST_PICK_PHOTO) {


                    val first = data.getStringArrayListExtra("SELECTED_PHOTOS")!!
                    // Nine selected photos replace the grid completely, with no add tile.
                    if (first.size == 9) {
                        mDataPhoto?.clear()
                        first.forEach {
                            mDataPhoto?.add(DonatePhoto(it, false))
                        }
                    } else if (first.size == 1) {
                        // For a single photo: with fewer than nine entries it goes in before the
                        // placeholder. At nine entries (eight photos plus the add tile) the
                        // placeholder is replaced, giving nine photos.
                        if (mDataPhoto?.size!! != 9) {
                            mDataPhoto?.add(mDataPhoto?.size!! - 1, DonatePhoto(first.get(0), false))
                        } else {
                            mDataPhoto?.removeAt(mDataPhoto?.size!! - 1)
                            mDataPhoto?.add(DonatePhoto(first.get(0), false))
                        }
                    } else {
                        // For several photos: if fewer than the free slots, each goes in before
                        // the placeholder. Otherwise they fill the grid and the placeholder is
                        // removed. For example, 2 photos plus the add tile leaves 7 free; picking
                        // 3 inserts them, while picking 7 gives 9 photos.
                        if (first.size < checkPhotoCounts()) {
                            LogUtils.iTag("demo", "photos.size < checkPhotoCounts")
                            first.forEach {
                                mDataPhoto?.add(mDataPhoto?.size!! - 1, DonatePhoto(it, false))
                            }
                        } else {//多图添加进来
                            LogUtils.iTag("demo", "photos.size !< checkPhotoCounts")
                            mDataPhoto?.removeAt(mDataPhoto?.size!! - 1)
                            first.forEach {
                                mDataPhoto?.add(DonatePhoto(it, false))
                            }
                        }
                    }

                    mPhotoAdapter?.notifyDataSetChanged()
                    if (edit) {
                        // Only in edit mode are new local paths remembered for upload; a new
                        // record uploads the whole grid instead.
                        mDataEditPhoto?.addAll(first)
                    }
                } else if (requestCode == 3) {
                    match()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Free photo slots are 9 minus the number of real photos; the placeholder does not count. For
     * example, 3 photos plus the add tile leaves 6.
     */
    private fun checkPhotoCounts(): Int {
        var i = 9
        mDataPhoto?.forEach {
            if (!TextUtils.isEmpty(it.url) && !it.showAddIcon) {
                i--
            }
        }
        return i
    }

    /**
     * Queries the owners registered for a room; InviterCallback receives the progress dialog and
     * handles the reply. A new record takes the room from LMManagerSharePref and overwrites
     * add.houseId even when it is empty. Edit mode reuses add.houseId.
     */
    private fun match() {
        if (checkNetwork()) {
            val params = HashMap<String, Any>()
            if (!edit) {
                val houseId = ContentUtils.getHouseId(LMManagerSharePref.getBuildingId(this), LMManagerSharePref.getRoomId(this))
                if (!TextUtils.isEmpty(houseId)) {
                    params["roomId"] = houseId
                }
                add.houseId = houseId
            } else {
                params["roomId"] = add.houseId
            }
            Log.i("demo", " add.houseId  -->" + add.houseId)
            val pd = DialogManager.showDialog(mContext, "查询中")
            // The request goes out only when checkNetwork passes; otherwise a network error toast
            // is shown.
            advanceEnqueue(RetrofitManager.createService(MainService::class.java)
                    .getInviterList(params), InviterCallback(pd, this))
        } else {
            CustomToast.netError(mContext)
        }
    }

    @Throws(Exception::class)
    fun setUI(t: List<UserInfoBean>?) {
        // Each label is "name-phone", or just the name when there is no phone; a missing name
        // becomes an empty string.
        if (t != null && t.size > 0) {
            val userNames: Array<String?> = arrayOfNulls(t.size)
            for (i in t.indices) {
                //获取业主列表，无电话情况特殊处理
                userNames[i] = if (TextUtils.isEmpty(t[i].userPhone)) {
                    if (TextUtils.isEmpty(t[i].userName)) "" else t[i].userName
                } else {
                    String.format("%s-%s", if (TextUtils.isEmpty(t[i].userName)) "" else t[i].userName, if (TextUtils.isEmpty(t[i].userPhone)) "" else t[i].userPhone)
                }
            }
            DialogManager.getSingleChoiceDialog2(mContext, 0, "选择业主", userNames,
                    object : DialogManager.OnBackPosition {
                        // position indexes both the labels and t, so the chosen owner's name,
                        // userId and communityId go into the header and into add.
                        override fun back(position: Int) {
                            userName = t[position].userName
                            if (null != tv_roomName) {
                                tv_roomName?.text = String.format("%s", t[position].userName)
                            }
                            if (null != tv_roomName) {
                                tv_roomName?.setTextColor(Color.parseColor("#1B1C33"))
                            }
                            add.userId = t[position].userId
                            add.communityId = t[position].communityId
                        }
                    }, true).show()
        } else {
            // With no owners the owner field is cleared and greyed, so a previous choice no longer
            // shows; userName itself is not reset.
            if (null != tv_roomName) {
                tv_roomName?.text = ""
            }
            if (null != tv_roomName) {
                tv_roomName?.setTextColor(Color.parseColor("#B0B1B8"))
            }
            CustomToast.makeToast(mContext, "该住址暂无业主注册")
        }
    }
}
