package com.braberel.manager.uitls;

import java.util.List;

public class ListUtils {
    /**
     * Null counts as empty, so callers need no null check first.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Same test as isListEmpty; kept under this name by the address pickers. */
    public static boolean isListEmpty2(List<?> list) {
        return list == null || list.size() == 0;
    }
}
