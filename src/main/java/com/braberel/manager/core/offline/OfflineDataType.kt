package com.braberel.manager.core.offline

/** The kinds of data kept offline, each with its own sync point. */
enum class OfflineDataType {
    /**
     * The name is part of the preference key, so renaming a constant loses its saved sync point.
     */
    INSPECTION
}
