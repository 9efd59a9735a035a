/*
 * Lets the user pick or take up to four photos into a row of slots, can stamp a date watermark on
 * a new photo, and previews or edits the photos already chosen. A slot tap first asks for camera
 * and storage permissions. When all are granted, handleClicked starts a picker (the EasyPhotos
 * camera or Matisse) for an empty slot, or opens a pager for a filled one. Every picker and pager
 * is started for a result, so the host Activity must pass its results to onActvityResult, which
 * updates selectPhotos and redraws the slots through setImages. ProcessingListener brackets the
 * watermark step.
 */
package com.braberel.manager.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.braberel.manager.R;
import com.braberel.manager.ui.itemout.news.FileProviderAuthority;
import com.braberel.manager.uitls.GifSizeFilter;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.UIHelper;
import com.orhanobut.logger.Logger;
import com.uama.library.imageeditor.EditImagePagerActivity;
import com.wi.share.common.util.CollectionVerify;
import com.wi.share.common.util.Toasts;
import com.wi.share.model.base.utils.DateFormats;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 常规图片上传
 */
public class NormalUploadLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Request code shared by the EasyPhotos camera and the Matisse picker; onActvityResult tells
     * their results apart through singleCamera.
     */
    public static final int REQUEST_SELECT = 41;
    /**
     * REQUEST_PHOTO_PAGER goes with EditImagePagerActivity and REQUEST_PHOTO_EDIT goes with
     * PhotoPagerActivity; the result handling reads the extras that match each one.
     */
    private static final int REQUEST_PHOTO_PAGER = 48;
    private static final int REQUEST_PHOTO_EDIT = 49;

    private boolean hasEditPic = true;

    private View contentView;

    private Context mContext;

    /**
     * Free slots left: 4 minus the number of selected photos, clamped at 0 when photos are added.
     * It does not limit the picker, which allows one item per pick.
     */
    private int numberToSelect = 4;
    private List<Integer> imgIds = Arrays.asList(R.id.img1, R.id.img2, R.id.img3, R.id.img4);

    /**
     * Selected local file paths in slot order; slot i shows entry i.
     */
    private ArrayList<String> selectPhotos = new ArrayList<>();

    private boolean addWatermark;
    private boolean singleCamera;

    /**
     * Paths from the latest result. They are reset to null at the start of each onActvityResult
     * call and are read again later by the watermark save callback.
     */
    List<String> photos = null;
    private ProcessingListener processingListener;

    public NormalUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addUploadView(context);
        // Attributes are read by index in R.styleable.NormalUploadLayout: 0 is addWatermark, 1 is
        // hasEditPic and 2 is singleCamera, so these indices must follow the order of the
        // attribute declaration. recycle must come after the last read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NormalUploadLayout);
        hasEditPic =
                array.getBoolean(1, true);
        singleCamera = array.getBoolean(2, false);
        addWatermark = array.getBoolean(0, false);
        array.recycle();
    }

    public void setAddWatermark(boolean addWatermark) {
        this.addWatermark = addWatermark;
    }

    public void setSingleCamera(boolean singleCamera) {
        this.singleCamera = singleCamera;
    }

    private void addUploadView(Context context) {
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_upload_normal_widget, this, false);
        addView(contentView);
        // All four slots share this view as their listener, and handleClicked tells them apart by
        // id.
        for (int imgId : imgIds) {
            contentView.findViewById(imgId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        XXPermissions.with(mContext)
                .permission(Permission.CAMERA)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            handleClicked(v);
                        }else {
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

    private void handleClicked(View v) {
        // The tapped view is always one of the four slots, so id is its position, from 0 to 3.
        int id = imgIds.indexOf(v.getId());

        // Example: with 2 photos chosen, tapping index 2 or 3 starts a new pick whose result is
        // appended after the last photo. Tapping index 0 or 1 opens the pager at that photo.
        if (id >= selectPhotos.size()) {
            if (singleCamera) {
                // The camera builder needs an Activity; with any other context the tap does
                // nothing.
                if (mContext instanceof Activity) {
                    EasyPhotos.createCamera((Activity) mContext)
                            .setFileProviderAuthority(FileProviderAuthority.getAuthority(mContext))
                            .start(REQUEST_SELECT);
                }
            } else {
                selectFileMethod();
            }

        } else {
            Logger.e("#######   " + new Gson().toJson(getImagePaths()));
            if (hasEditPic) {
                Logger.e("#######");

                Intent intent = new Intent(mContext, EditImagePagerActivity.class);
                intent.putStringArrayListExtra("image_path_list", getImagePaths());
                intent.putExtra("index", id);
                UIHelper.jumpForResult(mContext, intent, REQUEST_PHOTO_PAGER);
            } else {
                Logger.e("#######");

                Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                intent.putExtra("current_item", id);
                intent.putStringArrayListExtra("photos", getImagePaths());
                intent.putExtra("show_delete", true);
                UIHelper.jumpForResult(mContext, intent, REQUEST_PHOTO_EDIT);
            }
        }
    }

    /**
     * Casts mContext to Activity, so the view must live in an Activity, which then receives the
     * result under REQUEST_SELECT.
     */
    private void selectFileMethod() {
        Matisse.from((Activity) mContext)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) //过滤规则：  gif不能大于 5M
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showPreview(false)//是否运行预览
                .capture(true) // 允许拍照
                .captureStrategy(new CaptureStrategy(true, "com.qishizhengtu.qishistaff.fileprovider"))
                .theme(R.style.Matisse_Dracula)//自定义样式
                .forResult(REQUEST_SELECT);
    }

    /**
     * Every handled request code ends in setImages, except REQUEST_SELECT with a watermark, which
     * redraws from the save callback once the file is written.
     */
    public void onActvityResult(int requestCode, int resultCode, Intent data) {
        photos = null;
        if (requestCode == REQUEST_SELECT && data != null) {
            // singleCamera must still have the value it had when the pick started, because it
            // decides which library's result format is read.
            if (singleCamera) {
                photos = PhotosHelper.getPath(data.<Photo>getParcelableArrayListExtra(EasyPhotos.KEY_OF_EASY_PHOTOS_RESULT));
            } else {
                photos = Matisse.obtainPathResult(data);
            }

            // Only photos.get(0) is stamped. When addWatermark is set and the result is empty,
            // nothing is added at all.
            if (addWatermark) {
                if (CollectionVerify.isEffective(photos)) {
                    if (processingListener != null) {
                        processingListener.start();
                    }
                    Date watermarkDate = new Date();
                    String watermarkDateStr = DateFormats.FULL_DATE_TIME_FORMAT.format(watermarkDate);

                    // The watermark layout is drawn off-screen: it is measured with UNSPECIFIED so
                    // it takes its natural size, laid out at that size, and its drawing cache
                    // becomes addBitmap.
                    View addView = LayoutInflater.from(mContext).inflate(R.layout.layout_sy, null);
                    String s = DateFormats.INCOME_TIME_FORMAT.format(watermarkDate);
                    TextView TextView01 = addView.findViewById(R.id.tv);
                    TextView01.setText(mContext.getString(R.string.formart_string, s));
                    TextView01.setVisibility(View.INVISIBLE);
                    int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    //重新测量
                    addView.measure(specMode, specMode);
                    //重新测量后的大小
                    addView.layout(0, 0, addView.getMeasuredWidth(), addView.getMeasuredHeight());
                    //然后再调用此方法获取到新的View
                    addView.buildDrawingCache();
                    Bitmap addBitmap = addView.getDrawingCache();

                    // A null decode means the file could not be read as an image, so the original
                    // path is added without a watermark.
                    Bitmap originOrientation = BitmapFactory.decodeFile(photos.get(0));
                    if (originOrientation == null) {
                        if (processingListener != null) {
                            processingListener.finish();
                        }
                        handleImages();
                        return;
                    }
                    // The watermark is drawn on a mutable ARGB_8888 copy, because copy with true
                    // returns a bitmap that can be changed.
                    Bitmap zoomBitmap1 = originOrientation.copy(Bitmap.Config.ARGB_8888, true);
                    EasyPhotos.addWatermarkWithText(addBitmap, zoomBitmap1, 1080, watermarkDateStr, 20, 30, true);

                    // Target folder is DCIM/Camera on external storage, and saved files get the
                    // "SY_" prefix.
                    File filename = new File(Environment.getExternalStorageDirectory(),
                            File.separator + "DCIM" + File.separator + "Camera" + File.separator);
                    SaveBitmapCallBack callback = new SaveBitmapCallBack() {
                        @Override
                        public void onSuccess(File file) {
                            Logger.e("图片保存成功 file ：" + file.getAbsolutePath());
                            if (processingListener != null) {
                                processingListener.finish();
                            }
                            // On success the list holds only the stamped file, so the unstamped
                            // original is not added.
                            photos.clear();
                            photos.add(file.getAbsolutePath());
                            handleImages();
                        }

                        @Override
                        public void onIOFailed(IOException error) {
                            // On either failure the original path is added unchanged. finish runs
                            // before handleImages in every branch, so the host can close its
                            // progress state.
                            Logger.e("图片保存失败 ：" + error.getMessage());
                            if (processingListener != null) {
                                processingListener.finish();
                            }
                            handleImages();
                        }

                        @Override
                        public void onCreateDirFailed() {
                            Logger.e("创建文件夹失败 onCreateDirFailed");
                            if (processingListener != null) {
                                processingListener.finish();
                            }
                            handleImages();
                        }
                    };

                    EasyPhotos.saveBitmapToDir((Activity)mContext, filename.getAbsolutePath(), "SY_",
                            zoomBitmap1, true, callback);
                }
            } else {
                handleImages();
            }
        }

        // The pager returns the full list that is left, so the selection is rebuilt rather than
        // merged. With null data or no list, the selection becomes empty.
        if (requestCode == REQUEST_PHOTO_PAGER) {
            selectPhotos.clear();
            numberToSelect = 4;
            if (data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("image_path_list");
                if (paths != null) {
                    selectPhotos.addAll(paths);
                    numberToSelect = numberToSelect - paths.size();
                }
            }
            setImages();
        }

        if (requestCode == REQUEST_PHOTO_EDIT) {
            // If data is null, photos is still null from the reset above, so every photo is
            // removed.
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectPhotos.clear();
            numberToSelect = 4;
            if (photos != null) {
                selectPhotos.addAll(photos);
                numberToSelect = numberToSelect - photos.size();
            }
            setImages();
        }

    }


    /**
     * Appends the new paths after the existing ones. A null or empty result changes nothing and
     * skips the redraw.
     */
    private void handleImages() {
        if (!ListUtils.isListEmpty(photos)) {
            selectPhotos.addAll(photos);
            numberToSelect = numberToSelect - photos.size();
            if (numberToSelect < 0) {
                numberToSelect = 0;
            }
            setImages();
        }
    }

    private void setImages() {
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) contentView.findViewById(imgIds.get(i));
            // Every slot is reset first, so a slot beyond the new count does not keep the picture
            // it showed before a deletion.
            imageView.setImageResource(-1);
            if (i < selectPhotos.size()) {
                Glide.with(mContext)
                        .load(selectPhotos.get(i))
                        .centerCrop()
                        .thumbnail(0.1f)
                        .into(imageView);
            }
        }
    }

    /**
     * Returns the live list, not a copy: changes made by the caller alter the selection, and the
     * pagers receive its contents as the current photos.
     */
    public ArrayList<String> getImagePaths() {
        return selectPhotos;
    }

    public void setProcessingListener(ProcessingListener processingListener) {
        this.processingListener = processingListener;
    }

    public interface ProcessingListener {
        void start();

        void finish();

    }
}
