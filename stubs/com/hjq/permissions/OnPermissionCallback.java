// Stand-in for XXPermissions (com.hjq.permissions): the answer to a permission request (granted ones, with all = every one asked; denied ones, with never = the user chose not to be asked again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
