/*
 * Binds the photo grid cells. Each cell is made square when a width was set, and shows either a
 * remote picture with a delete mark or the add slot without one. Taps on the cell and on the mark
 * both go to the single ImageClickListener, which tells them apart by the view id passed along.
 */
package com.braberel.manager.ui.donate.adpter

import android.widget.ImageView
import com.braberel.manager.R
import com.braberel.manager.ui.donate.bean.DonatePhoto
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** The photo grid: square cells of [setWidth], a picture with its delete mark, or the add slot. */
class DonatePhotoAdapter(layoutResId: Int, data: MutableList<DonatePhoto>?) : BaseQuickAdapter<DonatePhoto>(layoutResId, data) {
    interface ImageClickListener {
        fun onItemaClick(item: DonatePhoto?, id: Int, pos: Int)
    }

    private var listener: ImageClickListener? = null
    private var width = 0

    fun setListener(listener: ImageClickListener) {
        this.listener = listener
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    override fun convert(helper: BaseViewHolder, item: DonatePhoto) {
        val layout = helper.getView<android.view.View>(R.id.photoLayout)
        // With width 0, the value until setWidth is called, the cell keeps its layout's own size;
        // setWidth affects only cells bound afterwards.
        if (width > 0) {
            layout.layoutParams = layout.layoutParams.apply { this.width = this@DonatePhotoAdapter.width; height = this@DonatePhotoAdapter.width }
        }
        val image = helper.getView<ImageView>(R.id.iv_donatePhoto)
        if (item.showAddIcon) {
            image.setImageResource(R.drawable.bg_upload_slot_common)
        } else {
            // Glide shows the placeholder until url has loaded.
            Glide.with(mContext).load(item.url).placeholder(R.drawable.display_placeholder).into(image)
        }
        helper.setVisible(R.id.iv_donatedel, !item.showAddIcon)
        layout.setOnClickListener { listener?.onItemaClick(item, R.id.photoLayout, helper.adapterPosition) }
        helper.getView<android.view.View>(R.id.iv_donatedel).setOnClickListener {
            listener?.onItemaClick(item, R.id.iv_donatedel, helper.adapterPosition)
        }
    }
}
