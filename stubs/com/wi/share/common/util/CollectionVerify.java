// Stand-in for the maker's library com.wi.share: common.util.CollectionVerify.
package com.wi.share.common.util;

import java.util.Collection;

public final class CollectionVerify {

    private CollectionVerify() {
    }

    /** True for a collection that is neither null nor empty. */
    public static boolean isEffective(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
