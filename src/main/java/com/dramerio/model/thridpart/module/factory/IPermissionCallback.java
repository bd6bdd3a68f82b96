package com.dramerio.model.thridpart.module.factory;

/**
 * The answer to a permission question put to the host.
 */
public interface IPermissionCallback<T> {

    void onPermissionResult(T result);
}
