package com.dramerio.model.thridpart.module;

/**
 * A module's entry view on the discover page.
 */
public interface IModuleView {

    /** Re-measures the entry; lastModule shows its bottom line. */
    void onModuleUpdate(boolean lastModule);

    /** Opens the module (after its own permission check); callback may be null. */
    void onModuleClick(IModuleViewCallback callback);

    /**
     * The discover grid's click, from a version whose page has already checked the module's
     * configs; it opens the module as the one-argument click does.
     */
    default void onModuleClick(IModuleViewCallback callback, boolean checked) {
        onModuleClick(callback);
    }
}
