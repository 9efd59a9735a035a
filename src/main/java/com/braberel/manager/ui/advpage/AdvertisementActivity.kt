package com.braberel.manager.ui.advpage

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.bumptech.glide.Glide

/** The start-up advertisement of extra "bean": its title and picture, closed with "跳过". */
class AdvertisementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advertisement)
        // A missing extra, or one of another type, gives null, so the title is set empty.
        val bean = intent.getSerializableExtra("bean") as? AdvBean
        findViewById<TextView>(R.id.tv_adv_title).text = bean?.title ?: ""
        Glide.with(this).load(bean?.smallPic).placeholder(R.drawable.placeholder).into(findViewById<ImageView>(R.id.iv_adv))
        // Skipping only finishes this screen and opens nothing else.
        findViewById<TextView>(R.id.tv_adv_skip).setOnClickListener { finish() }
    }
}
