/*
 * Records a patrol feedback for one device: meter panel readings, up to four watermarked photos
 * and a remark. The result is either stored locally for later upload or sent to the server at
 * once. The launcher passes the device and patrol type as extras, and init reads them back, builds
 * the panel inputs and decides whether the commit buttons start enabled. Photos flow from the
 * camera through onActivityResult into selectedPhotos and the urls array, which commitData later
 * reads. Both commit paths update the device row's status, set an activity result, post an RxBus
 * event and finish the screen.
 */
package com.braberel.manager.ui.patrol;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.uama.imageuploader.LMImageUploader;
import cn.com.uama.imageuploader.UploadListener;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.dbuitls.DbException;
import com.braberel.manager.model.entity.PatrolFedBackEntity;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.patrol.api.PatrolService;
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean;
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean_Table;
import com.braberel.manager.ui.patrol.bean.PatrolFedbackBean;
import com.braberel.manager.ui.patrol.bean.PatrolPanelBean;
import com.braberel.manager.ui.patrol.bean.PatrolStatusEnum;
import com.braberel.manager.ui.patrol.bean.PatrolTypeEnum;
import com.braberel.manager.ui.patrol.events.DevicePatrolTaskStatusChangedEvent;
import com.braberel.manager.uitls.AndroidUtils;
import com.braberel.manager.uitls.BluetoothManager;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.FileUtil;
import com.braberel.manager.uitls.JSONHelper;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.RxBus;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.widget.Toolbar;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.ImageCaptureManager;

import retrofit2.Call;

public class PatrolFedbackActivity extends BaseActivity {


    /**
     * The four photo slots; their order in imgs sets which selectedPhotos index each slot shows.
     */
    @BindView(R.id.camare_img1)
    ImageView camareImg1;
    @BindView(R.id.camare_img2)
    ImageView camareImg2;
    @BindView(R.id.camare_img3)
    ImageView camareImg3;
    @BindView(R.id.camare_img4)
    ImageView camareImg4;
    @BindView(R.id.memo_edit)
    EditText memoEdit;
    @BindView(R.id.commit_latter)
    TextView commitLatter;
    @BindView(R.id.commit_now)
    TextView commitNow;
    /**
     * Rebuilt with four entries on every onActivityResult; commitData copies photo paths from here
     * by the same index as selectedPhotos.
     */
    private String[] urls;
    private ArrayList<ImageView> imgs = new ArrayList();
    /**
     * Local file paths of taken photos in slot order, so slot i shows entry i.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    public int canUpload = 4;
    /**
     * Panels parsed from the device's JSON; index i matches panelViews index i because both are
     * filled in the same loop.
     */
    List<PatrolPanelBean> panelList = new ArrayList<>();

    /**
     * Patrol type sent with the feedback; a BLE broadcast can replace it, and init may change its
     * id to 3.
     */
    private PatrolTypeEnum typeBean;
    BLEReceiver bleReceiver;
    private PatrolDeviceBean deviceBean;
    private Gson gson;
    private PatrolService apiService;
    /**
     * Last list returned by the photo pager; it is kept so that a pager result without data
     * reapplies this previous list.
     */
    List<String> photos = new ArrayList<>();

    /**
     * The "type" and "device" extras are read back in init, which dereferences both, so neither
     * may be missing.
     */
    public static void go(Context context, PatrolDeviceBean deviceBean, PatrolTypeEnum typeBean) {
        Intent intent = new Intent(context, PatrolFedbackActivity.class);
        intent.putExtra("type", typeBean);
        intent.putExtra("device", deviceBean);
        UIHelper.jump(context, intent);
    }

    /**
     * Same extras as go, but started for a result; the caller gets a "status" extra when feedback
     * is saved or submitted.
     */
    public static void goForResult(Context context, PatrolDeviceBean deviceBean, PatrolTypeEnum typeBean, int requestCode) {
        Intent intent = new Intent(context, PatrolFedbackActivity.class);
        intent.putExtra("type", typeBean);
        intent.putExtra("device", deviceBean);
        UIHelper.jumpForResult(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_fedback);
        ButterKnife.bind(this);
        // mContext must be set before init, which uses it throughout.
        mContext = this;
        init();
    }

    private void init() {
        deviceBean = (PatrolDeviceBean) getIntent().getSerializableExtra("device");
        typeBean = (PatrolTypeEnum) getIntent().getSerializableExtra("type");
        // Type id 2 enables the buttons immediately. Otherwise they are enabled here only when
        // Bluetooth is off, and the type id is first switched to 3 so the submitted patrol type
        // reflects that. With Bluetooth on, enabling waits for a BLE broadcast.
        if (typeBean.getTypeID() == 2) {
            setCommitEnable();
        } else {
            if (!BluetoothManager.isBluetoothEnabled(mContext)) {
                typeBean.setTypeID(3);
                setCommitEnable();
            }
        }
        //title
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.setTitle(deviceBean.getName());
        toolbar.back();
        // The receiver registered here is unregistered in onDestroy.
        if (bleReceiver == null) {
            bleReceiver = new BLEReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.braberel.manager.BLE");
        mContext.registerReceiver(bleReceiver, filter);
        loadFromDb();

        imgs.add(camareImg1);
        imgs.add(camareImg2);
        imgs.add(camareImg3);
        imgs.add(camareImg4);
        captureManager = new ImageCaptureManager(mContext);
        // A filled slot opens the pager at its position, with delete allowed. An empty slot
        // requests storage permissions and then starts the camera. Example: with two photos,
        // tapping index 1 previews the photo and tapping index 2 or 3 takes a new one.
        for (int i = 0; i < imgs.size(); i++) {
            final int position = i;
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedPhotos.size() > position) {
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putExtra("photos", selectedPhotos);
                        intent.putExtra("show_delete", true);
                        startActivityForResult(intent, REQUEST_CODE_TWO);
                    } else {
                        AndPermission.with(PatrolFedbackActivity.this)
                                .runtime()
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        takePhoto();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {

                                        Toast.makeText(mContext, "缺少相关权限", Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .start();
                    }
                }
            });
        }
        // apiService and gson are only needed by upload and submitFormData.
        apiService = RetrofitManager.createService(PatrolService.class);
        gson = new Gson();
    }

    /**
     * Created in init; it remembers the path of the photo being taken so onActivityResult can find
     * the file.
     */
    private ImageCaptureManager captureManager;

    private void takePhoto() {

        // If the capture file cannot be prepared, the IOException is only logged and no camera is
        // started.
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Distinguishes a camera result from a photo pager result in onActivityResult.
     */
    public final static int REQUEST_CODE = 1;
    public final static int REQUEST_CODE_TWO = 2;

    /**
     * Clears the list before parsing the device's panel JSON, so repeated calls do not duplicate
     * panels; input views are built only when at least one panel exists.
     */
    private void loadFromDb() {
        panelList.clear();
        panelList.addAll(JSONHelper.fromJsonList(deviceBean.getPatrolPanelJSON(), PatrolPanelBean.class));
        if (panelList != null && panelList.size() > 0) {
            initPanelView();
        }
    }

    @BindView(R.id.ll_panel)
    LinearLayout llPanel;
    private ArrayList<PatrolPanelView> panelViews;

    /**
     * Builds one PatrolPanelView per panel in list order. Every view except the last gets a 15
     * left/right line margin, so three panels give the margin to the first two.
     */
    private void initPanelView() {
        llPanel.removeAllViews();
        panelViews = new ArrayList<>();
        if (panelList != null && panelList.size() > 0) {
            for (int i = 0; i < panelList.size(); i++) {
                PatrolPanelBean bean = panelList.get(i);
                PatrolPanelView panelView = new PatrolPanelView(mContext);
                panelView.getTvPanelName().setText(bean.getPanelName());
                panelView.getTvPanelUnit().setText(bean.getPanelUnit());
                if (i + 1 != panelList.size()) {
                    panelView.setLineMarginLeftAndRight(15);
                }
                panelViews.add(panelView);
                llPanel.addView(panelView);
            }
            llPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons build the same feedback: "commit later" stores it locally and "commit now"
     * uploads it.
     */
    @Override
    @OnClick({R.id.commit_latter, R.id.commit_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_latter:
                //暂存  将反馈单添加到数据库
                commitData(false);
                break;
            case R.id.commit_now:
                //直接提交
                commitData(true);
                break;
        }
    }

    /**
     * Builds the feedback from the device, type, current time, remark, panel readings and photo
     * paths. An empty panel reading or no photos shows a toast and returns before anything is
     * saved or sent.
     */
    private void commitData(final boolean needUpload) {
        //构造提交的数据
        final PatrolFedbackBean patrolFedbackBean = new PatrolFedbackBean();
        patrolFedbackBean.setDeviceID(deviceBean.getDeviceID());
        patrolFedbackBean.setPatrolType(typeBean.getTypeID());

        patrolFedbackBean.setPatrolID(deviceBean.getPatrolID());
        patrolFedbackBean.setTime(AndroidUtils.getCurrentTime());
        // An empty remark falls back to the default patrol_remark string.
        if (!TextUtils.isEmpty(Utils.getText(memoEdit))) {
            patrolFedbackBean.setRemark(Utils.getText(memoEdit));
        } else {
            patrolFedbackBean.setRemark(getString(R.string.patrol_remark));
        }
        if (panelViews != null && panelViews.size() > 0) {
            List<PatrolPanelBean> panelBeans = new ArrayList<>();
            for (int i = 0; i < panelViews.size(); i++) {
                PatrolPanelView view = panelViews.get(i);
                if (TextUtils.isEmpty(Utils.getText(view.getEtPatrolPanel()))) {
                    CustomToast.makeToast(mContext, "抄表度数不可为空");
                    return;
                }
                // Writes the reading into the shared panelList bean itself, so panelList holds the
                // entered values afterwards.
                PatrolPanelBean bean = panelList.get(i);
                bean.setPanelData(Utils.getText(view.getEtPatrolPanel()));
                panelBeans.add(bean);
            }
            patrolFedbackBean.setPanelContent(panelBeans);
        }
        if (selectedPhotos == null || selectedPhotos.size() <= 0) {
            CustomToast.makeToast(this, "请上传图片");
            return;
        } else {
            List<String> photoList = new ArrayList<>();
            // Copies at most four paths, taken from urls at the same indices as selectedPhotos.
            for (int i = 0; i < selectedPhotos.size(); i++) {
                if (i < 4) {
                    photoList.add(urls[i]);
                }
            }
            patrolFedbackBean.setPath(photoList);
        }
        if (needUpload) {
            try {
                // upload declares Exception; anything other than JsonSyntaxException ends up in
                // the failure toast below.
                upload(patrolFedbackBean);
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast.makeToast(mContext, "上传失败");
            }
        } else {
            try {
                // Name, serial number and patrol date are added only on this local-save path.
                patrolFedbackBean.setName(deviceBean.getName());
                patrolFedbackBean.setSerialNum(deviceBean.getDeviceSerialNum());
                patrolFedbackBean.setPatrolDate(deviceBean.getPatrolDate());
                PatrolFedBackEntity patrolFedBackEntity = new PatrolFedBackEntity();
                patrolFedBackEntity.setPatrolFedBacBean(patrolFedbackBean);
                // A DbException from the save goes to the catch below, which shows a failure toast
                // and keeps the screen open.
                LMmanagerApplicaotion.dbUtils.save(patrolFedBackEntity);
                CustomToast.makeDataCommitToast(this, "设备巡检", true);

                // Updates the in-memory bean, and asynchronously the database row with the same
                // patrolID, to TO_UPLOAD. The sort column gets the same value as a string.
                deviceBean.setPatrolStatus(PatrolStatusEnum.TO_UPLOAD);
                deviceBean.setSort(Integer.toString(PatrolStatusEnum.TO_UPLOAD));
                SQLite.update(PatrolDeviceBean.class)
                        .set(PatrolDeviceBean_Table.patrolStatus.eq(PatrolStatusEnum.TO_UPLOAD), PatrolDeviceBean_Table.sort.eq(String.valueOf(PatrolStatusEnum.TO_UPLOAD)))
                        .where(PatrolDeviceBean_Table.patrolID.eq(deviceBean.getPatrolID()))
                        .async()
                        .execute();
                // The status extra serves a goForResult caller, and the RxBus event informs other
                // listeners, carrying the feedback time.
                Intent intent = new Intent();
                intent.putExtra("status", PatrolStatusEnum.TO_UPLOAD);
                setResult(RESULT_OK, intent);
                RxBus.getInstance().send(new DevicePatrolTaskStatusChangedEvent(deviceBean.getPatrolSerialNum(), deviceBean.getPatrolID(), PatrolStatusEnum.TO_UPLOAD, patrolFedbackBean.getTime()));
                UIHelper.finish(this);
            } catch (DbException e) {
                CustomToast.makeDataCommitToast(this, "设备巡检", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a network it only shows an error, and no progress dialog is created. The bean's path
     * list is turned into a JSON string and parsed back into a list. A non-empty list is uploaded
     * first, and the returned URLs are added as "imageUrls" before the form is submitted. An empty
     * list submits the form directly. A JSON parse failure only dismisses the dialog.
     */
    private void upload(final PatrolFedbackBean patrolFedbackBean) throws Exception {
        if (!checkNetwork()) {
            CustomToast.netError(mContext);
            return;
        }
        final Dialog dialog = DialogManager.showDialog(mContext, "提交中，请稍后");
        try {
            // The params map comes from the bean's own addPatrolFedbackParams, and the image
            // upload callback then extends it.
            final Map params = patrolFedbackBean.addPatrolFedbackParams();
            String filepath = StringUtils.newString(patrolFedbackBean.getPath());
            List<String> filePaths = gson.fromJson(filepath, new TypeToken<List<String>>() {
            }.getType());
            if (!ListUtils.isListEmpty(filePaths)) {
                Logger.e("图片地址：" + new Gson().toJson(filePaths));
                LMImageUploader.upload(filePaths, "device", new UploadListener() {
                    @Override
                    public void onSuccess(String imageUrls) {
                        Logger.e("图片地址：" + "onSuccess imageUrls " + imageUrls);
                        params.put("imageUrls", imageUrls);
                        submitFormData(dialog, params);
                    }

                    @Override
                    public void onError(String code, String message) {
                        Logger.e("图片地址" + "code：" + code + " ; message：" + message);
                        DialogManager.dismiss(dialog);
                        CustomToast.makeNetErrorToast(mContext, message, "提交失败");
                    }
                });
            } else {
                submitFormData(dialog, params);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            DialogManager.dismiss(dialog);
        }
    }

    /**
     * Posts the form and always dismisses the dialog in onEnd. Only a response whose data is true
     * marks the device PATROLLED; false or an error shows a failure toast and the screen stays
     * open.
     */
    private void submitFormData(final Dialog dialog, final Map<String, String> params) {
        advanceEnqueue(apiService.patrolFeedback(params),
                new SimpleRetrofitCallback<SimpleResp<Boolean>>() {
                    @Override
                    public void onEnd(Call<SimpleResp<Boolean>> call) {
                        DialogManager.dismiss(dialog);
                    }

                    @Override
                    public void onSuccess(Call<SimpleResp<Boolean>> call, SimpleResp<Boolean> resp) {
                        Logger.e("图片地址：" + "onSuccess resp " + resp);
                        if (resp.getData()) {
                            CustomToast.makeToast(mContext, "提交成功");
                            Logger.e("图片地址：" + "onSuccess resp " + resp);
                            //设备巡检更新设备在本地的数据库状态
                            final String completeTime = StringUtils.newString(params.get("completeTime"));
                            // Status, sort and lastFinishedTime are written asynchronously to the
                            // row matching this device's patrolID.
                            SQLite.update(PatrolDeviceBean.class)
                                    .set(PatrolDeviceBean_Table.patrolStatus.eq(PatrolStatusEnum.PATROLLED), PatrolDeviceBean_Table.sort.eq(String.valueOf(PatrolStatusEnum.PATROLLED)), PatrolDeviceBean_Table.lastFinishedTime.eq(completeTime))
                                    .where(PatrolDeviceBean_Table.patrolID.eq(deviceBean.getPatrolID()))
                                    .async()
                                    .execute();
                            Intent intent = new Intent();
                            intent.putExtra("status", PatrolStatusEnum.PATROLLED);
                            setResult(RESULT_OK, intent);
                            RxBus.getInstance().send(new DevicePatrolTaskStatusChangedEvent(deviceBean.getPatrolSerialNum(), deviceBean.getPatrolID(), PatrolStatusEnum.PATROLLED, completeTime));
                            UIHelper.finish(PatrolFedbackActivity.this);
                        } else {
                            CustomToast.makeToast(mContext, "提交失败");
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<Boolean>> call, String code, String msg) {
                        CustomToast.makeNetErrorToast(mContext, msg, "提交失败");
                    }
                });
    }

    /**
     * A camera result is added to the gallery, decoded, rotated by the degree FileUtil reads from
     * the file, passed to the watermark step and saved as a new JPEG whose path is appended. A
     * pager result replaces the list with the photos that remain. The slots and urls are redrawn
     * afterwards whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    captureManager.galleryAddPic();
                    String currentPhotoPath = captureManager.getCurrentPhotoPath();
                    String newJpgImagefilePath = "";
                    Bitmap srcbitmap = null;
                    Bitmap bitmapData = getViewBitmap();
                    int degree = FileUtil.getBitmapDegree(currentPhotoPath);
                    Bitmap b = BitmapFactory.decodeFile(currentPhotoPath);
                    // A mutable ARGB_8888 copy is taken because decodeFile may return an immutable
                    // bitmap.
                    Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
                    Bitmap rotaBitmap = FileUtil.rotateBitmapByDegree(bitmap, degree);
                    srcbitmap = rotaBitmap;
                    // srcbitmap and rotaBitmap are the same object, so the bitmap saved next is
                    // the one passed to addWatermark.
                    FileUtil.addWatermark(bitmapData, srcbitmap, 1080, 20, 20, true);
                    try {
                        // The file is named after the current time in milliseconds and saved at
                        // quality 10. On an IOException the path stays empty and no photo is
                        // added.
                        newJpgImagefilePath = saveAndGetFile(rotaBitmap, System.currentTimeMillis() + ".jpg", 10, mContext, true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!CommonUtils.isEmpty(newJpgImagefilePath)) {
                        selectedPhotos.add(newJpgImagefilePath);
                    }
                    break;
                case REQUEST_CODE_TWO:
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    selectedPhotos.clear();
                    selectedPhotos.addAll(photos);
                    break;
            }
        }
        // Rebuilt even after a cancelled result. Example: with three photos, slots 0 to 2 show
        // images, slot 3 shows its placeholder and urls[3] stays null.
        urls = new String[4];
        for (int i = 0; i < imgs.size(); i++) {
            if (i < selectedPhotos.size()) {
                setImageInlayout(imgs.get(i), selectedPhotos.get(i), R.drawable.camare_icon1);
                urls[i] = selectedPhotos.get(i);
            } else {
                // An empty first slot shows camare_icon1; the other empty slots show camare_icon2.
                switch (i) {
                    case 0:
                        imgs.get(i).setImageResource(R.drawable.camare_icon1);
                        break;
                    case 1:
                        imgs.get(i).setImageResource(R.drawable.camare_icon2);
                        break;
                    case 2:
                        imgs.get(i).setImageResource(R.drawable.camare_icon2);
                        break;
                    case 3:
                        imgs.get(i).setImageResource(R.drawable.camare_icon2);
                        break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Loads the local path centre-cropped, first showing a 10% thumbnail; the given resource is
     * shown while loading and if loading fails.
     */
    void setImageInlayout(final ImageView imgStubb, String url, int resource) {
        Glide.with(mContext)
                .load(url)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(resource)
                .error(resource)
                .into(imgStubb);
    }

    /**
     * Inflates the watermark layout off-screen, hides its location row and fills in the location
     * text and current time. It is then measured unconstrained and laid out at that size, because
     * an unmeasured view has zero size and would give an empty drawing cache. The drawing cache is
     * returned as the watermark bitmap.
     */
    private Bitmap getViewBitmap() {
        View newView = getLayoutInflater().inflate(R.layout.layout_watermask_background,
                null);
        LinearLayout locationLayout = (LinearLayout) newView
                .findViewById(R.id.layout_location);
        locationLayout.setVisibility(View.GONE);
        TextView tvWaterMaskLocationDesc = (TextView) newView
                .findViewById(R.id.tv_water_mask_location);
        TextView tvTime = (TextView) newView.findViewById(R.id.tv_time);
        tvWaterMaskLocationDesc.setText("浙江省杭州市");
        // The current time is passed in seconds (milliseconds divided by 1000).
        tvTime.setText(CommonUtils.formatUTC(System.currentTimeMillis() / 1000,
                "yyyy-MM-dd HH:mm:ss"));

        int specWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int specHeight = specWidth;
        newView.measure(specWidth, specHeight);
        int viewWidth = newView.getMeasuredWidth();
        int viewHeigh = newView.getMeasuredHeight();
        newView.layout(0, 0, viewWidth, viewHeigh);
        newView.buildDrawingCache();
        return newView.getDrawingCache();
    }

    /**
     * 将bitmap 转成file，返回路径
     *
     * @param isInsGallery 添加到相册
     */
    public static String saveAndGetFile(Bitmap bitmap, String fileName,
                                        int quality, Context context, boolean isInsGallery)
            throws IOException {
        // The target is an "images" folder under the app's external files directory. mkdir creates
        // only that last folder level.
        String dir = context.getExternalFilesDir("").toString() + File.separator
                + "images" + File.separator;// images 存储在不同文件夹下
        File existDir = new File(dir);
        if (!existDir.exists()) {
            existDir.mkdir();
        }
        // The JPEG is written at the given quality. With isInsGallery the bitmap is also inserted
        // into MediaStore, and a media scan is broadcast for the written file before the stream is
        // flushed and closed. Returns the file's absolute path.
        File file = new File(dir + fileName);
        BufferedOutputStream out = new BufferedOutputStream(
                new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // 添加到相册显示
        if (isInsGallery) {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bitmap, fileName, null);
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + dir + fileName)));
        }
        out.flush();
        out.close();
        return file.getAbsolutePath();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that init registered, so it is not leaked with the activity.
        super.onDestroy();
        if (bleReceiver != null) {
            mContext.unregisterReceiver(bleReceiver);
        }
    }

    /**
     * Handles the "com.braberel.manager.BLE" broadcast: its "type" extra replaces the current
     * patrol type and the commit buttons are enabled.
     */
    private class BLEReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            typeBean = (PatrolTypeEnum) intent.getSerializableExtra("type");
            setCommitEnable();
        }
    }

    /**
     * Called when the type id is 2, when Bluetooth is off, or on a BLE broadcast. It enables both
     * commit buttons and gives them their active selector backgrounds.
     */
    private void setCommitEnable() {
        commitLatter.setEnabled(true);
        commitLatter.setBackground(getResources().getDrawable(R.drawable.commit_selector));
        commitNow.setEnabled(true);
        commitNow.setBackground(getResources().getDrawable(R.drawable.green_selector));
    }
}
