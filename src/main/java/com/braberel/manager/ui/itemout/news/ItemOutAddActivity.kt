/*
 * Builds and submits an item-out request. The user picks a room (request code 1), then an owner of
 * that room (request code 33), types the goods and an optional remark, and attaches up to four
 * photos. Photos are uploaded as soon as they are picked. The AddItemOutBody builder is filled in
 * two places: the image list whenever images are uploaded or deleted, and the other fields in
 * add() just before submission through ItemOutManager. Choosing a different room clears the chosen
 * owner. Image paths carry the image host prefix for display, and the prefix is stripped again
 * before they go into the body.
 */
package com.braberel.manager.ui.itemout.news

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import cn.com.uama.imageuploader.LMImageUploader
import cn.com.uama.imageuploader.UploadListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huantansheng.easyphotos.Builder.AlbumBuilder
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.checkin.address.SelectAddressActivity
import com.braberel.manager.ui.itemout.news.adapter.ImageListAdapter
import com.braberel.manager.ui.livingpayment.bean.LivingPaymentOwnerBean
import com.braberel.manager.ui.visitowner.VisitOwnerChooseActivity
import com.braberel.manager.uitls.ContentUtils
import com.braberel.manager.uitls.CustomToast
import com.orhanobut.logger.Logger
import com.wi.share.common.ui.activity.BaseActivity
import com.wi.share.common.ui.utils.Dimension
import com.wi.share.common.ui.utils.GridDividerItemDecoration
import com.wi.share.xiang.yuan.Server
import com.wi.share.xiang.yuan.entity.body.AddItemOutBody
import com.wi.share.xiang.yuan.manager.ItemOutManager

import kotlinx.android.synthetic.main.activity_item_out_add.*

import uama.com.image.compress.ImageCompressFactory

class ItemOutAddActivity : BaseActivity() {
    override fun getContentViewLayoutID(): Int = R.layout.activity_item_out_add
    private lateinit var itemOutImageAdapter: ImageListAdapter
    private var roomId = ""
    private var userId = ""
    private var userName = ""
    private var userPhoneNumStr = ""
    private var dormAddress: String? = null
    /**
     * Created in initViewsAndEvents, so it must not be touched before then. It is reused across
     * submit attempts, so each add() call overwrites values set by an earlier one.
     */
    private lateinit var anAddItemOutBody: AddItemOutBody.AddItemOutBodyBuilder
    companion object {
        /**
         * One cap drives three things: the adapter limit, the grid span count and how many photos
         * the picker may still return.
         */
        const val MAX_IMG_COUNT_ITEM_OUT = 4 //带出申请最大可上传图片数
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        setTitle("物品出门")
        val remainingTextHelper = RemainingTextHelper(etRemark)
        remainingTextHelper.setMaxLength(100)
        // Shows the helper's count against the fixed 100-character limit, for example a count of
        // 37 displays as "37/100".
        remainingTextHelper.setMaxLengthWatcher { remainCount ->
            val count = String.format("%s/%s", remainCount, "100")
            tvRemarkCount.text = count
        }
        anAddItemOutBody = AddItemOutBody.AddItemOutBodyBuilder.anAddItemOutBody()
        initItemOutImageAdapter()

        llChooseRoom.setOnClickListener {
            // The picked room is not read from the returned intent; onActivityResult reads it from
            // shared preferences under request code 1.
            startActivityForResult(Intent(mContext, SelectAddressActivity::class.java), 1)
        }
        llSelectName.setOnClickListener {
            // An owner can only be chosen within a room, so a room must be picked first. When an
            // owner is already set, the current name and id are passed along as well.
            if (TextUtils.isEmpty(roomId)) {
                CustomToast.showError(mContext, getString(R.string.item_out_register_dorm_select_hint1))
            } else {
                if (TextUtils.isEmpty(userName)){
                    VisitOwnerChooseActivity.startVisitOwnerChooseActivityWithNoAdd(mContext, roomId)
                }else{
                    VisitOwnerChooseActivity.startVisitOwnerChooseActivityWithNoAdd(mContext, roomId,userName,userId)
                }
            }
        }
        tvAdd.setOnClickListener {
            add()
        }

    }

    /**
     * Checks run in this order: room, owner, non-blank trimmed goods name, at least one image. The
     * first failure shows a toast and stops. Each passing check writes its value into the builder
     * right away. The remark is optional and only written when non-blank.
     */
    private fun add() {
        if (TextUtils.isEmpty(roomId)) {
            CustomToast.showError(mContext, getString(R.string.item_out_register_dorm_select_hint))
            return
        } else {
            anAddItemOutBody.withRoomId(roomId)
        }
        if (TextUtils.isEmpty(userId)) {
            CustomToast.showError(mContext, getString(R.string.item_out_register_name_select_hint))
            return
        } else {
            anAddItemOutBody.withUserId(userId)
        }
        if (TextUtils.isEmpty(etGoodName.text.trim().toString())) {
            CustomToast.showError(mContext, getString(R.string.item_out_register_item_select_hint))
            return
        } else {
            anAddItemOutBody.withGoods(etGoodName.text.trim().toString())
        }

        if (!TextUtils.isEmpty(etRemark.text.trim().toString())) {
            anAddItemOutBody.withRemark(etRemark.text.trim().toString())
        }
        // Image URLs are not set here; the upload and delete callbacks have already kept the
        // builder's image list in sync with the adapter.
        if (itemOutImageAdapter.data.isEmpty()) {
            CustomToast.showError(mContext, getString(R.string.add_imgs_tips))
            return
        } else {
            addGoodsOut()
        }
    }

    private fun addGoodsOut() {

        showLoading(true, "正在提交...")
        val itemOutManager = ItemOutManager()
        // A new ItemOutManager is made for each submission, and AddGoodsOutObserver receives the
        // outcome of the request.
        itemOutManager.addGoodsOut(anAddItemOutBody.build()).subscribe(AddGoodsOutObserver(this))



    }

    private fun initItemOutImageAdapter() {
        itemOutImageAdapter = ImageListAdapter(mContext, MAX_IMG_COUNT_ITEM_OUT)
        itemOutImageAdapter.setRecyclerView(rvImageItemOut)
        rvImageItemOut.addItemDecoration(GridDividerItemDecoration(mContext, Dimension.dp2px(16f).toInt()
                , Dimension.dp2px(16f).toInt(), true))
        // The span count equals the image cap, so all four slots fit on one row.
        rvImageItemOut.layoutManager = GridLayoutManager(mContext, MAX_IMG_COUNT_ITEM_OUT)
        rvImageItemOut.setHasFixedSize(true)
        rvImageItemOut.adapter = itemOutImageAdapter
        // Positions inside the data list are existing photos. Any other position, the slot after
        // the last photo, opens the picker.
        itemOutImageAdapter.setOnItemClickListener { _, position ->
            if (position < itemOutImageAdapter.data.size) {
                //预览
                val paths = mutableListOf<String>()
                for (path in itemOutImageAdapter.data) {
                    paths.add(path.path)
                }

            } else {
                easyPhotosCreatePhoto()
            }

        }
        // After a deletion, the builder's image list is rebuilt from what remains in the adapter.
        itemOutImageAdapter.setOnDelChangeListener {
            anAddItemOutBody.withImageUrls(drawingUrl(itemOutImageAdapter))
        }
    }

    private fun easyPhotosCreatePhoto() {

        val builder: AlbumBuilder =
            EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
        // Only the remaining slots may be picked; for example, with one photo already shown the
        // picker allows three.
        builder.setCount(MAX_IMG_COUNT_ITEM_OUT - itemOutImageAdapter.data.size)
        builder.setFileProviderAuthority(FileProviderAuthority.getAuthority(mContext))
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .start(object : SelectCallback() {
                override fun onResult(
                    photos: ArrayList<Photo>,
                    paths: ArrayList<String>,
                    isOriginal: Boolean
                ) {
                    // The local paths are uploaded immediately with type "user"; nothing is added
                    // to the list until the upload succeeds.
                    uploadImg(mContext, paths, "user")
                    Logger.e(photos.toString())
                }
            })
    }

    private fun uploadImg(context: Context, paths: ArrayList<String>, uploadType: String) {
        showLoading(true, "上传中...")
        LMImageUploader.upload(paths, uploadType, object : UploadListener {
            override fun onSuccess(imageUrls: String) {
                showLoading(false)
                // The response is parsed as a JSON array of relative paths. Each path is prefixed
                // with the image host so the adapter can display it.
                val list = Gson().fromJson<MutableList<String>>(imageUrls, object : TypeToken<List<String>>() {}.type)
                val imgPhotoList = ArrayList<Photo>()
                for (s in list) {
                    val photo =
                        Photo(null, Server.I.urlImageHost + s, 0, 0, 0, 0, 0, null)
                    imgPhotoList.add(photo)
                }
                itemOutImageAdapter.addData(imgPhotoList)
                // The whole adapter list is sent to the builder, so earlier uploads are kept along
                // with this batch.
                anAddItemOutBody.withImageUrls(drawingUrl(itemOutImageAdapter))
                Logger.e(list.toString())
                // Compressed temporary files are cleared on both success and error.
                ImageCompressFactory.clearCacheFiles(context)

            }

            override fun onError(errorCode: String, errorMessage: String) {
                ImageCompressFactory.clearCacheFiles(context)
                showLoading(false)

            }
        })


    }


    /**
     * 获取相册文件有效路径集合
     */
    fun drawingUrl(mImageListAdapter: ImageListAdapter): ArrayList<String> {
        // Removes every occurrence of urlImageHost from each path. For example, if the host is H,
        // the path H + "a.jpg" becomes "a.jpg", which is the relative form the server returned.
        val data: List<Photo> = mImageListAdapter.data
        val strings = ArrayList<String>()
        for (photo in data) {
            strings.add(photo.path.replace(Server.I.urlImageHost, ""))
        }
        return strings
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored for every request code, including cancelled pickers.
        if (data == null) {
            return
        }
        when (requestCode) {
            1 -> {
                dormAddress = LMManagerSharePref.getAddress(mContext)
                if (!TextUtils.isEmpty(dormAddress)) {
                    // The owner is only reset when the computed house id actually changes. Picking
                    // the same room again keeps the owner, while a new room clears the owner name,
                    // the owner id and the owner label.
                    if (roomId != ContentUtils.getHouseId(LMManagerSharePref.getBuildingId(mContext), LMManagerSharePref.getRoomId(mContext))) {
                        roomId = ContentUtils.getHouseId(LMManagerSharePref.getBuildingId(mContext), LMManagerSharePref.getRoomId(mContext))
                        tvRoomName.text = dormAddress
                        tvRoomName.setTextColor(Color.parseColor("#1B1C33")) //黑色
                        userName = ""
                        userId = ""
                        tvName.text = ""
                    }
                }
            }
            33 -> { //选择业主
                // The chosen owner arrives as a serialized LivingPaymentOwnerBean under
                // "result_bean". Its id becomes the userId that add() requires.
                val bean: LivingPaymentOwnerBean = data.getSerializableExtra("result_bean") as LivingPaymentOwnerBean
                userName = bean.userName
                tvName.text = bean.userName
                tvName.setTextColor(Color.parseColor("#1B1C33")) //黑色
                userId = bean.id
                userPhoneNumStr = bean.mobileNum
                tvName.setTextColor(mContext.resources.getColor(R.color.tx_black))
            }


        }
    }

}
