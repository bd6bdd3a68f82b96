package com.dramerio.model.thridpart.module;

/**
 * Handed to an entry view's click by its host; the modules of this version tell it nothing.
 */
public interface IModuleViewCallback {
}
