package com.dramerio.model.thridpart.module.digram;

import android.content.Context;
import android.view.View;

/**
 * A module that shows a figure of its own on a store's page.
 */
public interface IStoreDigramProvider {

    /**
     * The figure for storeId, or null when the module only writes its value into textView, a view
     * of the store's page.
     */
    View getStoreDigramView(Context context, String storeId, View textView);
}
