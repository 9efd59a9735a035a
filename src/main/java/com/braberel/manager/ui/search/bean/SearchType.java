package com.braberel.manager.ui.search.bean;

/**
 * Kinds of the global search; the ids of SearchKindBean.
 */
public class SearchType {
    /**
     * Switch cases match on these values, so each must stay distinct.
     */
    public static final int SEARCH_EXPRESS_RECORD = 0;
    public static final int SEARCH_VISITOR = 1;
    public static final int SEARCH_WORK_LIST = 2;
    public static final int SEARCH_CAR = 3;
    public static final int SEARCH_GOODS = 4;
    public static final int SEARCH_OWNER = 5;
    public static final int SEARCH_ORDER = 6;
}
