/*
 * Android runs onHandleIntent on a worker thread, so network calls and image waits here can block.
 * The type extra picks one saved table in uploadAll; upload sends each item, images first, then
 * the record, and accepted decides the result. The item is deleted only when the server accepts
 * it. The field refusal is shared across items and keeps the message of the latest refusal, which
 * the closing toast shows. One run ends with exactly one broadcast.
 */
package com.braberel.manager.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.braberel.manager.app.LMmanagerApplicaotion;
import com.braberel.manager.model.bean.PanelFedBackBean;
import com.braberel.manager.model.entity.PatrolFedBackEntity;
import com.braberel.manager.model.entity.TypesEntity;
import com.braberel.manager.model.bean.SavedFeedBackBean;
import com.braberel.manager.ui.decoration.bean.DecorationFeedBackBean;
import com.braberel.manager.ui.epatrol.bean.ToUploadEPatrolPointBean;
import com.braberel.manager.ui.maintain.bean.MaintFedBackBean;
import com.braberel.manager.ui.patrol.bean.PatrolFedbackBean;
import com.braberel.manager.ui.report.api.ReportService;
import com.braberel.manager.ui.report.bean.ToUploadReportBean;
import com.braberel.manager.uitls.CustomToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import cn.com.uama.imageuploader.LMImageUploader;
import cn.com.uama.imageuploader.UploadListener;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads every item saved on the phone of the kind the extra "type" names (the tab of the to-upload list:
 * 1 parking offences, 2 reports, 3 device patrol, 4 meter readings, 5 maintenance, 6 electronic patrol,
 * 7 decoration), one after another, deleting each one the server accepts. Then broadcasts
 * com.qishizhengtu.qishistaff.broadcast.upload when all went up, or ...broadcast.upload.fail when one did not
 * (and says so: the items that did not go up stay saved).
 */
public class NewUploadService extends IntentService {

    public static final String ACTION_UPLOAD = "com.qishizhengtu.qishistaff.broadcast.upload";
    public static final String ACTION_UPLOAD_FAIL = "com.qishizhengtu.qishistaff.broadcast.upload.fail";

    /**
     * Status the response body must carry for an item to count as accepted; an HTTP 2xx with any
     * other status is a refusal.
     */
    private static final String SUCCESS = "100";

    /** The server's intake of saved items: type, data (the item as JSON), imageUrls. */
    interface UploadService {
        @FormUrlEncoded
        @POST("upload/savedItem")
        Call<BaseResp> uploadSavedItem(@FieldMap Map<String, String> params);
    }

    /**
     * One instance parses image-path lists and stored feedback JSON and also serialises the items
     * it sends.
     */
    private final Gson gson = new Gson();
    /** Why the server refused the last item it refused. */
    private String refusal;

    public NewUploadService() {
        super("NewUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra gives a null type, which uploadAll rejects, so the run
        // ends as a failure.
        String type = intent == null ? null : intent.getStringExtra("type");
        boolean allUploaded;
        // An exception from any item, such as an IOException from execute, stops the rest of the
        // loop. Items accepted before it are already deleted; the others stay saved.
        try {
            allUploaded = uploadAll(type);
        } catch (Exception e) {
            e.printStackTrace();
            allUploaded = false;
        }
        // Cleared on every outcome, and before the broadcast goes out.
        LMmanagerApplicaotion.upLoadFlag = false;
        sendBroadcast(new Intent(allUploaded ? ACTION_UPLOAD : ACTION_UPLOAD_FAIL));
        if (!allUploaded) {
            // The toast says some items failed and stay in the to-upload list. The refusal text
            // follows a colon only when one was recorded; with no body it is empty and nothing is
            // appended.
            final String message = "有事项上传失败，已保留在待上传列表" + (TextUtils.isEmpty(refusal) ? "" : "：" + refusal);
            // The toast is posted to the main looper because this method runs on the worker
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> CustomToast.makeToast(getApplicationContext(), message));
        }
    }

    /**
     * The type string chooses which saved table to read. Any other value returns false before any
     * table is read, so nothing is deleted.
     */
    private boolean uploadAll(String type) throws Exception {
        List<?> items;
        if ("1".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(TypesEntity.class);
        } else if ("2".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(ToUploadReportBean.class);
        } else if ("3".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(PatrolFedBackEntity.class);
        } else if ("4".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(PanelFedBackBean.class);
        } else if ("5".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(MaintFedBackBean.class);
        } else if ("6".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(ToUploadEPatrolPointBean.class);
        } else if ("7".equals(type)) {
            items = LMmanagerApplicaotion.dbUtils.findAll(DecorationFeedBackBean.class);
        } else {
            return false;
        }
        boolean allUploaded = true;
        // A refused item does not stop the loop. With three items where the second is refused, the
        // first and third are deleted and the result is false.
        for (Object item : items) {
            if (upload(type, item)) {
                // Deleting only after acceptance keeps a failed item for the next run.
                LMmanagerApplicaotion.dbUtils.delete(item);
            } else {
                allUploaded = false;
            }
        }
        return allUploaded;
    }

    /** Uploads one item (its images first); true when the server accepted it. */
    private boolean upload(String type, Object item) throws Exception {
        // Reports go to their own endpoint with named fields, and their images go to the "report"
        // folder.
        if (item instanceof ToUploadReportBean) {
            ToUploadReportBean bean = (ToUploadReportBean) item;
            String imageUrls = uploadImages(bean.getImages(), "report");
            // Null means the image upload failed. The report is then not sent and stays saved.
            if (imageUrls == null) {
                return false;
            }
            Map<String, String> params = new HashMap<>();
            put(params, "orderRemark", bean.getOrderRemark());
            put(params, "orderType", bean.getOrderType());
            put(params, "subCode", bean.getSubCode());
            put(params, "timeType", bean.getTimeType());
            put(params, "userAddress", bean.getUserAddress());
            put(params, "userPhone", bean.getUserPhone());
            put(params, "userName", bean.getUserName());
            put(params, "deviceId", bean.getDeviceId());
            put(params, "warningInfoId", bean.getWarningInfoId());
            put(params, "images", imageUrls);
            return accepted(RetrofitManager.createService(ReportService.class).addReport(params));
        }
        // Every other kind goes to the generic intake. Images are read only from SavedFeedBackBean
        // and PatrolFedBackEntity, so the others send none. Decoration images use the "community"
        // folder instead of "device".
        String images = null;
        String folder = "device";
        if (item instanceof SavedFeedBackBean) {
            images = ((SavedFeedBackBean) item).getImages();
        }
        if (item instanceof PatrolFedBackEntity) {
            // Patrol feedback keeps its image paths inside its stored JSON, so that JSON is parsed
            // to read the path.
            images = gson.fromJson(((PatrolFedBackEntity) item).getPatrolFedBacBean(), PatrolFedbackBean.class).getPath();
        }
        if (item instanceof DecorationFeedBackBean) {
            folder = "community";
        }
        String imageUrls = uploadImages(images, folder);
        if (imageUrls == null) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        // type repeats the tab number and data is the whole saved entity as JSON, including its
        // local id.
        params.put("type", type);
        params.put("data", gson.toJson(item));
        // An empty result from uploadImages, meaning no images, leaves imageUrls out.
        put(params, "imageUrls", imageUrls);
        return accepted(RetrofitManager.createService(UploadService.class).uploadSavedItem(params));
    }

    /**
     * Skips null and empty values, so the server gets a missing field rather than an empty one.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * Blocks on execute. It returns true only for an HTTP 2xx with a body whose status is "100".
     * Otherwise it stores the body's msg, or "" when there is no body, as the refusal. Network
     * errors are thrown to the caller.
     */
    private boolean accepted(Call<BaseResp> call) throws Exception {
        Response<BaseResp> response = call.execute();
        if (response.isSuccessful() && response.body() != null && SUCCESS.equals(response.body().getStatus())) {
            return true;
        }
        refusal = response.body() == null ? "" : response.body().getMsg();
        return false;
    }

    /**
     * Uploads the local images (a JSON array of paths) and waits for their server paths (a JSON array);
     * "" when there are none, null when the upload failed.
     */
    private String uploadImages(String images, String folder) throws InterruptedException {
        // A null or empty string gives no list. "[]" gives an empty list. Both return "", which
        // callers treat as success with nothing to attach.
        List<String> paths = TextUtils.isEmpty(images) ? null
                : gson.<List<String>>fromJson(images, new TypeToken<List<String>>() {
                }.getType());
        if (paths == null || paths.isEmpty()) {
            return "";
        }
        // A one-slot array lets the listener pass its result back to this method.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        LMImageUploader.compressAndUpload(this, new ArrayList<>(paths), folder, new UploadListener() {
            @Override
            public void onSuccess(String imageUrls) {
                result[0] = imageUrls;
                done.countDown();
            }

            @Override
            public void onError(String errorCode, String message) {
                // result stays null, so the method returns null and the caller treats the item as
                // failed.
                done.countDown();
            }
        });
        // Waits until either callback counts down. There is no timeout.
        done.await();
        return result[0];
    }
}
