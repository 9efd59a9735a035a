package com.braberel.manager.ui.user.presenter;

import com.braberel.manager.model.bean.LabelBean;
import com.braberel.manager.ui.user.api.LabelService;
import com.braberel.manager.ui.user.view.LabelView;
import com.braberel.manager.uitls.ListUtils;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;

/** Loads the labels from the server (marking the chosen ones) and creates new ones, telling the view. */
public class LabelPresenter {
    private final LabelView view;
    private final LabelService service = RetrofitManager.createService(LabelService.class);
    private List<LabelBean> allLabels = new ArrayList<>();

    public LabelPresenter(LabelView view) {
        this.view = view;
    }

    public void getAllLabel(final List<LabelBean> chosen) {
        AdvancedRetrofitHelper.enqueue(context(), service.getAllLabel(), new SimpleRetrofitCallback<SimpleListResp<LabelBean>>() {
            @Override
            public void onSuccess(Call<SimpleListResp<LabelBean>> call, SimpleListResp<LabelBean> resp) {
                allLabels = resp.getData() == null ? new ArrayList<LabelBean>() : resp.getData();
                for (LabelBean label : allLabels) {
                    label.setChoose(indexOf(chosen, label.getLabelName()) >= 0);
                }
                // the screen keeps its own list: a new label goes into this one and the screen's once each
                view.setAllLabel(new ArrayList<>(allLabels));
            }

            @Override
            public void onError(Call<SimpleListResp<LabelBean>> call, String errorCode, String msg) {
                view.showErrorMsg(msg);
            }

            @Override
            public void onEnd(Call<SimpleListResp<LabelBean>> call) {
                view.cancelProgress();
            }
        });
    }

    /** Asks first when labels with a like name exist; else creates it. */
    public void onCreateLabel(String labelStr) {
        List<String> like = new ArrayList<>();
        for (LabelBean label : allLabels) {
            if (label.getLabelName().contains(labelStr) || labelStr.contains(label.getLabelName())) {
                like.add(label.getLabelName());
            }
        }
        if (like.isEmpty()) {
            addLabel(labelStr);
        } else {
            view.cancelProgress();
            view.showAddExitDialog(like, labelStr);
        }
    }

    public void addLabel(String labelStr) {
        AdvancedRetrofitHelper.enqueue(context(), service.addLabel(labelStr), new SimpleRetrofitCallback<SimpleResp<LabelBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<LabelBean>> call, SimpleResp<LabelBean> resp) {
                if (resp.getData() != null) {
                    allLabels.add(0, resp.getData());
                    view.addLabelView(resp.getData());
                }
            }

            @Override
            public void onError(Call<SimpleResp<LabelBean>> call, String errorCode, String msg) {
                view.showErrorMsg(msg);
            }

            @Override
            public void onEnd(Call<SimpleResp<LabelBean>> call) {
                view.cancelProgress();
            }
        });
    }

    /** The view is the screen that shows the labels. */
    private Context context() {
        return (Context) view;
    }

    private static int indexOf(List<LabelBean> labels, String name) {
        if (ListUtils.isListEmpty(labels)) {
            return -1;
        }
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getLabelName().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
