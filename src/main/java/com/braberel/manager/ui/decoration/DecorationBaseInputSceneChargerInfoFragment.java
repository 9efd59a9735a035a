/*
 * Collects the on-site person's name, mobile number, document number, head portrait and card
 * photos, and passes back and submit actions to the host activity through OnButtonClickListener.
 * Photo taps go through uploadPic, which asks for camera and storage permission and then opens the
 * Matisse picker, or the photo viewer when a photo already exists. onActivityResult stores the
 * returned path in path_head, path_positive or path_reverse and shows it with Glide. An optional
 * card scan fills the name and number. commit validates the form before confirming, and the host
 * reads the state through fillParams.
 */
package com.braberel.manager.ui.decoration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.model.bean.DecorationSaveBaseInfoBean;
import com.braberel.manager.uitls.BuriedPointUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.EditTextChangeUtil;
import com.braberel.manager.uitls.FileUtil;
import com.braberel.manager.uitls.FilterUtils;
import com.braberel.manager.uitls.GifSizeFilter;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.OCRUtils;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.widget.WishareDialg;
import com.wi.share.common.util.Toasts;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 装修/新增客户/输入客户信息/现场负责人信息
 */
public class DecorationBaseInputSceneChargerInfoFragment extends BaseFragment {
    /**
     * Request codes that onActivityResult switches on. The front and reverse codes also serve as
     * the viewer codes, so picker and viewer answers for one side reach the same case.
     */
    private static final int REQUEST_HEAD_PORTRAIT = 10111;
    private static final int REQUEST_POSITIVE = 10112;
    private static final int REQUEST_REVERSE = 10113;
    private static final int REQUEST_OCR = 1012;
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.img_positive)
    ImageView imgPositive;
    @BindView(R.id.img_reverse)
    ImageView imgReverse;
    @BindView(R.id.identity_type_desc)
    TextView tvCardType;
    /**
     * Host activity, set in onAttach and cleared in onDetach; every use checks it for null first.
     */
    private OnButtonClickListener mListener;
    /**
     * Local photo paths; null or empty means no photo, which commit rejects for the card sides it
     * requires.
     */
    private String path_head;
    private String path_positive;
    private String path_reverse;
    /**
     * Document type: 1 (ID card, the default) or the list position plus one. Type 1 needs both
     * card sides, and any other type needs only the front.
     */
    int chooseCardType = 1;

    public static DecorationBaseInputSceneChargerInfoFragment newInstance() {
        return new DecorationBaseInputSceneChargerInfoFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_decoration_scene_charger_info;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that cannot take the back and commit callbacks fails at once,
        // instead of leaving the buttons without effect.
        if (activity instanceof OnButtonClickListener) {
            mListener = (OnButtonClickListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void setContent() {
        // The scan button is shown only while the stored OCR switch is on.
        if (LMManagerSharePref.ocrIDNumIsOpen(getActivity())) {
            imgScan.setVisibility(View.VISIBLE);
        } else {
            imgScan.setVisibility(View.GONE);
        }
        // Limits input to 20 characters for the name, 11 for the mobile number and 18 for the ID
        // number.
        EditTextChangeUtil.setLimitLength(mContext, etName, 20);
        EditTextChangeUtil.setLimitLength(mContext, etMobile, 11);
        EditTextChangeUtil.setLimitLength(mContext, etIdCard, 18);
        // If installing the name's character filter throws, the error is printed and the length
        // limits above still apply.
        try {
            EditTextChangeUtil.setEditTextInhibitInputSpeChat(etName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_scan, R.id.tv_commit, R.id.tv_previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_scan:
                // The scan result returns to onActivityResult under REQUEST_OCR.
                OCRUtils.scanIdCard(this, false, REQUEST_OCR);
                break;
            case R.id.tv_commit:
                // The event is recorded before validation, so a tap counts even when commit then
                // rejects the input.
                BuriedPointUtils.onEvent("decorate_material_input_submit");
                commit();
                break;
            case R.id.tv_previous:
                onBackToBaseInfo();
                break;
        }
    }

    /**
     * Checks the name, mobile, ID number and then the photos, and stops at the first failure with
     * its toast. For example, type 2 with only a front photo passes, while type 1 with only a
     * front photo fails. When all checks pass, a confirm dialog calls onCommit.
     */
    private void commit() {
        if (!Utils.isChineseCharacters(Utils.getText(etName))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_name_warning);
            return;
        }
        if (!Utils.isPhoneNum(Utils.getText(etMobile))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_phone_number_warning);
            return;
        }
        if (!FilterUtils.checkIdCard(Utils.getText(etIdCard))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_id_number_warning);
            return;
        }
        if (chooseCardType == 1) {
            if (TextUtils.isEmpty(path_positive) || TextUtils.isEmpty(path_reverse)) {
                CustomToast.makeToast(mContext, R.string.decoration_invalid_id_photos_waning);
                return;
            }
        } else {
            if (TextUtils.isEmpty(path_positive)) {
                CustomToast.makeToast(mContext, R.string.decoration_invalid_id_photos_waning);
                return;
            }
        }

        DialogManager.showBuider(mContext, getString(R.string.commit_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommit();
            }
        }, "确定");
    }

    //返回基础信息录入步骤
    private void onBackToBaseInfo() {
        // After detach mListener is null, so a late tap does nothing.
        if (null != mListener) {
            mListener.onBackToBaseInfo();
        }
    }

    //确认提交
    private void onCommit() {
        // The host does the actual submit, normally after reading this form through fillParams.
        if (null != mListener) {
            mListener.commit();
        }
    }

    /**
     * 启动matisse图库
     */
    private void selectFileMethod(int count, int requestCode) {
        // Allows up to count items of any type, with a camera capture option, and the result
        // returns to onActivityResult under requestCode.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(count)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.qishizhengtu.qishistaff.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths;
        switch (requestCode) {
            case REQUEST_HEAD_PORTRAIT://头像
                // A cancelled or failed picker leaves the current portrait path and image as they
                // are.
                if (Activity.RESULT_OK != resultCode) return;
                paths = null != data ? Matisse.obtainPathResult(data) : null;
                // Only the first path is kept; an empty result sets path_head to null, and Glide
                // then shows the default portrait drawable.
                path_head = !ListUtils.isListEmpty(paths) ? paths.get(0) : null;
                Glide.with(getContext())
                        .load(path_head)
                        .transform(new CropCircleTransformation())
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.default_head_portrait_small)
                        .error(R.drawable.default_head_portrait_small)
                        .into(imgHead);
                break;
            case REQUEST_POSITIVE://正面
                if (Activity.RESULT_OK != resultCode) return;
                // The viewer answers with the photos it kept, the picker with its pick.
                paths = null != data ? (data.hasExtra("SELECTED_PHOTOS") ? data.getStringArrayListExtra("SELECTED_PHOTOS") : Matisse.obtainPathResult(data)) : null;
                // true selects path_positive as the path to update.
                setIdCardImg(true, paths, imgPositive, R.drawable.id_card_positive);
                break;
            case REQUEST_REVERSE://反面
                if (Activity.RESULT_OK != resultCode) return;
                paths = null != data ? (data.hasExtra("SELECTED_PHOTOS") ? data.getStringArrayListExtra("SELECTED_PHOTOS") : Matisse.obtainPathResult(data)) : null;
                setIdCardImg(false, paths, imgReverse, R.drawable.id_card_reverse);
                break;
            case REQUEST_OCR:
                if (Activity.RESULT_OK != resultCode) {
                    return;
                } else {
                    // The scan names the card side in contentType and writes the image to the
                    // app's save file. An empty type ends recognition, and an unknown type is
                    // ignored.
                    String contentType = data.getStringExtra("contentType");
                    String filePath = FileUtil.getSaveFile(getContext()).getAbsolutePath();
                    if (TextUtils.isEmpty(contentType))
                        return;
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                    break;

                }
        }
    }

    /**
     * 设置身份证图片
     */
    private void setIdCardImg(boolean isPositive, List<String> paths, ImageView iv, int imgResId) {
        // A null or empty list gives an empty path, which clears the stored side. For example,
        // deleting the only front photo in the viewer returns an empty list, so commit asks for
        // the front photo again and the card placeholder shows.
        String path = ListUtils.isListEmpty(paths) ? "" : paths.get(0);
        if (isPositive) path_positive = path;
        else path_reverse = path;
        Glide.with(getContext())
                .load(path)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(imgResId)
                .error(imgResId)
                .into(iv);
    }

    private void setIdNumInfo(OCRUtils.IdCardScanResult info) {
        // A null result does nothing, and a failed scan only shows the error toast.
        if (info == null) {
            return;
        }
        if (!info.isSuccess()) {
            CustomToast.makeToast(mContext, getActivity().getString(R.string.id_num_scan_error));
        } else {
            String userName = info.getName();
            // Empty values are skipped so they do not overwrite text the user already typed.
            if (!TextUtils.isEmpty(userName))
                etName.setText(userName);
            String idNum = info.getIdNumber();
            if (!TextUtils.isEmpty(idNum))
                etIdCard.setText(idNum);
        }
    }

    /*
     * 权限申请
     * path 已有文件的路径
     * requestCodeAdd 请求码
     * requestCodeDetail 如果有文件,点击是否进行查看,查看的请求码,如果无需查看传-1
     * targetPic 允许最大照片
     * */
    private void uploadPic(final String path, final int requestCodeAdd, final int requestCodeDetail, final int targetPic) {
        // Requests camera and storage together and acts only when all are granted. With
        // requestCodeDetail -1 it always opens the picker. Otherwise it opens the picker when path
        // is empty and the viewer when a photo exists.
        XXPermissions.with(mContext)
                .permission(Manifest.permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (requestCodeDetail == -1) {
                                selectFileMethod(targetPic, requestCodeAdd);
                            } else {
                                if (TextUtils.isEmpty(path)) {//没有照片，进入图库选择
                                    selectFileMethod(targetPic, requestCodeAdd);
                                } else {
                                    showDetailPic(path, requestCodeDetail);
                                }
                            }
                        } else {
                            // A partial grant only shows a message, and nothing opens.
                            Toasts.show(mContext, "获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the system will not ask again, so the user is sent to the
                        // app's permission settings.
                        if (never) {
                            Toasts.show(mContext, "被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            Toasts.show(mContext, "获取相机和存储权限失败");
                        }
                    }
                });
    }

    /**
     * 添加照片
     */
    private void addPic(int targetPic, int requestCode) {
        // Opens the photo picker for up to targetPic photos, with the delete button hidden.
        PhotoPickerIntent intent = new PhotoPickerIntent(mContext);
        intent.setPhotoCount(targetPic);
        intent.putExtra("show_delete", false);//不显示删除按钮
        startActivityForResult(intent, requestCode);
    }

    private void showDetailPic(String path, int requestCode) {
        // Wraps the one path in a list and opens the viewer on it with delete enabled; its answer
        // returns under requestCode.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
        intent.putExtra("current_item", 0);
        intent.putExtra("photos", paths);
        intent.putExtra("show_delete", true);
        startActivityForResult(intent, requestCode);
    }

    //上传头像
    @OnClick(R.id.ll_head)
    public void changeHeadPortrait() {
        // Passing -1 skips the viewer, so a tap always reopens the picker for one photo, even when
        // a portrait exists.
        uploadPic(path_head, REQUEST_HEAD_PORTRAIT, -1, 1);
    }

    @OnClick({R.id.img_positive, R.id.img_reverse, R.id.identity_type_desc})
    public void uploadIdCard(View view) {
        switch (view.getId()) {
            case R.id.img_positive:
                // The same code is used for adding and for viewing, so either answer updates the
                // front side in onActivityResult.
                uploadPic(path_positive, REQUEST_POSITIVE, REQUEST_POSITIVE, 1);
                break;
            case R.id.img_reverse:
                uploadPic(path_reverse, REQUEST_REVERSE, REQUEST_REVERSE, 1);
                break;
            case R.id.identity_type_desc:
                WishareDialg.showListDialog(getActivity(), new WishareDialg.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position, String str) {
                        // List positions start at 0, so position 0 gives type 1 (ID card) and
                        // position 2 gives type 3.
                        chooseCardType = position + 1;
                        setOtherIdentifyType(chooseCardType, str);
                    }
                });

                break;
        }
    }

    private void setOtherIdentifyType(int idType, String desc) {
        tvCardType.setText(desc);
        // Only type 1 shows the reverse photo. Switching away from type 1 keeps path_reverse, so
        // fillParams still copies it.
        if (idType == 1) {
            tv3.setText("身份证号码：");
            imgReverse.setVisibility(View.VISIBLE);
        } else {
            imgReverse.setVisibility(View.GONE);
            tv3.setText("证件号码：");
        }
    }

    //构造参数
    public void fillParams(DecorationSaveBaseInfoBean param) {
        // Copies the fields and photo paths into param. The number field always goes to the
        // identity-card value and, for non-ID types, to the card number as well.
        param.setSceneChargerName(Utils.getText(etName));
        param.setSceneChargerIdentityCard(Utils.getText(etIdCard));
        param.setSceneChargerMobile(Utils.getText(etMobile));
        param.setIdentityCardFrontImg(path_positive);
        param.setIdentityCardBackImg(path_reverse);

        if (chooseCardType != 1) {
            // The type is written as a string in both branches, for example "2" for the second
            // list entry.
            param.setCardType(String.valueOf(chooseCardType));
            param.setCardNum(Utils.getText(etIdCard));
        } else {
            param.setCardType(String.valueOf(chooseCardType));
        }


        // The portrait is written only when one was chosen, so otherwise param keeps its existing
        // value.
        if (!TextUtils.isEmpty(path_head))
            param.setSceneChargerHeaderImg(path_head);
    }

    /**
     * 身份证识别
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Recognises the scanned image for the given side and fills name and ID number from the
        // result.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(20);
        OCR.getInstance(getContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                // A null result counts as a failed scan.
                if (result == null) {
                    CustomToast.makeToast(mContext, mContext.getString(R.string.id_num_scan_error));
                    return;
                }
                // A missing name or number becomes an empty string, so it is not written into the
                // field.
                String userName = result.getName() != null ? result.getName().toString() : "";
                if (!TextUtils.isEmpty(userName))
                    etName.setText(userName);
                String idNum = result.getIdNumber() != null ? result.getIdNumber().toString() : "";
                if (!TextUtils.isEmpty(idNum))
                    etIdCard.setText(idNum);
            }

            // The error callback shows its toast through runOnUiThread, and does nothing if the
            // fragment has already detached.
            @Override
            public void onError(OCRError error) {
                // getActivity is null once the fragment has detached, and the toast is skipped
                // then.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.makeToast(mContext, activity.getString(R.string.id_num_scan_error));
                    }
                });
            }
        });
    }

    /**
     * 对外方法接口
     */
    public interface OnButtonClickListener {
        /**
         * Called by the previous button to return to the base-information step.
         */
        void onBackToBaseInfo();//返回上一步
        /**
         * Called after the user confirms the validated form.
         */
        void commit();//提交信息
    }
}
