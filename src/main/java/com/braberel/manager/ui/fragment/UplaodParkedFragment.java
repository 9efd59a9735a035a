/*
 * Lists the locally saved items of one kind and opens a saved report's details on a tap.
 * newInstance stores the kind code in the arguments, and setContent reads it back and wires the
 * ListView, its empty view and ItemAdapter. refresh refills the shared items list from
 * LMmanagerApplicaotion.dbUtils, for the class that findAll picks from the code. ItemAdapter and
 * the click listener both index into items, and describe turns each entry into a title and a time.
 * A RESULT_OK for REQUEST_REPORT_DETAILS triggers refresh.
 */
package com.braberel.manager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.dbuitls.DbException;
import com.braberel.manager.model.bean.PanelFedBackBean;
import com.braberel.manager.model.entity.PatrolFedBackEntity;
import com.braberel.manager.model.entity.TypesEntity;
import com.braberel.manager.model.bean.SavedFeedBackBean;
import com.braberel.manager.ui.decoration.bean.DecorationFeedBackBean;
import com.braberel.manager.ui.epatrol.bean.ToUploadEPatrolPointBean;
import com.braberel.manager.ui.maintain.bean.MaintFedBackBean;
import com.braberel.manager.ui.report.bean.ToUploadReportBean;
import com.braberel.manager.ui.settings.UploadReportDetailsActivity;
import com.braberel.manager.uitls.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the to-upload list: the items of one kind saved on the phone (orderStatus 1 parking offences,
 * 2 reports, 3 device patrol, 4 meter readings, 5 maintenance, 6 electronic patrol, 7 decoration). A saved
 * report opens its details, where it can be uploaded or deleted.
 */
public class UplaodParkedFragment extends BaseFragment {

    private static final String ARG_TYPE = "type";
    /**
     * onActivityResult refreshes only for this request code combined with RESULT_OK, so other
     * results leave the list as it is.
     */
    private static final int REQUEST_REPORT_DETAILS = 1;

    /**
     * The kind code, compared as a string against "1" to "7" in findAll. It stays null until
     * setContent reads the arguments.
     */
    private String type;
    /**
     * Shared by the adapter and the click listener, so a row position is an index into this list.
     * refresh changes it in place and never replaces it.
     */
    private final List<Object> items = new ArrayList<>();
    private ListView listView;
    private TextView emptyView;
    private ItemAdapter adapter;

    public static UplaodParkedFragment newInstance(String type) {
        UplaodParkedFragment fragment = new UplaodParkedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_upload_parked;
    }

    @Override
    protected void setContent() {
        // A fragment created without newInstance has no arguments, and type stays null then.
        type = getArguments() == null ? null : getArguments().getString(ARG_TYPE);
        listView = rootView.findViewById(R.id.upload_parked_list);
        emptyView = rootView.findViewById(R.id.upload_parked_empty);
        // The ListView shows emptyView whenever the adapter reports zero items, and that includes
        // a failed database load.
        listView.setEmptyView(emptyView);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only saved reports react to a tap; a tap on an item of any other class does
                // nothing.
                Object item = items.get(position);
                if (item instanceof ToUploadReportBean) {
                    Intent intent = new Intent(mContext, UploadReportDetailsActivity.class);
                    intent.putExtra("data", (ToUploadReportBean) item);
                    intent.putExtra("position", position);
                    // the activity forwards the result to the fragment of the visible page
                    getActivity().startActivityForResult(intent, REQUEST_REPORT_DETAILS);
                }
            }
        });
    }

    @Override
    protected void refresh() {
        // The list is cleared before loading, so a DbException leaves an empty list shown through
        // emptyView rather than stale rows.
        items.clear();
        try {
            items.addAll(findAll());
        } catch (DbException e) {
            // The failure is only printed, and the screen shows nothing but the empty list.
            e.printStackTrace();
        }
        // adapter is null if refresh runs before setContent. items is still filled then, and the
        // adapter created later reads it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private List<?> findAll() throws DbException {
        Class<?> kind;
        // Maps the kind code to the stored class; for example "4" loads every saved
        // PanelFedBackBean. A code outside "1" to "7" returns an empty list without touching the
        // database.
        switch (StringUtils.newString(type)) {
            case "1":
                kind = TypesEntity.class;
                break;
            case "2":
                kind = ToUploadReportBean.class;
                break;
            case "3":
                kind = PatrolFedBackEntity.class;
                break;
            case "4":
                kind = PanelFedBackBean.class;
                break;
            case "5":
                kind = MaintFedBackBean.class;
                break;
            case "6":
                kind = ToUploadEPatrolPointBean.class;
                break;
            case "7":
                kind = DecorationFeedBackBean.class;
                break;
            default:
                return new ArrayList<>();
        }
        // Returns every stored row of the chosen class. The element type is only known at run
        // time, hence List<?>.
        return LMmanagerApplicaotion.dbUtils.findAll(kind);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the details screen deleted or uploaded the report: show what is still saved
        if (requestCode == REQUEST_REPORT_DETAILS && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    /** The item's title and saving time. */
    private static String[] describe(Object item) {
        // Always returns two elements, title first and time second, and getView reads both
        // indexes.
        if (item instanceof ToUploadReportBean) {
            ToUploadReportBean bean = (ToUploadReportBean) item;
            return new String[]{StringUtils.newString(bean.getOrderRemark()), StringUtils.newString(bean.getTime())};
        }
        if (item instanceof PatrolFedBackEntity) {
            String name = "";
            String time = "";
            try {
                // Device patrol entries keep their content as a JSON string, and name and time are
                // read from its top-level fields. Example: {"name":null,"time":"08:30"} gives name
                // "" and time "08:30", so the row shows 设备巡检 and 08:30.
                JsonElement json = JsonParser.parseString(StringUtils.newString(((PatrolFedBackEntity) item).getPatrolFedBacBean()));
                if (json.isJsonObject()) {
                    JsonObject o = json.getAsJsonObject();
                    name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : "";
                    time = o.has("time") && !o.get("time").isJsonNull() ? o.get("time").getAsString() : "";
                }
            } catch (RuntimeException e) {
                // Malformed JSON, or a name or time that is a JSON object, throws here. Whatever
                // was read before the failure is kept.
                e.printStackTrace();
            }
            // An empty or missing name falls back to the label 设备巡检, while the time may stay
            // empty.
            return new String[]{name.isEmpty() ? "设备巡检" : name, time};
        }
        if (item instanceof SavedFeedBackBean) {
            SavedFeedBackBean bean = (SavedFeedBackBean) item;
            return new String[]{StringUtils.newString(bean.getName()), StringUtils.newString(bean.getTime())};
        }
        if (item instanceof TypesEntity) {
            // The title is the label plus the id; for example id 12 gives "违停记录 12", with an empty
            // time.
            return new String[]{"违停记录 " + ((TypesEntity) item).getId(), ""};
        }
        if (item instanceof PanelFedBackBean) {
            return new String[]{"抄表记录 " + ((PanelFedBackBean) item).getId(), ""};
        }
        // An item of any other class gets an empty title and time, so its row appears blank.
        return new String[]{"", ""};
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they change whenever refresh alters the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView offers one. Both text views are set on every
            // call, so no text from an earlier row survives.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_parked, parent, false);
            String[] text = describe(items.get(position));
            ((TextView) view.findViewById(R.id.upload_parked_title)).setText(text[0]);
            ((TextView) view.findViewById(R.id.upload_parked_time)).setText(text[1]);
            return view;
        }
    }
}
