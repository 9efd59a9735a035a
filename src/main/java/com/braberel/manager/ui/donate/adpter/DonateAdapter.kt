/*
 * Binds each editable donation row and reports edits outward without changing the Donate items
 * itself. convert fills every field first and attaches fresh listeners afterwards, so values set
 * while binding are not reported. Each event reads helper.adapterPosition at the moment it fires,
 * so the receiver locates the row by its current position. Listeners that were never set simply
 * drop their events.
 */
package com.braberel.manager.ui.donate.adpter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RadioGroup
import com.braberel.manager.R
import com.braberel.manager.ui.donate.bean.Donate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The donation rows: name, unit, amount, remark and type. Each change is handed to the listeners with the row's
 * adapter position (the header counted).
 */
class DonateAdapter(layoutResId: Int, data: MutableList<Donate>?) : BaseQuickAdapter<Donate>(layoutResId, data) {
    interface ImageClickListener {
        fun onItemaClick(item: Donate?, id: Int, pos: Int)
    }

    interface TextChangedListener {
        /**
         * type is 1 for name, 2 for unit and 3 for remark, as convert passes them; the amount goes
         * through NumChangedListener instead.
         */
        fun addTextChangedListener(type: Int, value: String, pos: Int)
    }

    interface NumChangedListener {
        fun onNumChangedListener(value: String, pos: Int)
    }

    interface RbtnChangedListener {
        fun onRbtnChangedListener(value: Int, pos: Int)
    }

    private var listener: ImageClickListener? = null
    private var textChangedListener: TextChangedListener? = null
    private var numChangedListener: NumChangedListener? = null
    private var rbtnChangedListener: RbtnChangedListener? = null

    fun setListener(listener: ImageClickListener) {
        this.listener = listener
    }

    fun setTextChangedListener(listener: TextChangedListener) {
        textChangedListener = listener
    }

    fun setNumChangedListener(listener: NumChangedListener) {
        numChangedListener = listener
    }

    fun setRbtnChangedListener(listener: RbtnChangedListener) {
        rbtnChangedListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: Donate) {
        watch(helper, R.id.et_donateName, item.resName) { textChangedListener?.addTextChangedListener(1, it, helper.adapterPosition) }
        watch(helper, R.id.et_donateUnit, item.unit) { textChangedListener?.addTextChangedListener(2, it, helper.adapterPosition) }
        watch(helper, R.id.et_donateRemark, item.remark) { textChangedListener?.addTextChangedListener(3, it, helper.adapterPosition) }
        // The amount is shown via toString and reported back as raw text, so the receiver must
        // parse it; an emptied field arrives as "".
        watch(helper, R.id.et_donateAmount, item.amount.toString()) { numChangedListener?.onNumChangedListener(it, helper.adapterPosition) }
        val group = helper.getView<RadioGroup>(R.id.rg_donateType)
        // Clearing the listener before check keeps the restored type of a recycled row from being
        // reported as a user change.
        group.setOnCheckedChangeListener(null)
        // Type 1 checks the new button, 2 the used one, and any other value leaves both unchecked.
        when (item.type) {
            1 -> group.check(R.id.rb_donateNew)
            2 -> group.check(R.id.rb_donateUsed)
            else -> group.clearCheck()
        }
        group.setOnCheckedChangeListener { _, checkedId ->
            rbtnChangedListener?.onRbtnChangedListener(if (checkedId == R.id.rb_donateUsed) 2 else 1, helper.adapterPosition)
        }
        helper.getView<android.view.View>(R.id.iv_del).setOnClickListener {
            // The view id goes with the item so one listener can tell a delete tap apart.
            listener?.onItemaClick(item, R.id.iv_del, helper.adapterPosition)
        }
    }

    /** Shows [value] in the field and hands on each later change; the watcher of an earlier binding is dropped. */
    private fun watch(helper: BaseViewHolder, id: Int, value: String, changed: (String) -> Unit) {
        val field = helper.getView<EditText>(id)
        (field.tag as? TextWatcher)?.let { field.removeTextChangedListener(it) }
        field.setText(value)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                changed(s?.toString() ?: "")
            }
        }
        field.addTextChangedListener(watcher)
        field.tag = watcher
    }
}
