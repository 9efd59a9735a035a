package com.braberel.manager.uitls;

/**
 * unNeedShowPop is one static flag for the whole process, shared by every screen.
 */
public class Constant {
    /**
     * The pages below are hash routes under this one H5 base.
     */
    private static final String H5_BASE = "https://portal.example/h5/community/hybridH5/";

    public static final String PRIVACY_URL = H5_BASE + "#/privacy";

    /** The app's own entries (scan, region, deposit, visitor and car check-in, horse), not server modules: they need no module permission. */
    public static final String[] CustomModuleCode = {"1000000", "1000001", "1000002", "1000003", "1000004", "1000005"};

    /** Set when a picker is left on purpose, so the screen below shows no reminder for it. */
    public static boolean unNeedShowPop;

    public static String getCommunityPaymentUrl() {
        return H5_BASE + "#/communityPayment";
    }

    public static String getHouseAssetUrl() {
        return H5_BASE + "#/houseAsset";
    }

    public static String getEnterpriseUrl() {
        return H5_BASE + "#/enterprise";
    }
}
