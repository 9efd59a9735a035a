/*
 * Lists locally stored items that still wait for upload, one tab per category, and starts a bulk
 * upload of the visible category. Tab titles come from a bundled JSON asset, and each title gets
 * one UplaodParkedFragment. Tab position i stands for the upload type i + 1 and for the i-th local
 * table, in the same order used both when choosing the first tab and when counting rows before an
 * upload. The "upload all" button starts NewUploadService and shows a progress dialog. Two
 * broadcast receivers registered in onStart close that dialog and the screen when the service
 * reports success or failure.
 */
package com.braberel.manager.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.broadcast.UploadFailedReceiver;
import com.braberel.manager.broadcast.UploadReceiver;
import com.braberel.manager.dbuitls.DbException;
import com.braberel.manager.model.bean.PanelFedBackBean;
import com.braberel.manager.model.entity.PatrolFedBackEntity;
import com.braberel.manager.model.entity.TypesEntity;
import com.braberel.manager.service.NewUploadService;
import com.braberel.manager.ui.decoration.bean.DecorationFeedBackBean;
import com.braberel.manager.ui.epatrol.bean.ToUploadEPatrolPointBean;
import com.braberel.manager.ui.fragment.UplaodParkedFragment;
import com.braberel.manager.ui.maintain.bean.MaintFedBackBean;
import com.braberel.manager.ui.report.bean.ToUploadReportBean;
import com.braberel.manager.uitls.BuriedPointUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.NetworkChecker;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.Toolbar;
import com.ogaclejapan.smarttablayout.OrderTitle;
import com.ogaclejapan.smarttablayout.OrderTitleEntity;
import com.ogaclejapan.smarttablayout.SmartTabAdapter;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ContentView(R.layout.layout_upload_list)
public class UploadListActivity extends BaseActivity {
    /**
     * Result code set once a bulk upload has been handed to the service, so the caller knows local
     * data may change.
     */
    public static final int RESULT_UPLOAD_ALL = 1;

    @ViewInject(R.id.viewpagertab)
    SmartTabLayout viewPagerTab;

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    Toolbar toolbar;

    /**
     * Pager adapter holding fragmentsList, built in setTitle.
     */
    CosmoPagerAdapter adapter;

    /**
     * Tab titles parsed from the asset; index i lines up with fragmentsList and with upload type i
     * + 1.
     */
    ArrayList<OrderTitle> titles;

    /**
     * Selected tab index, written by the tab listener and by the first-tab choice in setTitle.
     */
    private int current;

    private List<Fragment> fragmentsList;
    private UploadReceiver receiver;
    private UploadFailedReceiver uploadFailedReceiver;

    /**
     * Progress dialog of the running bulk upload; stays null until one starts and is closed by
     * either receiver.
     */
    private Dialog uploadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);
        mContext = this;
        MobclickAgent.onEvent(mContext, "CarManage_AddOffenceWaitUp");
        toolbar = Toolbar.create(this);
        toolbar.back();
        toolbar.setTitle("待上传事项");


        toolbar.setRight("全部上传");
        // Counts the rows of the table behind the visible tab and passes that count to
        // startUploadService; the other tables are read too but only their sizes are compared.
        toolbar.right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPointUtils.onEvent(mContext, "workbench_waiting_upload_all_click");
                try {
                    List<TypesEntity> typesEntities = LMmanagerApplicaotion.dbUtils.findAll(TypesEntity.class);
                    List<ToUploadReportBean> ReportList = LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean.class);
                    List<PatrolFedBackEntity> patrolList = LMmanagerApplicaotion.dbUtils.findAll(PatrolFedBackEntity.class);
                    List<PanelFedBackBean> panelList = LMmanagerApplicaotion.dbUtils.findAll(PanelFedBackBean.class);
                    List<MaintFedBackBean> MaintList = LMmanagerApplicaotion.dbUtils.findAll(MaintFedBackBean.class);//维修
                    List<ToUploadEPatrolPointBean> ePastrolList = LMmanagerApplicaotion.dbUtils.findAll(ToUploadEPatrolPointBean.class);//电
                    // Tab position 0 becomes type "1", so for example the third tab sends "3" and
                    // counts PatrolFedBackEntity rows; a position past 6 matches no case and
                    // nothing happens.
                    String state = String.valueOf((viewPager.getCurrentItem() + 1));
                    switch (state) {
                        case "1":
                            startUploadService(state, typesEntities.size());
                            break;
                        case "2":
                            startUploadService(state, ReportList.size());
                            break;
                        case "3":
                            startUploadService(state, patrolList.size());
                            break;
                        case "4":
                            startUploadService(state, panelList.size());
                            break;
                        case "5":
                            startUploadService(state, MaintList.size());
                            break;
                        case "6":
                            startUploadService(state, ePastrolList.size());
                            break;
                        case "7":
                            startUploadService(state, LMmanagerApplicaotion.dbUtils.findAll(DecorationFeedBackBean.class).size());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setTitle();
    }


    /**
     * Starts the bulk upload for one type only when it has rows, no upload is already running and
     * a network is available. An empty category does nothing, without a message.
     */
    private void startUploadService(String state, int findSize) {
        if (findSize > 0) {
            // upLoadFlag is application-wide and is set here but never cleared in this class, so a
            // second press while it is true only shows a toast.
            if (!LMmanagerApplicaotion.upLoadFlag) {
                    if (!NetworkChecker.isNetworkAvailable(mContext)) {
                        CustomToast.makeToast(mContext, "当前网络未连接，请检查网络设置");
                        return;
                    }
                    uploadDialog = DialogManager.showDialog(UploadListActivity.this, "正在上传……");
                    Intent uploadIntent = new Intent(this, NewUploadService.class);
                    // The flag is set before the service starts so that a quick second press is
                    // rejected.
                    LMmanagerApplicaotion.upLoadFlag = true;
                    uploadIntent.putExtra("type", state);
                    startService(uploadIntent);
                    // The result is set now, not when the upload ends, because either broadcast
                    // closes the screen.
                    setResult(RESULT_UPLOAD_ALL);
            }else {
                CustomToast.makeToast(mContext,"正在上传中");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result only to the fragment on the visible page.
        fragmentsList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one fragment per asset title, wires the tab strip, then opens the first tab whose
     * table has pending rows.
     */
    private void setTitle() {
        String fromAssets = Utils.getFromAssets(mContext, "upload_list_title.json");
        titles = new Gson().fromJson(fromAssets, OrderTitleEntity.class).getData();
        if (titles != null && titles.size() > 0) {
            fragmentsList = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {
                UplaodParkedFragment fragment = UplaodParkedFragment.newInstance(titles.get(i).getOrderStatus());
                fragmentsList.add(fragment);
            }
            // Each tab gets the screen width divided by the tab count, capped at four, so at most
            // four fit on screen: 1080 px with 7 tabs gives 270 px, with 3 tabs 360 px.
            int w = (LMmanagerApplicaotion.displayWidth / ((titles.size() <= 4) ? titles.size() : 4));
            adapter = new CosmoPagerAdapter(getSupportFragmentManager());
            adapter.setContext(mContext).setT(fragmentsList);
            viewPager.setAdapter(adapter);
            viewPagerTab.setViewPager(viewPager, w);
            viewPagerTab.setOnItemSelected(new SmartTabLayout.OnItemSelected() {

                @Override
                public void onSelected(int position) {
                    current = position;
                    if (Utils.isIndexValid(position, titles.size())) {
                        String tabName = titles.get(position).getOrderStatusName();
                        BuriedPointUtils.onEvent(mContext, "workbench_waiting_upload_tab_click", Collections.singletonMap("tabName", tabName));
                    }
                    // Recolours every tab label: the selected one dark blue, the rest grey.
                    for (int ii = 0; ii < fragmentsList.size(); ii++) {
                        TextView mHistoricalTiltle = (TextView) viewPagerTab.getTabAt(ii).findViewById(R.id.tab_title);

                        if (ii == current) {
                            mHistoricalTiltle.setTextColor(Color.parseColor("#002e79"));
                        } else {
                            mHistoricalTiltle.setTextColor(Color.parseColor("#666666"));
                        }

                    }
                }
            });
            viewPager.setCurrentItem(current);
            // Tab 0 is coloured as selected right away, because the listener sets colours only
            // when a selection is reported.
            TextView mHistoricalTiltle = (TextView) viewPagerTab.getTabAt(0).findViewById(R.id.tab_title);
            mHistoricalTiltle.setTextColor(Color.parseColor("#002e79"));

            try {
                List<TypesEntity> typesEntities = LMmanagerApplicaotion.dbUtils.findAll(TypesEntity.class);
                List<ToUploadReportBean> ReportList = LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean.class);
                List<PatrolFedBackEntity> patrolList = LMmanagerApplicaotion.dbUtils.findAll(PatrolFedBackEntity.class);
                List<PanelFedBackBean> panelList = LMmanagerApplicaotion.dbUtils.findAll(PanelFedBackBean.class);
                List<MaintFedBackBean> MaintList = LMmanagerApplicaotion.dbUtils.findAll(MaintFedBackBean.class);//维修
                List<ToUploadEPatrolPointBean> ePastrolList = LMmanagerApplicaotion.dbUtils.findAll(ToUploadEPatrolPointBean.class);//电
                List<DecorationFeedBackBean> decorationBeans = LMmanagerApplicaotion.dbUtils.findAll(DecorationFeedBackBean.class);
                // Picks the first non-empty table in tab order, e.g. no rows of type 1 but two
                // reports gives tab 1; when every table is empty it falls back to tab 0.
                if (typesEntities != null && typesEntities.size() > 0) {
                    current = 0;
                } else if (ReportList != null && ReportList.size() > 0) {
                    current = 1;
                } else if (patrolList != null && patrolList.size() > 0) {
                    current = 2;
                } else if (panelList != null && panelList.size() > 0) {
                    current = 3;
                } else if (MaintList != null && MaintList.size() > 0) {
                    current = 4;
                } else if (ePastrolList != null && ePastrolList.size() > 0) {
                    current = 5;
                } else if (!ListUtils.isListEmpty(decorationBeans)) {
                    current = 6;
                } else {
                    current = 0;
                }
                viewPager.setCurrentItem(current);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Inner class so getTitle can read the activity's titles list.
     */
    public class CosmoPagerAdapter extends SmartTabAdapter {

        public CosmoPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Object getTitle(int position) {
            // Returns the whole OrderTitle object rather than a string; the tab layout reads what
            // it needs from it.
            return titles.get(position);
        }


    }

    @Override
    public void onStart() {

        IntentFilter filter = new IntentFilter();
        // Both receivers are created once, but their listeners are set again on every onStart and
        // replace the earlier ones.
        filter.addAction("com.qishizhengtu.qishistaff.broadcast.upload");
        if (receiver == null)
            receiver = new UploadReceiver();
        // Success closes the progress dialog and finishes the screen.
        receiver.setOnReceiverListener(new UploadReceiver.OnReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (uploadDialog != null)
                    DialogManager.dismiss(uploadDialog);
                UIHelper.finish(UploadListActivity.this);
            }
        });


        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.qishizhengtu.qishistaff.broadcast.upload.fail");
        if (uploadFailedReceiver == null)
            uploadFailedReceiver = new UploadFailedReceiver();
        // Failure is handled exactly like success: the dialog closes and the screen finishes.
        uploadFailedReceiver.setOnReceiverListener(new UploadFailedReceiver.OnReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (uploadDialog != null)
                    DialogManager.dismiss(uploadDialog);
                UIHelper.finish(UploadListActivity.this);
            }
        });

        // Registration happens on each onStart, while unregistering happens only in onDestroy.
        registerReceiver(receiver, filter);
        registerReceiver(uploadFailedReceiver, filter2);
        super.onStart();


    }


    @Override
    protected void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        if (uploadFailedReceiver != null) {
            unregisterReceiver(uploadFailedReceiver);
        }
        super.onDestroy();

    }


}
