package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * The answer of a report of an uploaded picture.
 */
public interface IUploadPicCallback<T> {

    void onUploadPicSuccess(T result);

    void onUploadPicFailed(VolleyEntity error);
}
