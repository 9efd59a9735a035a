/*
 * Collects a pickup remark and up to four photos, uploads the photos and returns the upload result
 * and remark to the caller. Four image slots share one list, selectedPhotos, and canUpload counts
 * the free slots. Clicking a slot opens the photo pager when the slot already holds a photo, and
 * otherwise the photo picker limited to canUpload. onActivityResult merges or replaces the list,
 * and loadPic redraws the slots. The commit button runs upload, which checks the input, uploads
 * the photos and finishes with RESULT_OK.
 */
package com.braberel.manager.ui.save;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.uama.imageuploader.LMImageUploader;
import cn.com.uama.imageuploader.UploadListener;

import com.bumptech.glide.Glide;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.FileUtil;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

@ContentView(R.layout.layout_save_detail_two)
public class SaveDetailTwoActivity extends BaseActivity {
    @ViewInject(R.id.memo_edit)
    EditText memo_edit;
    @ViewInject(R.id.commit_now)
    TextView commit_now;
    @ViewInject(R.id.camare_img1)
    ImageView camare_img1;
    @ViewInject(R.id.camare_img2)
    ImageView camare_img2;
    @ViewInject(R.id.camare_img3)
    ImageView camare_img3;
    @ViewInject(R.id.camare_img4)
    ImageView camare_img4;

    /**
     * imgs keeps the four slot views in order, so slot i shows selectedPhotos.get(i). canUpload
     * starts at 4 and drops as photos are added.
     */
    List<ImageView> imgs = new ArrayList<>();
    /**
     * REQUEST_CODE marks the picker, whose photos are appended; REQUEST_CODE_TWO marks the pager,
     * which returns the whole list after deletions.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE_TWO = 2;
    ArrayList<String> selectedPhotos = new ArrayList<>();
    public int canUpload = 4;
    private String[] urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        toolbar.setTitle("寄存详情");

        imgs.add(camare_img1);
        imgs.add(camare_img2);
        imgs.add(camare_img3);
        imgs.add(camare_img4);
        // The activity itself is the commit button's listener; the click is handled in onClick.
        commit_now.setOnClickListener(this);
        for (int i = 0; i < imgs.size(); i++) {
            // Copied into a final local so each listener keeps its own slot index.
            final int position = i;
            imgs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, with two photos selected, slots 0 and 1 open the pager at that
                    // photo, and slots 2 and 3 open the picker for at most canUpload, here 2,
                    // photos.
                    if (selectedPhotos.size() > position) {
                        Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                        intent.putExtra("current_item", position);
                        intent.putExtra("photos", selectedPhotos);
                        intent.putExtra("show_delete", true);

                        startActivityForResult(intent, REQUEST_CODE_TWO);
                    } else {
                        PhotoPickerIntent intent = new PhotoPickerIntent(SaveDetailTwoActivity.this);
                        intent.setPhotoCount(canUpload);
                        intent.putExtra("show_delete", true);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_now:
                // Exceptions thrown by upload are only printed, and the screen stays open.
                try {
                    upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK skips the list changes, but the slots are still redrawn
        // below.
        if (resultCode == Activity.RESULT_OK) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            switch (requestCode) {
                // Picker results are appended. canUpload is clamped at 0 if more photos came back
                // than slots were free; for example, 1 free slot and 2 returned photos give 0.
                case REQUEST_CODE:
                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                        canUpload = canUpload - photos.size();
                        if (canUpload < 0) {
                            canUpload = 0;
                        }
                    }
                    break;
                // The pager returns the full remaining list, so the list is rebuilt and the free
                // count is recomputed from 4. For example, 3 photos with one deleted give a list
                // of 2 and canUpload 2; a null list leaves it empty with 4 free.
                case REQUEST_CODE_TWO:
                    selectedPhotos.clear();
                    canUpload = 4;
                    if (photos != null) {
                        selectedPhotos.addAll(photos);
                        canUpload = canUpload - photos.size();
                    }
                    break;
            }
        }
        loadPic();
    }

    /**
     * Redraws all four slots. Filled slots load their photo, using camare_icon1 as placeholder and
     * error image. Empty slots get camare_icon1 for slot 0 and camare_icon2 for the rest. urls is
     * rebuilt on each call, with FileUtil.compress results for filled slots and null for empty
     * ones.
     */
    private void loadPic() {
        urls = new String[4];
        for (int i = 0; i < imgs.size(); i++) {
            if (i < selectedPhotos.size()) {
                setImageInlayout(imgs.get(i), selectedPhotos.get(i), R.drawable.camare_icon1);
                urls[i] = FileUtil.compress(mContext, selectedPhotos.get(i));
            } else {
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
    }

    /**
     * Glide first shows a thumbnail at a tenth of the size, then the full image cropped to fill
     * the view. The loading resource shows while loading and on failure.
     */
    private void setImageInlayout(ImageView imageView, final String pth, int loading) {
        Glide.with(mContext)
                .load(pth)
                .centerCrop()
                .thumbnail(0.1f)
                .placeholder(loading)
                .error(loading)
                .into(imageView);

    }

    /**
     * Needs a non-empty remark and at least one photo, and shows its own toast for each missing
     * item. The photos go to LMImageUploader with the "user" argument. On success, the upload
     * result and the remark text, read again at that moment, are put on the launch intent,
     * returned as RESULT_OK, and the screen finishes. On error the dialog closes and a toast
     * shows, leaving the form open for another try.
     */
    private void upload() throws Exception {
        String remark = Utils.getText(memo_edit);
        if(TextUtils.isEmpty(remark)) {
            CustomToast.makeToast(mContext, "请填写备注信息");
            return;
        }

        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            CustomToast.makeToast(mContext, "请录入物品照片");
            return;
        }

        final Dialog dlg = DialogManager.showDialog(mContext, "提交中，请稍后");
        LMImageUploader.compressAndUpload(this, this.selectedPhotos, "user", new UploadListener() {
            @Override
            public void onSuccess(String result) {
                DialogManager.dismiss(dlg);
                Intent intent = getIntent();
                intent.putExtra("IMAGE_URL", result);
                intent.putExtra("REMARK", Utils.getText(memo_edit));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                DialogManager.dismiss(dlg);
                CustomToast.makeNetErrorToast(mContext, errorMsg, "提交失败");
            }
        });
    }
}
