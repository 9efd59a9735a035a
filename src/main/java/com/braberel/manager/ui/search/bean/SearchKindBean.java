/*
 * Builds one search-kind button from an int id holding a SearchType value. Its name and icon are
 * computed on every call from that id, and nothing is cached. SearchKindAdapter reads the name and
 * icon for each button.
 */
package com.braberel.manager.ui.search.bean;

import com.braberel.manager.R;
import com.braberel.manager.uitls.ModelPermissionUtils;

/**
 * One kind button of the search screen; its name, icon and permission follow from its id
 * (a SearchType value).
 */
public class SearchKindBean {
    /**
     * Holds a SearchType constant. Values outside 0 to 6 give an empty name and the order icon.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * An unknown id returns an empty name, so its button shows no text.
     */
    public String getSearchNameStr() {
        switch (id) {
            case SearchType.SEARCH_OWNER:
                return "业主";
            case SearchType.SEARCH_EXPRESS_RECORD:
                return "快递记录";
            case SearchType.SEARCH_VISITOR:
                return "访客";
            case SearchType.SEARCH_WORK_LIST:
                return "服务工单";
            case SearchType.SEARCH_CAR:
                return "车辆";
            case SearchType.SEARCH_GOODS:
                return "寄存";
            case SearchType.SEARCH_ORDER:
                return "授权订单";
            default:
                return "";
        }
    }

    /**
     * SEARCH_ORDER has no case of its own. It and any unknown id both fall to the default order
     * icon.
     */
    public int getIconRes() {
        switch (id) {
            case SearchType.SEARCH_OWNER:
                return R.drawable.search_kind_owner;
            case SearchType.SEARCH_EXPRESS_RECORD:
                return R.drawable.search_kind_express;
            case SearchType.SEARCH_VISITOR:
                return R.drawable.search_kind_visitor;
            case SearchType.SEARCH_WORK_LIST:
                return R.drawable.search_kind_service_order;
            case SearchType.SEARCH_CAR:
                return R.drawable.search_kind_car;
            case SearchType.SEARCH_GOODS:
                return R.drawable.search_kind_deposit;
            default:
                return R.drawable.search_kind_order;
        }
    }

    /** Whether the user holds the module of this kind of search. */
    public boolean isHasPermission(int id) {
        // Switches on the parameter, not the field, so the result is for whatever kind the caller
        // passes. An unknown kind returns false.
        switch (id) {
            case SearchType.SEARCH_OWNER:
                // Owner, work-list, car and order searches check a module code. The other three
                // kinds have their own checks in ModelPermissionUtils.
                return ModelPermissionUtils.hasPermissionFor("3702011");
            case SearchType.SEARCH_EXPRESS_RECORD:
                return ModelPermissionUtils.hasExpressPermission();
            case SearchType.SEARCH_VISITOR:
                return ModelPermissionUtils.hasVisitorPermission();
            case SearchType.SEARCH_WORK_LIST:
                return ModelPermissionUtils.hasPermissionFor("3701004");
            case SearchType.SEARCH_CAR:
                return ModelPermissionUtils.hasPermissionFor("3702013");
            case SearchType.SEARCH_GOODS:
                return ModelPermissionUtils.hasDepositPermission();
            case SearchType.SEARCH_ORDER:
                return ModelPermissionUtils.hasPermissionFor("3701015");
            default:
                return false;
        }
    }
}
