package com.dramerio.model.thridpart.module.factory;

import android.app.Activity;

/**
 * The host's sharing, handed to each module.
 */
public interface IShareFactory {

    /** Shares what activity shows, under title. */
    void startShare(Activity activity, String title);
}
