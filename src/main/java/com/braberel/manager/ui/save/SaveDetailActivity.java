/*
 * Shows one item deposit record and lets staff mark it as picked up. A caller opens it through one
 * of the static starters, passing either a deposit id or a deposit code, and optionally a user
 * token. init reads these extras, and load fetches the record through DepositService. The returned
 * DepositBean is kept in dataBean, and setData shows or hides the depositor, recipient and pickup
 * sections according to its status and type. The commit button opens SaveDetailTwoActivity for a
 * result; the image URL and remark it returns go to getGoods, which posts the pickup and redraws
 * the page from the new record.
 */
package com.braberel.manager.ui.save;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.facebook.fresco.sample.instrumentation.FrescoUtils;
import com.facebook.fresco.sample.instrumentation.InstrumentedDraweeView;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.ui.query.DisplayActivity;
import com.braberel.manager.ui.save.api.DepositService;
import com.braberel.manager.ui.save.bean.DepositBean;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.HandHelper;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.LoadView;
import com.braberel.manager.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@ContentView(R.layout.layout_save_detail)
public class SaveDetailActivity extends BaseActivity {
    @ViewInject(R.id.save_memo)
    TextView save_memo;
    @ViewInject(R.id.save_place)
    TextView save_place;
    @ViewInject(R.id.save_time)
    TextView save_time;
    @ViewInject(R.id.get_time)
    TextView get_time;
    @ViewInject(R.id.operater)
    TextView operater;
    @ViewInject(R.id.save_type)
    TextView save_type;
    @ViewInject(R.id.save_status)
    TextView save_status;
    @ViewInject(R.id.saver)
    TextView saver;
    @ViewInject(R.id.saver_address_layout)
    RelativeLayout saver_address_layout;
    @ViewInject(R.id.saver_layout)
    RelativeLayout saver_layout;
    @ViewInject(R.id.saver_phone_layout)
    RelativeLayout saver_phone_layout;
    @ViewInject(R.id.save_contact)
    TextView save_contact;
    @ViewInject(R.id.saver_address)
    TextView saver_address;
    @ViewInject(R.id.getter)
    TextView getter;
    @ViewInject(R.id.getter_contact)
    TextView getter_contact;
    @ViewInject(R.id.getter_address)
    TextView getter_address;
    @ViewInject(R.id.getter_layout)
    RelativeLayout getter_layout;
    @ViewInject(R.id.getter_address_layout)
    RelativeLayout getter_address_layout;
    @ViewInject(R.id.getter_num_layout)
    RelativeLayout getter_num_layout;
    @ViewInject(R.id.commit_now)
    TextView commit_now;
    @ViewInject(R.id.getter_info_layout)
    LinearLayout getter_info_layout;
    @ViewInject(R.id.img_group)
    LinearLayout img_group;
    @ViewInject(R.id.get_ll)
    LinearLayout getLl;
    @ViewInject(R.id.operate_phone)
    RelativeLayout operate_phone;
    @ViewInject(R.id.layout_gettime)
    RelativeLayout layout_gettime;
    @ViewInject(R.id.get_img_group)
    LinearLayout mGetImgGroup;
    @ViewInject(R.id.remrak)
    TextView mRemark;
    /**
     * Created in init; its reload callback runs load again with the same id or code.
     */
    LoadView loadView;

    private final String STATUS_UNGET = "1";//待领取
    private final String STATUS_GETED = "2";//已领取
    private final String OUTER_SAVE = "1";//他人寄存
    private final String INNNER_SAVE = "2";//业主寄存

    /**
     * A caller supplies either EXTRA_DEPOSIT_ID or EXTRA_DEPOSIT_NO. The id wins when both are
     * present, because init reads the code only when the id is null.
     */
    private static final String EXTRA_USER_TOKEN = "userToken";//用户token
    public static final String EXTRA_DEPOSIT_ID = "depositId";
    private static final String EXTRA_DEPOSIT_NO = "depositNo";

    /**
     * At most one of depositId and depositNo is set, since depositNo is read only when no id came
     * in. userToken may stay null and is only forwarded to the pickup call.
     */
    private String depositId;
    private String depositNo;
    private String userToken;

    /**
     * Starts the screen for a result. When a pickup succeeds, getGoods sets RESULT_OK with the new
     * status and id, which the caller receives when this screen closes.
     */
    public static void startForResult(Context context, String depositId, String userToken, int requestCode) {
        Intent intent = new Intent(context, SaveDetailActivity.class);
        intent.putExtra(EXTRA_DEPOSIT_ID, depositId);
        intent.putExtra(EXTRA_USER_TOKEN, userToken);
        UIHelper.jumpForResult(context, intent, requestCode);
    }

    /**
     * Same as the four-argument starter with a null token, so pickupDeposit later receives a null
     * userToken.
     */
    public static void startForResult(Context context, String depositId, int requestCode) {
        startForResult(context, depositId, null, requestCode);
    }

    /**
     * Opens by id through UIHelper.jump rather than for a result, and with no user token.
     */
    public static void startById(Context context, String depositId) {
        Intent intent = new Intent(context, SaveDetailActivity.class);
        intent.putExtra(EXTRA_DEPOSIT_ID, depositId);
        UIHelper.jump(context, intent);
    }

    /**
     * Opens by deposit code. init looks at this code only when no id extra is present, and load
     * then queries by code.
     */
    public static void startByCode(Context context, String depositCode) {
        Intent intent = new Intent(context, SaveDetailActivity.class);
        intent.putExtra(EXTRA_DEPOSIT_NO, depositCode);
        UIHelper.jump(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * depositApiService and loadView are created before the extras are checked because load,
     * called at the end, uses both; the early finish below skips load entirely.
     */
    private void init() {
        mContext = this;
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        loadView = LoadView.create(this);
        toolbar.tool_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.finish(SaveDetailActivity.this);
            }
        });
        toolbar.setTitle("寄存详情");

        depositApiService = RetrofitManager.createService(DepositService.class);

        depositId = getIntent().getStringExtra(EXTRA_DEPOSIT_ID);
        // With neither an id nor a code there is nothing to fetch, so the screen closes at once
        // and load never runs.
        if(depositId == null) {
            depositNo = getIntent().getStringExtra(EXTRA_DEPOSIT_NO);
            if(depositNo == null) {
                UIHelper.finish(this);
                return;
            }
        }

        userToken = getIntent().getStringExtra(EXTRA_USER_TOKEN);
        // Tile size for the image rows: the screen width minus the 62 dp value converted by
        // Utils.dpToPx, split four ways with integer division. For example, a width of 1080 and a
        // converted value of 186 give 894 / 4 = 223.
        width = (LMmanagerApplicaotion.displayWidth - Utils.dpToPx(mContext, 62)) / 4;

        loadView.setReloadListener(new LoadView.ReloadListener() {
            @Override
            public void reload() {
                load();
            }
        });

        load();
    }


    /**
     * Picks the request by id first, then by a non-empty code. An empty code yields no call, so
     * nothing happens and no dialog is shown.
     */
    private void load() {
        // 加载详情数据
        Call<SimpleResp<DepositBean>> call;
        if(depositId != null) {
            call = depositApiService.getDepositDetailById(depositId);
        } else if(!TextUtils.isEmpty(depositNo)) {
            call = depositApiService.getDepositDetailByCode(depositNo);
        } else {
            call = null;
        }

        if(call == null) {
            return;
        }

        // The wait dialog is closed in onEnd, not in onSuccess or onError.
        final Dialog dialog = DialogManager.showDialog(mContext, "请稍后");
        AdvancedRetrofitHelper.enqueue(this, call, new SimpleRetrofitCallback<SimpleResp<DepositBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<DepositBean>> call, SimpleResp<DepositBean> response) {
                loadView.onloadFinish();
                // dataBean is replaced and the whole page is refilled from it. A null data payload
                // leaves the views as they were, because setData checks for null.
                dataBean = response.getData();
                setData();
            }

            @Override
            public void onError(Call<SimpleResp<DepositBean>> call, String errorCode, String errorMsg) {
                // The toast is shown first, and the screen then finishes 300 ms later through the
                // shared handler rather than immediately.
                CustomToast.makeToast(mContext, "获取物品寄存详情数据失败");
                HandHelper.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.finish(SaveDetailActivity.this);
                    }
                }, 300);
            }

            @Override
            public void onEnd(Call<SimpleResp<DepositBean>> call) {
                DialogManager.dismiss(dialog);
            }
        });
    }

    /**
     * Back finishes through UIHelper.finish. Returning false for every key, back included, reports
     * the event as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UIHelper.finish(this);
                break;
        }

        return false;
    }

    /**
     * dataBean holds the last record from load or getGoods, and most dial listeners read it at
     * click time. width is the square tile size set in init.
     */
    DepositBean dataBean;
    int width;

    /**
     * Fills the common fields first, then branches on status ("1" awaiting pickup, "2" picked up)
     * and, inside each, on type ("1" deposited by others, "2" by the owner). equals is called on
     * the constants, so a null or unknown status or type matches no branch; only time, place, memo
     * and deposit photos are then shown.
     */
    private void setData() {
        if (dataBean != null) {

            String status = dataBean.getStatus();

            save_time.setText(dataBean.getIntime());
            save_place.setText(dataBean.getAddress());
            save_memo.setText(dataBean.getRemark());
            List<String> pics = dataBean.getPics();
            // A null list skips the images. An empty list is passed on, and setImage returns
            // without clearing earlier tiles.
            if (pics != null) {
                String[] urls = new String[pics.size()];
                setImage(pics.toArray(urls), img_group);
            }

            String type = dataBean.getType();
            String userName = dataBean.getUserName();

            if (STATUS_UNGET.equals(status)) {
                commit_now.setVisibility(View.VISIBLE);
                save_status.setTextColor(getResources().getColor(R.color.text_red));
                save_status.setText("待领取");
                // For deposits by others, the record's user is the recipient. The depositor rows
                // are hidden and the user fills the recipient block, while pickup time and
                // operator phone stay hidden until pickup.
                if (OUTER_SAVE.equals(type)) {
                    saver_layout.setVisibility(View.GONE);
                    saver_phone_layout.setVisibility(View.GONE);
                    saver_address_layout.setVisibility(View.GONE);

                    save_type.setText("他人寄存");
                    getter_info_layout.setVisibility(View.VISIBLE);
                    getter.setText(userName);
                    getter_contact.setText(dataBean.getUserMobile());
                    getter_address.setText(dataBean.getUserAddress());

                    layout_gettime.setVisibility(View.GONE);
                    operate_phone.setVisibility(View.GONE);

                    getter_num_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads dataBean when clicked, so after getGoods replaces the record
                            // the newest mobile is dialed.
                            DialogManager.sendCall(mContext, dataBean.getUserMobile(), "拨打" + dataBean.getUserMobile() + "?");
                        }
                    });
                } else if (INNNER_SAVE.equals(type)) {
                    // For owner deposits, the same user is shown as the depositor and the whole
                    // recipient block is hidden.
                    getter_info_layout.setVisibility(View.GONE);

                    saver_layout.setVisibility(View.VISIBLE);
                    saver_phone_layout.setVisibility(View.VISIBLE);
                    saver_address_layout.setVisibility(View.VISIBLE);

                    save_type.setText("业主寄存");
                    saver.setText(userName);
                    save_contact.setText(dataBean.getUserMobile());
                    saver_address.setText(dataBean.getUserAddress());
                    saver_phone_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.sendCall(mContext, dataBean.getUserMobile(), "拨打" + dataBean.getUserMobile() + "?");
                        }
                    });
                }

                // Opens the pickup form with request code 100. Its reply arrives in
                // onActivityResult and drives getGoods.
                commit_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SaveDetailActivity.this, SaveDetailTwoActivity.class);
                        startActivityForResult(intent, 100);
                    }
                });
            } else if (STATUS_GETED.equals(status)) {
                // After pickup, the operator's time, name and phone are shown, together with the
                // pickup remark and photos in the get section.
                get_time.setText(dataBean.getOperateTime());
                operater.setText(dataBean.getOperateUser());
                // The operator mobile is fixed in a final local when the page is drawn, unlike the
                // other dial listeners, which read dataBean on click.
                final String operatorMobile = StringUtils.newString(dataBean.getOperateMobile());
                operate_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager.sendCall(mContext, operatorMobile, "拨打" + operatorMobile + "?");
                    }
                });

                getLl.setVisibility(View.VISIBLE);
                mRemark.setText(dataBean.getOperateRemark());
                List<String> imgurls = dataBean.getImgurls();
                if(imgurls != null) {
                    String[] urls = new String[imgurls.size()];
                    setImage(imgurls.toArray(urls), mGetImgGroup);
                }

                // Made visible here because the awaiting-pickup branch may have hidden it on an
                // earlier setData pass, for example before getGoods redraws the page.
                getter_info_layout.setVisibility(View.VISIBLE);
                commit_now.setVisibility(View.GONE);
                save_status.setTextColor(getResources().getColor(R.color.color_gray2));
                save_status.setText("已领取");
                // Every recipient row, the operator phone and the pickup time are shown again,
                // undoing what the awaiting branch hid when the same views were drawn before the
                // pickup.
                if (OUTER_SAVE.equals(type)) {
                    saver_layout.setVisibility(View.GONE);
                    saver_phone_layout.setVisibility(View.GONE);
                    saver_address_layout.setVisibility(View.GONE);

                    save_type.setText("他人寄存");
                    getter_layout.setVisibility(View.VISIBLE);
                    getter_num_layout.setVisibility(View.VISIBLE);
                    getter_address_layout.setVisibility(View.VISIBLE);
                    operate_phone.setVisibility(View.VISIBLE);
                    layout_gettime.setVisibility(View.VISIBLE);

                    getter.setText(userName);
                    getter_contact.setText(dataBean.getUserMobile());
                    getter_address.setText(dataBean.getUserAddress());
                    getter_num_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.sendCall(mContext, dataBean.getUserMobile(), "拨打" + dataBean.getUserMobile() + "?");
                        }
                    });
                } else if (INNNER_SAVE.equals(type)) {
                    // For owner deposits, the recipient rows inside the block are hidden while the
                    // block itself stays visible from above, leaving the pickup details in view.
                    saver_layout.setVisibility(View.VISIBLE);
                    saver_phone_layout.setVisibility(View.VISIBLE);
                    saver_address_layout.setVisibility(View.VISIBLE);

                    save_type.setText("业主寄存");
                    saver.setText(userName);
                    save_contact.setText(dataBean.getUserMobile());
                    saver_address.setText(dataBean.getUserAddress());

                    getter_layout.setVisibility(View.GONE);
                    getter_num_layout.setVisibility(View.GONE);
                    getter_address_layout.setVisibility(View.GONE);
                    saver_phone_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.sendCall(mContext, dataBean.getUserMobile(), "拨打" + dataBean.getUserMobile() + "?");
                        }
                    });
                }
            }
        }
    }

    /**
     * Replaces the children of layout with one square tile per URL, each width by width pixels,
     * with a 10 dp left margin on every tile but the first. A null or empty array returns before
     * removeAllViews, so earlier tiles remain. A click on a tile opens DisplayActivity with all
     * entries from Utils.forMatUrl, starting at that tile's index.
     */
    private void setImage(String[] urls, LinearLayout layout) {
        if (urls == null || urls.length == 0) {
            return;
        }
        layout.removeAllViews();
        final ArrayList entities = Utils.forMatUrl(urls);
        for (int i = 0; i < urls.length; i++) {
            View display = LayoutInflater.from(this).inflate(R.layout.layout_rounded_img, null);
            InstrumentedDraweeView imageView = (InstrumentedDraweeView) display
                    .findViewById(com.qishizhengtu.qishistaff.R.id.pater_img);

            // A new params object is built for each tile, so the margin set on later tiles never
            // reaches the first.
            ViewGroup.LayoutParams parames = new LinearLayout.LayoutParams(width, width);
            LinearLayout.LayoutParams videoParames = new LinearLayout.LayoutParams(width, width);
            imageView.setLayoutParams(videoParames);
            LinearLayout.LayoutParams parames1 = null;
            if (i == 0) {
                parames1 = (LinearLayout.LayoutParams) parames;
            } else {
                parames1 = (LinearLayout.LayoutParams) parames;
                parames1.setMargins(Utils.dpToPx(mContext, 10), 0, 0, 0);
            }
            layout.addView(display, parames1);
            FrescoUtils.loadImg(imageView, urls[i], width, width);

            // The tag carries the tile index; for example, tapping the third tile reads tag 2 and
            // opens the viewer at position 2.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    Intent intent = new Intent(mContext, DisplayActivity.class);
                    intent.putExtra("imgs", entities);
                    intent.putExtra("position", index);
                    UIHelper.jump(mContext, intent);
                }
            });
        }
    }

    /**
     * The request code is not checked. Any RESULT_OK that carries data is treated as the pickup
     * form's reply, and its IMAGE_URL and REMARK extras go to getGoods.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String imgUrl = data.getStringExtra("IMAGE_URL");
                String remark = data.getStringExtra("REMARK");
                getGoods(imgUrl, remark);
            }
        }
    }

    /**
     * Needs a loaded record with a non-empty id; otherwise it returns without a request. On
     * success the returned record replaces dataBean, and the result intent carries its status and
     * id, or no extras when the data is null. setData then redraws the page, in the picked-up
     * layout when the status is "2".
     */
    private void getGoods(String imgUrl, String remark) {
        String id = dataBean == null ? null : dataBean.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }

        final Dialog dialog = DialogManager.showDialog(mContext, "请稍后");
        AdvancedRetrofitHelper.enqueue(this, depositApiService.pickupDeposit(id, userToken, imgUrl, remark),
                new SimpleRetrofitCallback<SimpleResp<DepositBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<DepositBean>> call, SimpleResp<DepositBean> response) {
                        dataBean = response.getData();
                        Intent intent = new Intent();
                        if(dataBean != null) {
                            intent.putExtra("status", dataBean.getStatus());
                            intent.putExtra("id", dataBean.getId());
                        }
                        // setResult does not close the screen. The user stays on the refreshed
                        // page, and the result reaches the caller when the screen finishes.
                        setResult(Activity.RESULT_OK, intent);
                        setData();
                    }

                    @Override
                    public void onError(Call<SimpleResp<DepositBean>> call, String errorCode, String errorMsg) {
                        // On failure, dataBean and the views keep their previous state, so staff
                        // can open the form again.
                        CustomToast.makeToast(mContext, "物品寄存签收失败");
                    }

                    @Override
                    public void onEnd(Call<SimpleResp<DepositBean>> call) {
                        DialogManager.dismiss(dialog);
                    }
                });
    }

    /**
     * Created in init; both load and getGoods send their requests through it.
     */
    private DepositService depositApiService;
}
