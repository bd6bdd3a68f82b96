package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;

import java.util.List;
import java.util.Map;

/**
 * The host's stores, handed to each module.
 */
public interface IStoreFactory {

    /** The user's stores, keyed by store id. */
    void deliveryStoreList(IStoreCallback<Map<String, IStoreList>> callback);

    /** The user's stores as a list; storeIds narrows them to those ids, null gives all. */
    void deliveryStoreList(String storeIds, IStoreCallback<List<IStoreList>> callback);

    /** The stores of storeIds (comma separated) with their properties (positions). */
    void deliveryStoreProperty(String storeIds, IStoreCallback<List<IStoreList>> callback);

    /** The properties of all the user's stores. */
    void deliveryStoreProperty(IStoreCallback<List<IStoreProperty>> callback);

    /** One store with its users. */
    void deliveryStoreUser(String storeId, IUserListCallback<IStoreList> callback);

    /** The users of one store. */
    void deliveryStoreUserList(String storeId, IUserListCallback<List<IStoreUser>> callback);
}
