/*
 * Shows one report that is stored locally and waits for upload, and lets the user delete it or
 * upload it. The report comes in the launching intent as a serialized ToUploadReportBean under
 * "data", with its list index under "position". Its stored type codes are turned into readable
 * text through the local OrderTypeBean table and the report_time_arrays resource, and its image
 * list is read from JSON into a paged viewer. After a delete or a successful upload the local row
 * is removed, and the caller gets RESULT_OK with "result" set to the list index, so it can drop
 * that item.
 */
package com.braberel.manager.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.uama.retrofitmanager.bean.BaseResp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.braberel.manager.R;
import com.braberel.manager.adapter.UploadImageAdapter;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.dbuitls.DbException;
import com.braberel.manager.model.bean.OrderTypeBean;
import com.braberel.manager.ui.report.bean.ToUploadReportBean;
import com.braberel.manager.ui.report.utils.AddReportHelper;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.HandHelper;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.Toolbar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 待上传报事详情
 */
@ContentView(R.layout.layout_upload_report_detail)
public class UploadReportDetailsActivity extends BaseActivity {

    /**
     * Image URLs parsed from the report's JSON; null when the report has no images.
     */
    ArrayList<String> imageUrls;

    /**
     * List index from the caller, -1 when the extra is missing; sent back unchanged as "result".
     */
    private int pos;

    @ViewInject(R.id.layout_img_parent)
    RelativeLayout layout_img_parent;
    @ViewInject(R.id.changeView)
    ViewPager changeView;
    @ViewInject(R.id.index_of_)
    TextView index_of_;
    /**
     * The report shown, deleted and uploaded; comes from the intent in setDate.
     */
    ToUploadReportBean bean;
    @ViewInject(R.id.select_address)
    RelativeLayout select_address;
    @ViewInject(R.id.select_host)
    RelativeLayout select_host;
    @ViewInject(R.id.select_type)
    RelativeLayout select_type;
    @ViewInject(R.id.select_deal_time)
    RelativeLayout select_deal_time;
    @ViewInject(R.id.show_memo_text)
    TextView show_memo_text;
    @ViewInject(R.id.select_type_text)
    TextView select_type_text;
    @ViewInject(R.id.select_address_text)
    TextView select_address_text;
    @ViewInject(R.id.select_host_text)
    TextView select_host_text;
    @ViewInject(R.id.select_deal_text)
    TextView select_deal_text;
    @ViewInject(R.id.show_time_text)
    TextView show_time_text;
    @ViewInject(R.id.upload_btn)
    Button upload_btn;
    /**
     * Zero-based page of the image viewer; the counter shows it plus one.
     */
    private int imagePagerIndex = 0;

    private AddReportHelper addReportHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before setDate, whose exceptions are only logged, so an error
        // there can leave the screen partly filled in.
        addReportHelper = AddReportHelper.create(this);
        try {
            setDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDate() throws Exception {
        ViewUtils.inject(this);
        mContext = this;
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setRight("删除");
        toolbar.setTitle("报事管理");
        final List<String> time_types = Arrays.asList(this.getResources().getStringArray(R.array.report_time_arrays));
        toolbar.back();
        toolbar.right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted only after the user confirms the dialog.
                DialogManager.showBuider(mContext, "确定删除？", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            LMmanagerApplicaotion.dbUtils.delete(bean);
                            CustomToast.makeToast(mContext, "删除成功");
                            // The result is sent after a 400 ms delay, so the toast appears before
                            // the screen closes.
                            HandHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    int position = pos;
                                    intent.putExtra("result", position);
                                    setResult(RESULT_OK, intent);
                                    UIHelper.finish(UploadReportDetailsActivity.this);

                                }
                            }, 400);
                        } catch (DbException e) {
                            // If the delete fails, the screen closes without setting a result.
                            UIHelper.finish(UploadReportDetailsActivity.this);
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Makes the image area a square as wide as the screen minus 32 dp: if 32 dp is 96 px, a
        // 1080 px screen gives 984 x 984, with a 16 dp top margin.
        int width = LMmanagerApplicaotion.displayWidth - Utils.dpToPx(mContext, 32);
        LinearLayout.LayoutParams temp_params = new LinearLayout.LayoutParams(width, width);
        temp_params.setMargins(0, Utils.dpToPx(mContext, 16), 0, 0);
        layout_img_parent.setLayoutParams(temp_params);

        RelativeLayout.LayoutParams params_changeview = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        changeView.setLayoutParams(params_changeview);

        // Puts the page counter at the bottom centre of the image area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        index_of_.setLayoutParams(params);

        bean = (ToUploadReportBean) getIntent().getSerializableExtra("data");
        pos = getIntent().getIntExtra("position", -1);

        show_memo_text.setText(StringUtils.newString(bean.getOrderRemark()));

        show_time_text.setText(StringUtils.newString(bean.getTime()));

        // 查询typeList
        String orderType = StringUtils.newString(bean.getOrderType());
        String subCode = StringUtils.newString(bean.getSubCode());
        String name = "";
        // Scans every stored order type for the one matching both the report's type and subject
        // codes; if none matches, the label stays empty.
        List<OrderTypeBean> queryList = SQLite.select().from(OrderTypeBean.class).queryList();
        for (OrderTypeBean orderTypeBean : queryList) {
            if (orderType.equals(orderTypeBean.getOrderType()) && subCode.equals(orderTypeBean.getSubjectType())) {

                name = orderTypeBean.getName();
                break;
            }
        }
        select_type_text.setText(name);

        String timeType = StringUtils.newString(bean.getTimeType());
        // The stored time type is one-based: "2" selects array entry 1, and values below 1 clamp
        // to entry 0. There is no upper clamp, so the value must not exceed the array length.
        int timeTypePos = StringUtils.toInt(timeType) - 1;
        if (timeTypePos < 0) timeTypePos = 0;

        select_deal_text.setText(time_types.get(timeTypePos));

        // Type "2" hides the address and contact rows; any other type shows them.
        if ("2".equals(orderType)) {
            select_address.setVisibility(View.GONE);
            select_host.setVisibility(View.GONE);
        } else {
            select_address.setVisibility(View.VISIBLE);
            select_host.setVisibility(View.VISIBLE);
            select_address_text.setText(StringUtils.newString(bean.getUserAddress()));
            String phone = bean.getUserPhone();
            String userName = StringUtils.newString(bean.getUserName());

            // Shows the contact as the name alone when there is no phone, otherwise as
            // "name（phone）".
            if (TextUtils.isEmpty(phone)) {
                select_host_text.setText(userName);
            } else {
                select_host_text.setText(String.format("%s（%s）", userName, phone));
            }
        }

        // A TypeToken keeps the List<String> element type so Gson can parse the stored JSON array
        // of image URLs.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        imageUrls = gson.fromJson(StringUtils.newString(bean.getImages()), listType);

        // With no images the whole image area is hidden and no adapter or page listener is set.
        if (imageUrls == null || imageUrls.size() == 0) {
            layout_img_parent.setVisibility(View.GONE);
        } else {
            layout_img_parent.setVisibility(View.VISIBLE);
            UploadImageAdapter pases = new UploadImageAdapter(mContext, imageUrls);
            changeView.setAdapter(pases);
            // The counter is one-based, e.g. the first of three images shows "1 / 3".
            index_of_.setText(String.format("%d / %d", imagePagerIndex + 1, imageUrls.size()));
            changeView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    imagePagerIndex = position;
                    index_of_.setText(String.format("%d / %d", imagePagerIndex + 1, imageUrls.size()));

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /*
        上传报事
     */
    private void upload() {
        // The dialog is closed only in onEnd, so the helper has to call onEnd after both success
        // and error.
        final Dialog dialog = DialogManager.showDialog(mContext, "上传中，请稍后");

        addReportHelper.addNewReport(bean, new AddReportHelper.AddNewReportListener() {
            @Override
            public void onSuccess() {

                CustomToast.makeToast(mContext, "上传成功");
                try {
                    // A failed local delete is only logged; the caller is still told the item is
                    // gone.
                    LMmanagerApplicaotion.dbUtils.delete(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.putExtra("result", pos);// 返回的值
                setResult(RESULT_OK, intent);
                UIHelper.finish(UploadReportDetailsActivity.this);

            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Shows the server's message when there is one, otherwise a generic failure text;
                // the local row is kept for a later try.
                if (TextUtils.isEmpty(errorMessage)) {
                    CustomToast.makeToast(mContext, "上传失败");
                } else {
                    CustomToast.makeToast(mContext, errorMessage);
                }
            }

            @Override
            public void onEnd() {
                DialogManager.dismiss(dialog);
            }

            // No action when the upload is intercepted; the dialog is still closed by onEnd.
            @Override
            public void onIntercepted(BaseResp errorResp) {
                //上传拦截回调
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result, so the caller gets RESULT_CANCELED.
        // Every key returns false, and the superclass handler is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UIHelper.finish(UploadReportDetailsActivity.this);
        }
        return false;
    }
}
