/*
 * Collects a decoration worker's name, mobile number, ID type and number, a head photo and front
 * and back ID photos, and checks them before the host screen submits them. When created with a
 * person id, it fetches that record from the server, fills the form and may show the person's QR
 * pass area; without an id the form starts empty. Each photo slot opens a camera-enabled picker
 * when empty, or a deletable preview when already filled. Both answer through onActivityResult,
 * keyed by request code, which writes the path fields that checkDataOk later checks. An ID scan
 * result fills the name and number fields.
 */
package com.braberel.manager.ui.decoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.model.bean.DecorationBasePerson;
import com.braberel.manager.ui.decoration.api.DecorationService;
import com.braberel.manager.ui.decoration.bean.DecorationCodeBean;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.EditTextChangeUtil;
import com.braberel.manager.uitls.FileUtil;
import com.braberel.manager.uitls.FilterUtils;
import com.braberel.manager.uitls.GifSizeFilter;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.OCRUtils;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.uitls.ValueConstant;
import com.braberel.manager.view.GlideCircleTransform;
import com.braberel.manager.widget.AverageImageView;
import com.braberel.manager.widget.WishareDialg;
import com.orhanobut.logger.Logger;
import com.wi.share.common.util.Toasts;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import retrofit2.Call;

public class DecorationBasePersonInputFragment extends BaseFragment {

    /**
     * Argument keys used by newInstance and read back in setContent.
     */
    private static final String PARAMS_ID = "PARAMS_ID";
    private static final String PARAMS_TYPE = "PARAMS_TYPE";
    /**
     * Request code for the QR pass screen; coming back from it with RESULT_OK reloads the person.
     */
    private static final int REQUEST_CODE = 6011;
    private static final int REQUEST_OCR = 5912;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.identity_type_desc)
    TextView tvCardType;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.img_scan)
    ImageView imgScan;

    @BindView(R.id.img_positive)
    AverageImageView imgPositive;

    @BindView(R.id.img_reverse)
    AverageImageView imgReverse;

    @BindView(R.id.img_head)
    ImageView imgHead;

    @BindView(R.id.ll_head)
    LinearLayout llHead;

    /**
     * The front and back codes are used both for opening the picker and for opening the preview,
     * so onActivityResult tells the two answers apart by their extras.
     */
    private static final int REQUEST_HEAD_PORTRAIT = 59111;
    private static final int REQUEST_POSITIVE = 59112;
    private static final int REQUEST_REVERSE = 59113;

    /**
     * Paths or URLs of the photos now shown. The image loaders set them, including server URLs
     * loaded for an existing person, so those count as present in checkDataOk. They become empty
     * or null once a slot is cleared.
     */
    protected String path_head;
    protected String path_positive;
    protected String path_reverse;

    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    @BindView(R.id.tv_valid_date)
    TextView tvValidDate;
    @BindView(R.id.rl_qr_code)
    RelativeLayout rlQrCode;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.tv3)
    TextView tv3;

    /**
     * Stays null until a fetch returns data; while null, the QR area is hidden and taps on the QR
     * image are ignored.
     */
    public DecorationBasePerson old_person;

    private String params_person_type;

    private String params_person_id;

    /**
     * Card type code, starting at 1. Type 1 is the only one that shows the reverse photo slot and
     * needs both ID photos.
     */
    int chooseCardType = 1;

    public DecorationBasePersonInputFragment() {
    }

    /**
     * Arguments are attached only when person_id is non-empty, so a fragment made for a new person
     * never triggers a fetch in setContent.
     */
    public static DecorationBasePersonInputFragment newInstance(String person_id, String person_type) {
        DecorationBasePersonInputFragment fragment = new DecorationBasePersonInputFragment();
        if (!TextUtils.isEmpty(person_id)) {
            Bundle args = new Bundle();
            args.putString(PARAMS_ID, person_id);
            args.putString(PARAMS_TYPE, person_type);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_decoration_person_with_qrcode;
    }

    @Override
    protected void setContent() {
        // Reads the stored id and type and starts the fetch; the form fills in later, when the
        // response arrives.
        if (getArguments() != null) {
            params_person_id = getArguments().getString(PARAMS_ID);
            params_person_type = getArguments().getString(PARAMS_TYPE);
            getPersonInfo(params_person_id, params_person_type);
        }
        // The scan button is shown only when the shared preference turns ID-number scanning on.
        if (LMManagerSharePref.ocrIDNumIsOpen(mContext)){
            imgScan.setVisibility(View.VISIBLE);
        }else {
            imgScan.setVisibility(View.GONE);
        }
        // Caps input at 20 characters for the name, 11 for the mobile number and 18 for the ID
        // number.
        EditTextChangeUtil.setLimitLength(mContext, etName, 20);
        EditTextChangeUtil.setLimitLength(mContext, etMobile, 11);
        EditTextChangeUtil.setLimitLength(mContext, etIdCard, 18);
        // Blocking special characters in the name is wrapped so that an exception there cannot
        // stop setContent.
        try {
            EditTextChangeUtil.setEditTextInhibitInputSpeChat(etName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getPersonInfo(String personId, String personType) {
        loadFromNet(personId, personType);
    }

    @Override
    protected void refresh() {

    }

    /**
     * Copies old_person into the form. With two or more ID images, the first goes to the front
     * slot and the second to the back. With exactly one, only the front is replaced and the back
     * keeps whatever it showed. Head and ID images go through the loaders, so the path fields are
     * updated too.
     */
    private void updateUI(String personType) {
        if (old_person == null) {
            return;
        }
        loadHead(old_person.getHeaderImg());
        List<String> idCards = old_person.getIdentityCardImgs();
        if (!ListUtils.isListEmpty(idCards)) {
            if (idCards.size() >= 2) {
                loadIdCardImg(true, idCards.get(0));
                loadIdCardImg(false, idCards.get(1));
            } else if (idCards.size() == 1) {
                loadIdCardImg(true, idCards.get(0));
            }
        }
        etName.setText(old_person.getName());
        etMobile.setText(old_person.getMobile());
        etIdCard.setText(old_person.getIdentityCard());
        // The server sends the card type as a numeric string. A record without one, or with one
        // that is not a number, keeps the type already chosen.
        if (old_person.getCardType() != null && old_person.getCardType().matches("\\d+")) {
            // Example: a card type of "3" sets chooseCardType to 3, shows the label that
            // getCardTypeName gives for "3", and hides the reverse slot.
            chooseCardType = Integer.parseInt(old_person.getCardType());
            setOtherIdentifyType(this.chooseCardType, getCardTypeName(old_person.getCardType()));
        }
        setQrCodeVisible(personType);
    }

    /**
     * Shows a progress dialog that is dismissed in onEnd after each outcome. Success with null
     * data leaves old_person and the form unchanged. Errors only show a network toast.
     */
    private void loadFromNet(final String personId, String personType) {
        final Dialog dialog = DialogManager.showProgressDialog(mContext, null);
        AdvancedRetrofitHelper.enqueue(
                this,
                RetrofitManager.createService(DecorationService.class).getDecorationPersonInfo(personId),
                new SimpleRetrofitCallback<SimpleResp<DecorationBasePerson>>() {
                    @Override
                    public void onEnd(Call<SimpleResp<DecorationBasePerson>> call) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Call<SimpleResp<DecorationBasePerson>> call, SimpleResp<DecorationBasePerson> response) {
                        if (response.getData() == null) {
                            return;
                        }
                        old_person = response.getData();
                        // The requested id is written onto the record, and setQrCodeVisible needs
                        // a non-empty id before it shows the QR area.
                        old_person.setId(personId);
                        updateUI(personType);
                    }

                    @Override
                    public void onError(Call<SimpleResp<DecorationBasePerson>> call, String code, String errorMessage) {
                        CustomToast.makeNetErrorToast(mContext, errorMessage);
                    }
                }
        );
    }

    /**
     * Maps codes "1" to "9" to the labels shown in the type field; any other code returns null.
     */
    private String getCardTypeName(String cardType) {
        String tempName = null;
        switch (cardType) {
            case "1":
                tempName = "身份证";
                break;
            case "2":
                tempName = "军官证";
                break;
            case "3":
                tempName = "护照";
                break;
            case "4":
                tempName = "其他";
                break;
            case "5":
                tempName = "驾驶证";
                break;
            case "6":
                tempName = "港澳通行证";
                break;
            case "7":
                tempName = "台胞证";
                break;
            case "8":
                tempName = "户口本";
                break;
            case "9":
                tempName = "警官证";
                break;
        }
        return tempName;
    }

    /**
     * Runs the checks in order: name as Chinese characters, then phone number, then ID number,
     * then photos. The first failure shows its toast and returns false. The ID number goes through
     * FilterUtils.checkIdCard whatever type is chosen.
     */
    public boolean checkDataOk() {
        if (!Utils.isChineseCharacters(Utils.getText(etName))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_name_warning);
            return false;
        }
        if (!Utils.isPhoneNum(Utils.getText(etMobile))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_phone_number_warning);
            return false;
        }

        if (!FilterUtils.checkIdCard(Utils.getText(etIdCard))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_id_number_warning);
            return false;
        }

        // Type 1 needs both photos. Any other type needs only the front: for example, type 3 with
        // a front photo and no back passes.
        if (chooseCardType == 1 && (TextUtils.isEmpty(path_positive) || TextUtils.isEmpty(path_reverse))) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_id_photos_waning);
            return false;
        }


        if (TextUtils.isEmpty(path_positive)) {
            CustomToast.makeToast(mContext, R.string.decoration_invalid_id_photos_waning);
            return false;
        }

        return true;
    }

    /**
     * Clears the text and all three photo slots, which also empties their paths so the photos must
     * be picked again. chooseCardType and its labels are left as they were.
     */
    public void resetUI() {
        etName.setText("");
        etMobile.setText("");
        etIdCard.setText("");
        loadIdCardImg(true, "");
        loadIdCardImg(false, "");
        loadHead("");
        etName.requestFocus();
    }

    @OnClick(R.id.tv_head)
    public void uploadHead() {
        // A detail code of -1 makes uploadPic always open the picker, so the head photo never
        // opens the preview.
        uploadPic(path_head, REQUEST_HEAD_PORTRAIT, -1, 1);
    }

    @OnClick({R.id.img_positive, R.id.img_reverse, R.id.identity_type_desc})
    public void uploadIdCard(View v) {
        switch (v.getId()) {
            case R.id.identity_type_desc:
                //显示证件选择
                WishareDialg.showListDialog(getActivity(), new WishareDialg.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int pos, String data) {
                        // List positions start at 0 and card types at 1, so position 0 selects
                        // type 1.
                        chooseCardType = pos + 1;
                        setOtherIdentifyType(chooseCardType, data);
                    }
                });
                break;
            case R.id.img_positive:
                // Passing the same code twice means an empty slot opens the picker and a filled
                // one opens the preview, and both answer under the same code.
                uploadPic(path_positive, REQUEST_POSITIVE, REQUEST_POSITIVE, 1);
                break;
            case R.id.img_reverse:
                uploadPic(path_reverse, REQUEST_REVERSE, REQUEST_REVERSE, 1);
                break;
        }
    }

    /**
     * Only the label and the reverse slot's visibility change; path_reverse is kept even while the
     * slot is hidden.
     */
    private void setOtherIdentifyType(int type, String desc) {
        tvCardType.setText(desc);

        if (type == 1) {
            tv3.setText("身份证号码：");
            imgReverse.setVisibility(View.VISIBLE);
        } else {
            tv3.setText("证件号码：");
            imgReverse.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.img_scan)
    public void idCardScan() {
        // The scan result comes back under REQUEST_OCR, where the contentType extra picks the card
        // side to recognise.
        OCRUtils.scanIdCard(this, false, REQUEST_OCR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = null;
        Logger.i("" + requestCode);
        switch (requestCode) {
            case REQUEST_OCR:
                if (resultCode == Activity.RESULT_OK) {
                    // The captured image is read from FileUtil.getSaveFile. A contentType other
                    // than "IDCardFront" or "IDCardBack" is ignored.
                    String msg = data.getStringExtra("contentType");
                    String filePath = FileUtil.getSaveFile(getContext()).getAbsolutePath();
                    if (!TextUtils.isEmpty(msg)) {
                        if ("IDCardFront".equals(msg)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                        } else if ("IDCardBack".equals(msg)) {
                            recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                        }
                    }
                }
                break;
            case REQUEST_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    // A fragment opened without an id or type has nothing to reload.
                    if (TextUtils.isEmpty(params_person_id) || TextUtils.isEmpty(params_person_type)) {
                        return;
                    }
                    loadFromNet(params_person_id, params_person_type);
                }
                break;
            case REQUEST_HEAD_PORTRAIT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        paths = Matisse.obtainPathResult(data);
                    }
                    // A result with no paths calls loadHead(null), which shows the default head
                    // and clears path_head.
                    loadHead(!ListUtils.isListEmpty(paths) ? paths.get(0) : null);
                }
                break;

            case REQUEST_POSITIVE:
                // A cancelled picker or preview leaves the current photo and path as they are.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null) {
                    // The preview screen answers with the photos it kept, the picker with its pick.
                    paths = data.hasExtra("SELECTED_PHOTOS") ? data.getStringArrayListExtra("SELECTED_PHOTOS") : Matisse.obtainPathResult(data);
                }
                loadIdCardImg(true, !ListUtils.isListEmpty(paths) ? paths.get(0) : null);
                break;

            case REQUEST_REVERSE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                if (data != null) {
                    paths = data.hasExtra("SELECTED_PHOTOS") ? data.getStringArrayListExtra("SELECTED_PHOTOS") : Matisse.obtainPathResult(data);
                }
                loadIdCardImg(false, !ListUtils.isListEmpty(paths) ? paths.get(0) : null);
                break;
        }

    }

    /**
     * Applies a scan result that OCRUtils gives. A failed result only shows a toast; a successful
     * one overwrites the name and number only with non-empty values, so blank fields keep what the
     * user typed.
     */
    private void setIdNumInfo(OCRUtils.IdCardScanResult idCardScanResult) {
        if (idCardScanResult == null) {
            return;
        }
        if (!idCardScanResult.isSuccess()) {
            CustomToast.makeToast(mContext, mContext.getString(R.string.id_num_scan_error));
        } else {
            String tempString = idCardScanResult.getName();
            if (!TextUtils.isEmpty(tempString)) {
                etName.setText(tempString);
            }
            tempString = idCardScanResult.getIdNumber();
            if (!TextUtils.isEmpty(tempString)) {
                etIdCard.setText(tempString);
            }
        }
    }

    /**
     * Loads a small version of the image into the front or back view, using the side's default
     * card picture as placeholder and error image. The path field is set even when idCard is empty
     * or null, which is how resetUI and deletions clear a slot.
     */
    private void loadIdCardImg(boolean positive, String idCard) {
        RequestBuilder<Drawable> imgRequest = Glide.with(getContext())
                .load(Utils.getImageSmallUrl(idCard))
                .centerCrop()
                .thumbnail(0.1f);

        AverageImageView view = null;
        int defaultImgResId = R.drawable.id_card_positive;

        if (positive) {
            view = imgPositive;
            defaultImgResId = R.drawable.id_card_positive;
            path_positive = idCard;
        } else {
            view = imgReverse;
            defaultImgResId = R.drawable.id_card_reverse;
            path_reverse = idCard;
        }
        imgRequest.placeholder(defaultImgResId)
                .error(defaultImgResId)
                .into(view);
    }

    /**
     * Same pattern for the head, drawn as a circle with the default head as fallback. path_head
     * takes the given value, null included.
     */
    private void loadHead(String photo) {
        RequestBuilder<Drawable> imgRequest = Glide.with(getContext())
                .load(Utils.getImageSmallUrl(photo))
                .centerCrop()
                .transform(new GlideCircleTransform(getContext()))
                .thumbnail(0.1f);

        imgRequest.placeholder(R.drawable.default_head_portrait_small)
                .error(R.drawable.default_head_portrait_small)
                .into(imgHead);

        path_head = photo;
    }

    /**
     * Asks for camera and storage together. Only when all are granted does it open the picker or
     * the preview. A partial grant just shows a toast, and a permanent denial also opens the app's
     * permission settings.
     */
    private void uploadPic(String imagUrl, int requestCode_Add, final int requestCode_Detail, final int targetPic) {
        XXPermissions.with(mContext)
                .permission(Permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // A detail code of -1 forces the picker even when an image is already
                            // set.
                            if (requestCode_Detail == -1) {
                                selectFileMethod(targetPic, requestCode_Add);
                                return;
                            }
                            if (TextUtils.isEmpty(imagUrl)) {
                                selectFileMethod(targetPic, requestCode_Add);
                            } else {
                                showDetailPic(imagUrl, requestCode_Detail);
                            }
                        } else {
                            Toasts.show(mContext, "获取部分权限成功，但部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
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
     * Opens the photo picker for at most remainCount photos, with delete turned off; the result
     * returns under requestCode.
     */
    private void addPic(int remainCount, int requestCode) {
        PhotoPickerIntent photoPickerIntent = new PhotoPickerIntent(mContext);
        photoPickerIntent.setPhotoCount(remainCount);
        photoPickerIntent.putExtra("show_delete", false);
        startActivityForResult(photoPickerIntent, requestCode);
    }


    /**
     * Opens Matisse with up to num selections and camera capture through the file provider
     * authority. The GIF filter uses 320 by 320 and 5 × K × K bytes, which is 5 MB when K is 1024.
     * Picked paths come back to onActivityResult under requestCode and are read there with
     * Matisse.obtainPathResult.
     */
    private void selectFileMethod(int num, int requestCode) {
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(num)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.qishizhengtu.qishistaff.fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .forResult(requestCode);
    }

    /**
     * Shows the single image in a pager with delete on; its answer returns under the same code as
     * the picker, with the kept photos in SELECTED_PHOTOS.
     */
    private void showDetailPic(String imageUrl, int requestCode) {
        ArrayList<String> dataList = new ArrayList();
        dataList.add(imageUrl);
        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
        intent.putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, 0);
        intent.putExtra(PhotoPagerActivity.EXTRA_PHOTOS, dataList);
        intent.putExtra(PhotoPagerActivity.EXTRA_SHOW_DELETE, true);
        startActivityForResult(intent, requestCode);
    }

    private void setQrCodeVisible(String person_type) {
        // Person type "2" never shows the QR area, whatever the record holds.
        if (old_person == null || "2".equals(person_type)) {
            rlQrCode.setVisibility(View.GONE);
            return;
        }
        // Otherwise the area shows only when the record has both a non-empty id and a non-empty
        // pass code.
        rlQrCode.setVisibility(TextUtils.isEmpty(old_person.getId()) || old_person.getCode() == null || TextUtils.isEmpty(old_person.getCode().getPassCode()) ? View.GONE : View.VISIBLE);

        // The status text and color are set whenever a code object exists, even if the area is
        // hidden; status 1 is drawn in black and any other status in gray.
        DecorationCodeBean decorationCodeBean = old_person.getCode();
        if (decorationCodeBean != null) {
            tvValidDate.setText(ValueConstant.DecorationCodeStatus.setStatusValue(decorationCodeBean.getIntime(),
                    decorationCodeBean.getScheduleEnd(), decorationCodeBean.getCodeStatus()));
            tvValidDate.setTextColor(ContextCompat.getColor(mContext,
                    1 == decorationCodeBean.getCodeStatus() ? R.color.app_black : R.color.text_gray));

        }
    }

    @OnClick(R.id.img_qr_code)
    public void onViewClicked() {
        if (old_person == null) {
            return;
        }
        Intent intent = new Intent(mContext, DecorationPersonQrCodeActivity.class);
        intent.putExtra("PARAMS_PERSON", old_person);
        // REQUEST_CODE makes onActivityResult fetch the person again when that screen returns
        // RESULT_OK, so changes made there show up here.
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 身份证识别
     *
     * @param idCardSide 身份证正反面类型
     * @param filePath 身份证图片路径
     */
    private void recIDCard(String idCardSide, String filePath) {
        // Runs OCR on the saved image for the given side, with direction detection and compression
        // quality 20. A null result shows the scan-error toast. Otherwise only non-empty name and
        // number values replace the field text.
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
                if (result == null) {
                    CustomToast.makeToast(DecorationBasePersonInputFragment.this.mContext, mContext.getString(R.string.id_num_scan_error));
                } else {
                    String tempString = result.getName();
                    if (!TextUtils.isEmpty(tempString)) {
                        etName.setText(tempString);
                    }
                    tempString = result.getIdNumber();
                    if (!TextUtils.isEmpty(tempString)) {
                        etIdCard.setText(tempString);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                // The OCR error toast is posted to the UI thread through the activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.makeToast(DecorationBasePersonInputFragment.this.mContext, "身份证识别失败");
                    }
                });
            }
        });
    }
}
