/*
 * Runs a two-step form for a decoration application's base data. The first fragment is seeded from
 * the chosen owner and the second collects the on-site person in charge; the activity switches
 * between them through the fragments' listener callbacks. On commit both fragments write into one
 * DecorationSaveBaseInfoBean, which then becomes a parameter map. Three images are uploaded in
 * parallel and their returned paths are merged into that map before saveBaseInfo is called. A
 * single progress dialog covers both the uploads and the save request.
 */
package com.braberel.manager.ui.decoration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.model.bean.BuildChooseBean;
import com.braberel.manager.model.bean.DecorationBaseInputBean;
import com.braberel.manager.model.bean.DecorationSaveBaseInfoBean;
import com.braberel.manager.rxjava.UploadImageApiException;
import com.braberel.manager.rxjava.UploadImageHelper;
import com.braberel.manager.ui.decoration.api.DecorationService;
import com.braberel.manager.uitls.BuriedPointUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements both fragments' listeners, so the fragments drive navigation and submission through
 * this activity.
 */
public class DecorationBaseInputActivity extends BaseTitleLoadViewActivity implements DecorationBaseInputInfoFragment.OnBaseInfoInputListener, DecorationBaseInputSceneChargerInfoFragment.OnButtonClickListener {
    /**
     * Direction code for moving forward; switchContent treats any other value, such as the 1
     * passed from onBackToBaseInfo, as backward.
     */
    private final int ANIM_GO = 2;
    private BuildChooseBean buildChooseBean;
    private DecorationBaseInputInfoFragment infoFragment;
    private DecorationBaseInputSceneChargerInfoFragment chargerInfoFragment;
    /**
     * Created on the first commit and reused on later ones; it is dismissed on upload failure or
     * when the save request ends.
     */
    private Dialog progressDialog;

    private static final String ARG_USER = "user";

    /**
     * The owner bean travels as a Serializable extra, which setContent reads back.
     */
    public static void go(Context context, BuildChooseBean bean) {
        Intent intent = new Intent(context, DecorationBaseInputActivity.class);
        intent.putExtra(ARG_USER, bean);
        UIHelper.jump(context, intent);
    }


    @Override
    protected String getTitleString() {
        return "装修基础资料录入";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_decoration_base_input;
    }

    @Override
    protected void setContent() {
        // Requires the bean that go puts in the intent; its address, user name and mobile seed the
        // first step.
        buildChooseBean = (BuildChooseBean) getIntent().getSerializableExtra(ARG_USER);
        infoFragment = DecorationBaseInputInfoFragment.newInstance(buildChooseBean.getAddress(), buildChooseBean.getUserName(), buildChooseBean.getUserMobile());
        // The second step is created here but only added on the first forward switch.
        chargerInfoFragment = DecorationBaseInputSceneChargerInfoFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_decoration_base_input, infoFragment).commit();
    }

    @Override
    protected void refresh() {

    }


    @Override
    protected boolean barLeftBack() {
        return false;
    }

    @Override
    protected void barLeftOnClick() {
        backShow();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key never closes the screen directly; it only opens the
        // confirmation.
        backShow();
    }


    private void backShow() {
        DialogManager.showBuider(mContext, null, getString(R.string.return_msg), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming finishes this screen and drops the unsaved form.
                UIHelper.finish(DecorationBaseInputActivity.this);
            }
        });
    }

    @Override
    public void inputNext() {
        // Records analytics events and hides the keyboard, then slides to the person-in-charge
        // step.
        BuriedPointUtils.onEvent("decorate_material_input");
        MobclickAgent.onEvent(mContext, "DecorationManager_InputNext");
        closeKeyboard();
        switchContent(infoFragment, chargerInfoFragment, ANIM_GO);
    }

    @Override
    public void onBackToBaseInfo() {
        MobclickAgent.onEvent(mContext, "DecorationManager_BackLast");
        closeKeyboard();
        // 1 is not ANIM_GO, so the backward animation is used.
        switchContent(chargerInfoFragment, infoFragment, 1);
    }

    @Override
    public void commit() {
        MobclickAgent.onEvent(mContext, "DecorationManager_InputSubmit");
        // fillParams must run before the zip: it fills the bean from both fragments and copies it
        // into param, and the bean's image getters then supply the images to upload.
        final DecorationSaveBaseInfoBean bean = new DecorationSaveBaseInfoBean(buildChooseBean);
        final HashMap<String, String> param = new HashMap<>();
        fillParams(bean, param);
        // zip waits until each of the three uploads emits a path and then emits one merged map; an
        // error in any upload goes to onError and no save request is sent.
        Observable.zip(
                //业主身份证正面照
                UploadImageHelper.getInstance().upload(Collections.singletonList(bean.getIdentityCardFrontImg()), "decoration"),
                //业主身份证背面照
                UploadImageHelper.getInstance().upload(Collections.singletonList(bean.getIdentityCardBackImg()), "decoration"),
                //现场负责人头像
                UploadImageHelper.getInstance().upload(Collections.singletonList(StringUtils.newString(bean.getSceneChargerHeaderImg())), "decoration"),
                Observable.just(param), new Function4<String, String, String, HashMap<String, String>, HashMap<String, String>>() {
                    @Override
                    public HashMap<String, String> apply(String ownerPositiveImgPath, String ownerNegativeImgPath, String sceneRespImgPath, HashMap<String, String> stringStringHashMap) throws Exception {
                        // Only non-empty paths are written, each replacing whatever fillParams
                        // stored under that key; an empty path leaves the key as it was.
                        if (!TextUtils.isEmpty(ownerPositiveImgPath)) {
                            stringStringHashMap.put("identityCardFrontImg", ownerPositiveImgPath);
                        }
                        if (!TextUtils.isEmpty(ownerNegativeImgPath)) {
                            stringStringHashMap.put("identityCardBackImg", ownerNegativeImgPath);
                        }
                        if (!TextUtils.isEmpty(sceneRespImgPath)) {
                            stringStringHashMap.put("sceneChargerHeaderImg", sceneRespImgPath);
                        }
                        return stringStringHashMap;
                    }
                }
        ).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The dialog shows as soon as the chain is subscribed, before any upload finishes.
                if (progressDialog == null) {
                    progressDialog = DialogManager.showProgressDialog(mContext, getString(R.string.saving_msg));

                } else {
                    progressDialog.show();
                }
            }
        }).subscribe(new Observer<HashMap<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in the inherited compositeDisposable.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(HashMap<String, String> stringStringHashMap) {
                // The merged map goes to the private commit overload, which sends the save
                // request.
                commit(stringStringHashMap);
            }

            @Override
            public void onError(Throwable e) {
                DialogManager.dismiss(progressDialog);
                e.printStackTrace();
                // Only an UploadImageApiException passes its own message; any other failure passes
                // null along with the fixed failure text.
                CustomToast.makeNetErrorToast(mContext, e instanceof UploadImageApiException ? e.getMessage() : null, "提交失败");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends the merged map to saveBaseInfo; onEnd closes the progress dialog opened by the upload
     * step.
     */
    private void commit(HashMap<String, String> param) {
        advanceEnqueue(RetrofitManager.createService(DecorationService.class).saveBaseInfo(
                param
        ), new SimpleRetrofitCallback<SimpleResp<DecorationBaseInputBean>>() {

            @Override
            public void onEnd(Call<SimpleResp<DecorationBaseInputBean>> call) {
                DialogManager.dismiss(progressDialog);
            }

            @Override
            public void onSuccess(Call<SimpleResp<DecorationBaseInputBean>> call, SimpleResp<DecorationBaseInputBean> response) {
                final DecorationBaseInputBean data = response.getData();
                // A missing data block is treated as a server error.
                if (data == null) {
                    CustomToast.serverError(mContext);
                    return;
                }
                // The house is already under decoration: the save is reported as failed and the
                // existing decoration's detail opens, while this screen stays open.
                if (data.isDecorating()) {
                    //提交失败
                    CustomToast.makeToast(mContext, "提交失败，该房号已在装修中");
                    DecorationDetailActivity.go(mContext, data.getId(), false);
                } else { //提交成功
                    CustomToast.makeToast(mContext, "提交成功");
                    // After a successful save the user chooses either to just close this screen or
                    // to close it and open the new decoration's detail with the flag set to true.
                    DialogManager.showBuider(mContext, null, "提交成功，是否去补充完善装修的施工信息、施工人员和申请资料？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UIHelper.finish(DecorationBaseInputActivity.this);
                                }
                            }, "暂不", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UIHelper.finish(DecorationBaseInputActivity.this);
                                    DecorationDetailActivity.go(mContext, data.getId(), true);
                                }
                            }, "去完善", true, true);
                }
            }

            @Override
            public void onError(Call<SimpleResp<DecorationBaseInputBean>> call, String errorCode, String errorMsg) {
                CustomToast.makeNetErrorToast(mContext, errorMsg);
            }
        });

    }

    /**
     * Order matters: both fragments fill the bean first, and only then does the bean copy its
     * values into the map.
     */
    private void fillParams(DecorationSaveBaseInfoBean saveBean, Map param) {
        infoFragment.fillParams(saveBean);
        chargerInfoFragment.fillParams(saveBean);
        saveBean.fillParams(param);
    }

    /**
     * Hides the current fragment rather than removing it, so its input survives a switch; the
     * target is added on first use and only shown after that.
     */
    private void switchContent(Fragment from, Fragment to, int direction) {
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (direction == ANIM_GO) {
            //前进
            fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
        } else {
            //后退
            fragmentTransaction.setCustomAnimations(R.anim.right_out, R.anim.right_in);
        }
        if (!to.isAdded()) {
            fragmentTransaction.hide(from).add(R.id.activity_decoration_base_input, to).commit();
        } else {
            fragmentTransaction.hide(from).show(to).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the person-in-charge fragment, whatever the request code.
        chargerInfoFragment.onActivityResult(requestCode, resultCode, data);
    }
}
