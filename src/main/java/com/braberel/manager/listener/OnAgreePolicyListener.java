package com.braberel.manager.listener;

/** Answer of the privacy-policy consent dialog. */
public interface OnAgreePolicyListener {
    void onAccept();

    /**
     * The user refused the privacy policy.
     */
    void onDenied();
}
