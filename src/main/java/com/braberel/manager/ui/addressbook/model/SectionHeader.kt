/*
 * A section header model for QMUI diffing: orgId decides whether two headers are the same item,
 * and orgName decides whether their content changed.
 */
package com.braberel.manager.ui.addressbook.model

import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * Header of one company section in the internal-contact page.
 */
class SectionHeader(val orgId: String?) : QMUISection.Model<SectionHeader> {
    var orgName: String? = null

    /**
     * The copy keeps the header's values at snapshot time, for later comparison.
     */
    override fun cloneForDiff(): SectionHeader {
        val header = SectionHeader(orgId)
        header.orgName = orgName
        return header
    }

    override fun isSameItem(other: SectionHeader?): Boolean = other != null && orgId == other.orgId

    override fun isSameContent(other: SectionHeader?): Boolean = other != null && orgName == other.orgName
}
