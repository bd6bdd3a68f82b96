package com.dramerio.model.thridpart.module.factory;

/**
 * The host's permission checks, handed to each module.
 */
public interface IPermissionFactory {

    /** Whether the signed-in user may open the widget (a module entry), e.g. "1000033". */
    void checkUserWidget(String widgetId, IPermissionCallback<Boolean> callback);

    /** Whether the user may use a function, e.g. "10001005" (create an event). */
    void checkUserFunction(String functionCode, IPermissionCallback<Boolean> callback);
}
