package com.braberel.manager.ui.panel.newui

import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 智能面板 (title and opening extras only). */
class PanelMainNewActivity : JumpTargetActivity(R.string.title_panel_new)
