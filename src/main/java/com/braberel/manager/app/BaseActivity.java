package com.braberel.manager.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.braberel.manager.core.di.ApplicationComponent;
import com.braberel.manager.core.di.viewmodel.ViewModelFactory;
import com.braberel.manager.core.main.viewmodel.AppVersionViewModel;
import com.braberel.manager.uitls.ToastUtils;

import javax.inject.Inject;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import dagger.Lazy;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;

/**
 * Base of the app's screens: its context, the subscriptions and calls that end with it, the loading
 * dialog and the keyboard.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    @Inject
    public Lazy<ViewModelFactory> viewModelFactory;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Injection runs after super.onCreate. That way viewModelFactory is set before subclass
        // code that follows its own super.onCreate call.
        getAppComponent().inject(this);
    }

    public ApplicationComponent getAppComponent() {
        // The application must be LMmanagerApplicaotion. Any other Application class makes this
        // cast throw.
        return ((LMmanagerApplicaotion) getApplication()).appComponent;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away. A dialog still showing on a
        // destroyed activity leaks its window.
        misLoading();
        // This ends every subscription the screen added, so no callback reaches the views of a
        // destroyed screen. Disposal is final: anything added afterwards is disposed at once.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /** Enqueues a call whose callbacks run while this screen lives. */
    public <T extends BaseResp> void advanceEnqueue(Call<T> call, SimpleRetrofitCallback<T> callback) {
        AdvancedRetrofitHelper.enqueue(this, call, callback);
    }

    /** Shows the loading dialog until {@link #misLoading()}. */
    public void showLoading() {
        if (loadingDialog == null) {
            // The dialog is created once and reused by every later showLoading.
            loadingDialog = LoadingDialog.create(this);
        }
        // This avoids showing the dialog twice, and avoids showing one on a finishing activity,
        // which has no usable window.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void misLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void closeKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** A notice at the bottom of view's screen for duration (a Snackbar length: 0 long, -1 short, -2 until dismissed). */
    public void showSnackBar(View view, String msg, int duration) {
        Snackbar.make(view, msg, duration).show();
    }

    /** Whether the network is up; tells the user when it is not. */
    public boolean checkNetwork() {
        if (LoadingDialog.isNetworkConnected(this)) {
            return true;
        }
        ToastUtils.showTextToast(this, "网络不可用，请检查网络设置");
        return false;
    }

    /** Clicks of the views a screen registers with setOnClickListener(this); screens override it. */
    @Override
    public void onClick(View v) {
    }

    /** The version check the user starts from the drawer or the settings screen. */
    public AppVersionViewModel getAppVersionViewModel() {
        // ViewModelProvider returns the same AppVersionViewModel for this activity on every call,
        // also across rotation.
        return new ViewModelProvider(this, viewModelFactory.get()).get(AppVersionViewModel.class);
    }
}
