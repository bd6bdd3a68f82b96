/*
 * Reports the store list, built as one IStoreList per returned id, or a failure entity that covers
 * both non-"0" response codes and request errors.
 */
package com.dramerio.model.passenger.model.interf;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public interface IPassengerStoreListCallback {
    void onPassengerStoreListSuccess(List<IStoreList> list_syto);
    void onPassengerStoreListFailed(VolleyEntity volleyEntity);
}
