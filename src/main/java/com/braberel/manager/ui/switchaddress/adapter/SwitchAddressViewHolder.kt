package com.braberel.manager.ui.switchaddress.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of an address list (its view is a CheckedTextView). */
class SwitchAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** A sticky group header of an address list (its view is a TextView). */
class SwitchAddressHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
