/*
 * Companies are sticky section headers with their projects as items, using QMUI's sticky section
 * base. Sections arrive through setData. beforeDiffInSet keeps the new list in data, so getData
 * returns what is shown. Each header binds its company name and an arrow that reflects and toggles
 * the section's fold state. Items bind only the project name.
 */
package com.braberel.manager.ui.addressbook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.ui.addressbook.model.SectionHeader;
import com.braberel.manager.ui.addressbook.model.SectionItem;
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter;
import com.qmuiteam.qmui.widget.section.QMUISection;
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Companies as sticky section headers with their projects as items. A tap on a row goes to the adapter's
 * callback; the arrow of a header folds or unfolds its projects.
 */
public class InternalContactSectionAdapter extends QMUIDefaultStickySectionAdapter<SectionHeader, SectionItem> {
    /**
     * Starts empty, so getData returns an empty list, not null, before any sections are set.
     */
    private List<QMUISection<SectionHeader, SectionItem>> data = new ArrayList<>();

    public InternalContactSectionAdapter(boolean removeSectionTitleIfOnlyOneSection) {
        // The flag is passed straight to the QMUI base and not used here.
        super(removeSectionTitleIfOnlyOneSection);
    }

    public List<QMUISection<SectionHeader, SectionItem>> getData() {
        return data;
    }

    /** setData (Kotlin: data = ...) passes the new sections here before it shows them. */
    @Override
    protected void beforeDiffInSet(List<QMUISection<SectionHeader, SectionItem>> oldData,
                                   List<QMUISection<SectionHeader, SectionItem>> newData) {
        super.beforeDiffInSet(oldData, newData);
        // Kept after the base class has seen both lists. It is the same list object setData
        // received, not a copy.
        data = newData;
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_section_header, viewGroup, false);
        return new QMUIStickySectionAdapter.ViewHolder(view);
    }

    @Override
    protected QMUIStickySectionAdapter.ViewHolder onCreateSectionItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_section_item, viewGroup, false);
        return new QMUIStickySectionAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindSectionHeader(final QMUIStickySectionAdapter.ViewHolder holder, final int position,
                                       QMUISection<SectionHeader, SectionItem> section) {
        ((TextView) holder.itemView.findViewById(R.id.section_header_name)).setText(section.getHeader().getOrgName());
        ImageView arrow = holder.itemView.findViewById(R.id.section_header_arrow);
        // INVISIBLE rather than GONE, so a company without projects keeps the same header layout.
        arrow.setVisibility(section.getItemCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // A folded section shows the down arrow and an unfolded one the up arrow.
        arrow.setImageResource(section.isFold() ? R.drawable.arrow_down : R.drawable.arrow_up);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky copy of a header floating at the top is not an adapter row, so its
                // own adapter position is wrong. It uses the position captured at bind time
                // instead.
                int pos = holder.isForStickyHeader ? position : holder.getAdapterPosition();
                toggleFold(pos, false);
            }
        });
    }

    @Override
    protected void onBindSectionItem(QMUIStickySectionAdapter.ViewHolder holder, int position,
                                     QMUISection<SectionHeader, SectionItem> section, int itemIndex) {
        ((TextView) holder.itemView.findViewById(R.id.section_item_name)).setText(section.getItemAt(itemIndex).getOrgName());
    }
}
