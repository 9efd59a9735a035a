package com.braberel.manager.ui.blueberry

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.widget.Toolbar

/** 蓝莓生活: the articles of the opening extras "type" and "codewordId" (all when absent) in a BlueberryFragment. */
class LifeBlueberryListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen is built in code: the toolbar layout on top, then a frame with id
        // content_container for the fragment.
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layoutInflater.inflate(R.layout.layout_toolbar, root, true)
        root.addView(FrameLayout(this).apply { id = R.id.content_container })
        setContentView(root)
        val toolbar = Toolbar.create(this)
        toolbar.setTitle(intent.getStringExtra("Title") ?: getString(R.string.title_blueberry))
        toolbar.back()
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content_container,
                    BlueberryFragment.newInstance(intent.getStringExtra("type") ?: "", intent.getStringExtra("codewordId") ?: "")).commit()
        }
    }
}
