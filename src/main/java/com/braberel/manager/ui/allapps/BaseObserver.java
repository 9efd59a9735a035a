/*
 * Gives every Observer callback an empty default, so subclasses override only the ones they need.
 * onError shows a toast and then calls onComplete, so completion handling runs after a failure
 * too.
 */
package com.braberel.manager.ui.allapps;

import android.text.TextUtils;
import android.widget.Toast;

import com.braberel.manager.app.LMmanagerApplicaotion;

import cn.com.uama.retrofitmanager.rx.ApiException;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer of the application tab's server calls: subclasses take the values they need; a failure
 * shows its message.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException that carries a response shows the server's msg. Anything else shows the
        // exception's own message, and an empty message falls back to a fixed text.
        String msg = e instanceof ApiException && ((ApiException) e).getResp() != null
                ? ((ApiException) e).getResp().getMsg() : e.getMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = "网络连接失败";
        }
        if (LMmanagerApplicaotion.context != null) {
            Toast.makeText(LMmanagerApplicaotion.context, msg, Toast.LENGTH_SHORT).show();
        }
        onComplete();
    }

    @Override
    public void onComplete() {
    }
}
