/*
 * A section item model for QMUI diffing: orgId identifies the item, while text and orgName
 * together decide whether its content changed.
 */
package com.braberel.manager.ui.addressbook.model

import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * One project (community) of a company section.
 */
class SectionItem(val text: String?) : QMUISection.Model<SectionItem> {
    var orgId: String? = null
    var orgName: String? = null

    override fun cloneForDiff(): SectionItem {
        val item = SectionItem(text)
        item.orgId = orgId
        item.orgName = orgName
        return item
    }

    /**
     * Two items whose orgId is null count as the same item, because null == null.
     */
    override fun isSameItem(other: SectionItem?): Boolean = other != null && orgId == other.orgId

    override fun isSameContent(other: SectionItem?): Boolean = other != null && text == other.text && orgName == other.orgName
}
