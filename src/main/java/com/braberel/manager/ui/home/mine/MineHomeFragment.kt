package com.braberel.manager.ui.home.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.braberel.manager.R

/** 我的 tab: its title and arguments. */
class MineHomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.layout_plain_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_plain_title).text = "我的"
        val args = arguments
        if (args != null && !args.isEmpty) {
            view.findViewById<TextView>(R.id.tv_plain_extras).text =
                    args.keySet().sorted().joinToString("\n") { "$it: ${args.get(it)}" }
        }
    }
}
