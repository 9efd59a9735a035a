/*
 * Lifecycle base for fragments. onAttach keeps the context and activity, onCreateView inflates the
 * subclass layout into rootView, and onViewCreated binds ButterKnife views and then calls
 * setContent. onStart calls refresh unless refreshOnStart returns false. The loading, keyboard and
 * network helpers forward to the host when it is a BaseActivity; under any other host, loading and
 * keyboard calls do nothing and the network check passes.
 */
package com.braberel.manager.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braberel.manager.core.di.ApplicationComponent;
import com.braberel.manager.core.di.viewmodel.ViewModelFactory;
import com.braberel.manager.uitls.CustomToast;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import dagger.Lazy;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;

/**
 * Base of the app's fragments: inflates {@link #getLayoutResId()} as {@link #rootView}, then lets the
 * subclass fill it in {@link #setContent()}.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View rootView;
    /**
     * Disposed in onDestroy, not onDestroyView, so its subscriptions keep running while the view
     * is gone and the fragment still exists.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Nothing in this class injects this field; it stays null unless a subclass calls
     * getAppComponent().inject.
     */
    @Inject
    public Lazy<ViewModelFactory> viewModelFactory;

    protected abstract int getLayoutResId();

    protected abstract void setContent();

    public ApplicationComponent getAppComponent() {
        // requireActivity throws when the fragment is not attached, so call this only while it is
        // attached.
        return ((LMmanagerApplicaotion) requireActivity().getApplication()).appComponent;
    }

    /** Loads the fragment's data again. */
    protected void refresh() {
    }

    /** Whether {@link #refresh()} runs each time the fragment starts. */
    protected boolean refreshOnStart() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so refresh is repeated every time unless
        // refreshOnStart returns false.
        if (refreshOnStart()) {
            refresh();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before setContent so the subclass can use its bound views there.
        unbinder = ButterKnife.bind(this, view);
        setContent();
    }

    @Override
    public void onDestroyView() {
        // unbinder is set only in onViewCreated, so this relies on that method having run for this
        // view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    public <T extends BaseResp> void advanceEnqueue(Call<T> call, SimpleRetrofitCallback<T> callback) {
        // The fragment, not its activity, is passed, so the call is tied to this fragment.
        AdvancedRetrofitHelper.enqueue(this, call, callback);
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    public void misLoading() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).misLoading();
    }

    /** Shows the message as a toast (the server error message when it is empty). */
    public void showError(String message) {
        CustomToast.showError(mContext, message);
    }

    public void closeKeyboard() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).closeKeyboard();
    }

    public boolean checkNetwork() {
        // Under a host that is not a BaseActivity the check is skipped and reports the network as
        // available.
        return !(getActivity() instanceof BaseActivity) || ((BaseActivity) getActivity()).checkNetwork();
    }
}
