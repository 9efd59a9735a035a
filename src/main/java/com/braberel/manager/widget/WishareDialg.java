/*
 * Shows a bottom-anchored list dialog of nine fixed labels and reports the tapped row's index and
 * label to the caller's listener. Rows are bound by an anonymous RecyclerViewAdapter subclass. The
 * window is then sized to a screen dimension in width, and to a height that fits all rows up to
 * two thirds of the screen, before the dialog is shown.
 */
package com.braberel.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.braberel.manager.ui.adapter.AdapterViewHolder;
import com.braberel.manager.ui.adapter.RecyclerViewAdapter;
import com.braberel.manager.ui.parameter.tablayout.ScreenUtils;
import com.braberel.manager.uitls.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class WishareDialg {


    public static void showListDialog(Context context, OnItemClickListener onItemClickListener) {
        // The order here sets the positions passed to the listener, so inserting or reordering
        // entries changes what each index means.
        final List<String> strList = new ArrayList<>();
        strList.add("身份证");
        strList.add("军官证");
        strList.add("护照");
        strList.add("其他");
        strList.add("驾驶证");
        strList.add("港澳通行证");
        strList.add("台胞证");
        strList.add("户口本");
        strList.add("警官证");

        final Dialog dialog = new Dialog(context, R.style.DialogStyle3);
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        final RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        RecyclerViewAdapter<String> adapter = new RecyclerViewAdapter<String>(R.layout.item_dialog_list) {
            @Override
            public void convert(String itemData, AdapterViewHolder holder, int position) {
                holder.setText(R.id.tv_item_content, itemData);
                // Hides the divider under the last row only, so the list ends without a trailing
                // line.
                if (strList.size() - 1 == position) holder.setViewVisibility(R.id.view, false);
                else holder.setViewVisibility(R.id.view, true);
            }
        };
        recycler_view.setAdapter(adapter);
        adapter.replaceAll(strList);
        dialog.setContentView(view);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismisses first, then reports; with a null listener the tap only closes the
                // dialog.
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position, strList.get(position));
                }
            }
        });
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // Orientation decides which dimension sets the width and which one caps the height.
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int maxSize;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            params.width = DeviceUtils.getDisplayHeight(context);
            maxSize = ScreenUtils.getScreenWidth(context) * 2 / 3;
            // Each row is counted as 49 dp. For example, if 49 dp is 147 px, nine rows need 1323
            // px; on a portrait screen 2400 px tall the cap is 1600, so the height is 1323.
            int size = ScreenUtils.dp2px(context, 49) * strList.size();
            if (size <= maxSize) params.height = size;
            else params.height = maxSize;
        } else {
            params.width = DeviceUtils.getDisplayWidth(context);
            maxSize = ScreenUtils.getScreenHeight(context) * 2 / 3;
            int size = ScreenUtils.dp2px(context, 49) * strList.size();
            if (size <= maxSize) params.height = size;
            else params.height = maxSize;
        }
        window.setAttributes(params);
        // Anchors the dialog to the bottom edge; all window attributes are set before show.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Menu_PopuWindow_style); // 添加动画
        dialog.show();
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position, String itemContent);
    }
}
