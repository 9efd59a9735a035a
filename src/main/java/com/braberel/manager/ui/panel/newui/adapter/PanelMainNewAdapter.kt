package com.braberel.manager.ui.panel.newui.adapter

import com.braberel.manager.ui.panel.adapter.PanelMainAdapter

/** The new panel screens' rows, the same as the old ones'. */
class PanelMainNewAdapter : PanelMainAdapter()
