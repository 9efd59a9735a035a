package com.braberel.manager.view.loadView;

/** Asks a list to load its data again, e.g. from its error view. */
public interface ReloadListener {
    /**
     * Takes no arguments, so the list must remember what it last asked for.
     */
    void reload();
}
