// Stand-in for the maker's region-permission library com.braberel.region: Permission, told when the user has no permission in the current region.
package com.braberel.region;

public interface Permission {
    void noPermission();
}
