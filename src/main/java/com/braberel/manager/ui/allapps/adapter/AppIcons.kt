package com.braberel.manager.ui.allapps.adapter

import android.widget.ImageView
import com.braberel.manager.R
import com.bumptech.glide.Glide

/** Loads an app's icon, a plain placeholder while it loads or when it has none. */
internal fun loadAppIcon(imageView: ImageView, url: String?) {
    // Placeholder and error use one shape, so a null or failing url looks the same as one still
    // loading.
    Glide.with(imageView.context)
            .load(url)
            .placeholder(R.drawable.shape_all_apps_icon)
            .error(R.drawable.shape_all_apps_icon)
            .into(imageView)
}
