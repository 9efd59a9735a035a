/*
 * Full-screen image viewer that takes its list of image locations from an intent extra. A
 * ViewPager shows one Glide-loaded ImageView per entry, and a label tracks the page as
 * "current/total". The companion start wraps plain strings in ImageBean objects so the list can
 * travel as a Serializable extra, and onCreate unwraps them back into strings.
 */
package com.braberel.manager.ui.query

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.ImageBean
import com.braberel.manager.uitls.UIHelper
import com.bumptech.glide.Glide

/** 查看大图：extra "imgs" (ArrayList<ImageBean>, name = url or path) 从 "position" 开始左右翻页。 */
class DisplayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display)
        @Suppress("UNCHECKED_CAST")
        val images = (intent.getSerializableExtra(EXTRA_IMAGES) as? List<ImageBean>).orEmpty().map { it.name ?: "" }
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        val indexView = findViewById<TextView>(R.id.indexView)
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // Each page's key object is its own ImageView, so a view belongs to a page only when
            // it is that same instance.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                // Tapping any image closes the viewer.
                imageView.setOnClickListener { finish() }
                Glide.with(this@DisplayActivity).load(images[position]).placeholder(R.drawable.display_placeholder).into(imageView)
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indexView.text = "${position + 1}/${images.size}"
            }
        })
        // The guard is needed because with no images coerceIn(0, -1) would throw, and the label
        // then stays unset. A start of 7 with 3 images is clamped to 2 and shows "3/3". The label
        // is set here directly because selecting a page that is already current, such as page 0,
        // does not reach the listener.
        if (images.isNotEmpty()) {
            val start = position.coerceIn(0, images.size - 1)
            pager.currentItem = start
            indexView.text = "${start + 1}/${images.size}"
        }
    }

    companion object {
        private const val EXTRA_IMAGES = "imgs"
        private const val EXTRA_POSITION = "position"

        /** Shows the images (URLs or file paths) starting at [index]. */
        @JvmStatic
        fun start(context: Context, index: Int, urls: List<String>) {
            val beans = ArrayList<ImageBean>()
            for (url in urls) {
                val bean = ImageBean()
                bean.setName(url)
                beans.add(bean)
            }
            val intent = Intent(context, DisplayActivity::class.java)
            intent.putExtra(EXTRA_IMAGES, beans)
            intent.putExtra(EXTRA_POSITION, index)
            UIHelper.jump(context, intent)
        }
    }
}
