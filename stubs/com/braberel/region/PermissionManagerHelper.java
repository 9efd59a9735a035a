// Stand-in for the maker's region-permission library com.braberel.region: PermissionManagerHelper, the user's permissions in the current region.
package com.braberel.region;

import com.wi.share.xiang.yuan.manager.PermissionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the signed-in user's permission codes in the current region (the temporary community when a
 * leader switched to one). region() asks without a callback; region(permission) tells the callback when there are none.
 */
public class PermissionManagerHelper {

    public void region() {
        region(null);
    }

    public void region(final Permission permission) {
        new PermissionManager().regionPermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codes -> {
                    if (permission != null && (codes == null || codes.isEmpty())) {
                        permission.noPermission();
                    }
                }, error -> {
                    if (permission != null) {
                        permission.noPermission();
                    }
                });
    }
}
