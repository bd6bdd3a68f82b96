/*
 * Keeps a per-sign-in cache of the user's stores and answers queries from it, loading from the
 * store server through CStoreNetwork when needed. withStores loads the store list and then the
 * favourites, queues every caller that arrives during that load, and fills mStores, mStoreArea and
 * mStoreGroup. Channel, area, group and user requests fill mChannels, mAreaParent, mAreas, mGroups
 * and mUsers, while camera, picture and favourite answers update cached entries. Each request
 * records the token it started under and stores its answer only if that token is still current,
 * and checkToken empties every cache whenever the token changes. The remaining requests
 * (properties, devices, pictures, upload storage, device functions, share tokens) pass the
 * server's answer to the caller, sometimes after light conversion.
 */
package com.dramerio.model.store.model;

import android.text.TextUtils;

import com.dramerio.model.store.db.bean.CStoreCamera;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreProperty;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreCollect;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.StoreAreaEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreCollectEntity;
import com.dramerio.model.store.http.bean.StoreDeviceEntity;
import com.dramerio.model.store.http.bean.StoreGroupEntity;
import com.dramerio.model.store.http.bean.StoreListEntity;
import com.dramerio.model.store.http.bean.StorePropertyEntity;
import com.dramerio.model.store.http.bean.UPYunEntity;
import com.dramerio.model.store.http.bean.UploadPicEntity;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.StoreDataUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store model: the signed-in user's stores, their channels, favourites, areas, groups and
 * users, from the store server. What the server answers is kept in a local store (loaded once per
 * sign-in, then kept in step with each answer), which the local queries read. It is the store
 * factory the modules are handed.
 */
public class CStoreManager implements IStoreFactory {

    /**
     * Created lazily by getInstance. Only that creation is synchronized; the cache fields below
     * have no locking of their own.
     */
    private static CStoreManager instance;

    /**
     * Every server call in this class goes through this object, named by a path such as
     * "store/list", with a Gson TypeToken for the reply type and a RequestListener.
     */
    private final CStoreNetwork mNetwork = new CStoreNetwork();
    /**
     * Converts reply data into the interface beans. Every use here treats a null result as an
     * empty list, and keepStores also casts the converted stores to CStoreList.
     */
    private final StoreDataUtils mDataUtils = new StoreDataUtils();

    /** The token the local store belongs to. */
    private String mToken;
    /** The stores by id, in A to Z order; null until loaded. */
    private Map<String, CStoreList> mStores;
    /**
     * Store id to area id, copied from the raw store list in keepStores. It is read only by the
     * area filter of queryStoreListWithChannel.
     */
    private final Map<String, String> mStoreArea = new HashMap<String, String>();
    /**
     * Store id to group id, filled in keepStores. The group filter compares it exactly, with no
     * parent walk.
     */
    private final Map<String, String> mStoreGroup = new HashMap<String, String>();
    /** The channels by store id, for the stores whose channels were asked for. */
    private final Map<String, List<IStoreChannel>> mChannels = new HashMap<String, List<IStoreChannel>>();
    /** The users by store id: rows of user_id, real_name, role_id, role_name. */
    private final Map<String, List<Map<String, String>>> mUsers = new HashMap<String, List<Map<String, String>>>();
    /**
     * Null until queryStoreArea succeeds under the current token. After that it is returned as the
     * same list object on every later call.
     */
    private List<IStoreArea> mAreas;
    /**
     * Area id to parent area id, filled with mAreas. Until the areas are loaded it is empty, so
     * isInArea matches only a store's own area.
     */
    private final Map<String, String> mAreaParent = new HashMap<String, String>();
    /**
     * Null until queryStoreGroup succeeds under the current token, then reused as the same list
     * object.
     */
    private List<IStoreGroup> mGroups;
    /** Who waits while the stores load; null when no load runs. */
    private List<BaseIF<Void>> mWaiting;

    /**
     * Every caller shares this one instance, so the caches are shared across the whole app for the
     * current sign-in.
     */
    public static synchronized CStoreManager getInstance() {
        if (instance == null) {
            instance = new CStoreManager();
        }
        return instance;
    }

    /** A new sign-in starts an empty local store. */
    private void checkToken() {
        // getToken must not return null here, because equals is called on it.
        String token = AppMgrUtils.getInstance().getToken();
        // On the first call mToken is null, so any token counts as new and the clears below do
        // nothing harmful.
        if (!token.equals(mToken)) {
            mToken = token;
            mStores = null;
            // Dropping the queue orphans a load that is still running for the old token. Its
            // success check compares against mWaiting and fails, so it never writes old data into
            // the new cache.
            mWaiting = null;
            mStoreArea.clear();
            mStoreGroup.clear();
            mChannels.clear();
            mUsers.clear();
            mAreas = null;
            mAreaParent.clear();
            mGroups = null;
        }
    }

    /** Runs callback once the user's stores and favourites are in the local store. */
    private void withStores(BaseIF<Void> callback) {
        // Run first so a cache left from an earlier sign-in is dropped, not served.
        checkToken();
        if (mStores != null) {
            // The cache is already loaded, so the callback runs at once, on the caller's thread,
            // before withStores returns.
            callback.onSuccess(null);
            return;
        }
        if (mWaiting != null) {
            // A load is already in flight, so this caller joins its queue and the one request pair
            // serves everyone in it.
            mWaiting.add(callback);
            return;
        }
        // This new list's identity marks this load. The listeners hold it, and success and failure
        // compare it with mWaiting to tell whether the load is still current.
        final List<BaseIF<Void>> waiting = new ArrayList<BaseIF<Void>>();
        waiting.add(callback);
        mWaiting = waiting;
        // Kept to reject the answer if the user signs in again before both requests finish.
        final String token = mToken;
        // The two requests are chained: the favourites are asked for only after the store list
        // arrives, and a failure of either one fails the whole queue through Listener.
        mNetwork.request("store/list", null, new TypeToken<StoreListEntity>() {
        }, new Listener<StoreListEntity>(waiting) {
            @Override
            public void onRequestSuccess(final StoreListEntity stores) {
                mNetwork.request("store/collect/list", null, new TypeToken<StoreCollectEntity>() {
                }, new Listener<StoreCollectEntity>(waiting) {
                    @Override
                    public void onRequestSuccess(StoreCollectEntity collects) {
                        // A stale load is discarded without a callback: either a newer load
                        // replaced mWaiting or the sign-in changed. The callers queued on it hear
                        // neither success nor failure.
                        if (waiting != mWaiting || !token.equals(mToken)) {
                            return;
                        }
                        // The cache is filled before anyone is notified, so every callback below
                        // can read mStores.
                        keepStores(stores, collects);
                        // Cleared before the loop, so a callback that calls withStores again sees
                        // mStores set and runs at once instead of joining a finished queue.
                        mWaiting = null;
                        for (BaseIF<Void> each : waiting) {
                            each.onSuccess(null);
                        }
                    }
                });
            }
        });
    }

    /** A request's listener whose failure fails everyone waiting for the stores. */
    private abstract class Listener<E> implements HttpRequest.RequestListener<E> {
        /**
         * The queue of the load this listener belongs to. It is compared by identity with
         * mWaiting, never by contents.
         */
        private final List<BaseIF<Void>> mWaitingFor;

        /**
         * Both requests of one load get a Listener holding the same queue.
         */
        Listener(List<BaseIF<Void>> waiting) {
            mWaitingFor = waiting;
        }

        @Override
        public void onRequestFailed(VolleyEntity error) {
            // mWaiting is cleared only if it is still this load, so a stale load's failure cannot
            // cancel a newer load in flight. After a clear, the next withStores starts a fresh
            // load.
            if (mWaiting == mWaitingFor) {
                mWaiting = null;
            }
            // Every caller queued on this load is failed, including those of a stale load, whose
            // success would have been dropped.
            for (BaseIF<Void> each : mWaitingFor) {
                each.onFailed(error);
            }
        }
    }

    /**
     * Rebuilds mStores from one store-list reply plus one favourites reply. mStoreArea and
     * mStoreGroup are added to rather than cleared, so entries for stores no longer listed stay
     * until the next sign-in.
     */
    private void keepStores(StoreListEntity stores, StoreCollectEntity collects) {
        // A favourites reply that converts to null leaves this set empty, so every store is marked
        // as not a favourite.
        Set<String> collected = new HashSet<String>();
        List<IStoreCollect> collectList = mDataUtils.convertStoreCollects(collects.getData());
        if (collectList != null) {
            for (IStoreCollect collect : collectList) {
                collected.add(collect.getStoreId());
            }
        }
        List<CStoreList> sorted = new ArrayList<CStoreList>();
        // Index i is used in both the converted list and the raw reply data, so the conversion
        // must keep the reply's order and count. Area and group ids are read only from the raw
        // item.
        List<IStoreList> storeList = mDataUtils.convertStoreLists(stores.getData());
        for (int i = 0; storeList != null && i < storeList.size(); i++) {
            // The cast requires the converter to produce CStoreList objects. These same objects
            // are cached and handed to callers.
            CStoreList store = (CStoreList) storeList.get(i);
            StoreListEntity.StoreList item = stores.getData().get(i);
            // The letter is computed once at load, and both the A to Z sort and IStoreList readers
            // see it.
            store.setSortLetter(store.paserSortLetter());
            store.setIsCollect(collected.contains(store.getStoreId()));
            mStoreArea.put(store.getStoreId(), item.getArea_id());
            mStoreGroup.put(store.getStoreId(), item.getGroup_id());
            sorted.add(store);
        }
        // Stores are ordered by sort letter, and ties are broken by name ignoring case. For two
        // stores with letter "A" named "apple" and "Axe", 'p' sorts before 'x', so apple comes
        // first.
        Collections.sort(sorted, new Comparator<CStoreList>() {
            @Override
            public int compare(CStoreList lhs, CStoreList rhs) {
                int byLetter = lhs.getSortLetter().compareTo(rhs.getSortLetter());
                // String.valueOf turns a null name into the text "null" rather than failing.
                return byLetter != 0 ? byLetter : String.valueOf(lhs.getStoreName()).compareToIgnoreCase(String.valueOf(rhs.getStoreName()));
            }
        });
        // A LinkedHashMap keeps the sorted order for later iteration. A repeated store id keeps
        // its first position but takes the later object.
        mStores = new LinkedHashMap<String, CStoreList>();
        for (CStoreList store : sorted) {
            mStores.put(store.getStoreId(), store);
        }
    }

    /**
     * The stores, A to Z, in the area (or an area under it) and the group given (null or "" for
     * any), only the favourites when onlyCollected, and whose name holds nameFilter (any case);
     * each with its channels when they have been asked for.
     */
    public void queryStoreListWithChannel(final String areaID, final String groupID, final boolean onlyCollected,
                                          final String nameFilter, final IStoreListCallback<List<IStoreList2>> callback) {
        withStores(new BaseIF<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The filter is trimmed and lower-cased once, and the store names are lower-cased
                // per store. For example, " Mall " matches "Big MALL".
                String name = nameFilter == null ? "" : nameFilter.trim().toLowerCase();
                List<IStoreList2> result = new ArrayList<IStoreList2>();
                for (CStoreList store : mStores.values()) {
                    String id = store.getStoreId();
                    // Each empty or null criterion is skipped, so with no area, no group,
                    // onlyCollected false and a blank name, every cached store passes.
                    if ((!TextUtils.isEmpty(areaID) && !isInArea(mStoreArea.get(id), areaID))
                            || (!TextUtils.isEmpty(groupID) && !groupID.equals(mStoreGroup.get(id)))
                            || (onlyCollected && !store.getIsCollect())
                            || (!name.isEmpty() && !String.valueOf(store.getStoreName()).toLowerCase().contains(name))) {
                        continue;
                    }
                    // This sets the list on the cached store object itself, so other holders of
                    // that store see it. It is null when the store's channels were never
                    // requested.
                    store.setChannelList(mChannels.get(id));
                    result.add(store);
                }
                // The result keeps mStores' A to Z order.
                callback.onStoreListSuccess(result);
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onStoreListFailed(error);
            }
        });
    }

    private boolean isInArea(String area, String areaID) {
        // Walks from the store's area up through its parents, checking at most 16 levels so that a
        // cycle in the parent data cannot loop forever. With parents c→b and b→a, asking for "a"
        // from "c" checks c, then b, then a, and returns true. A null area or an unknown parent
        // ends the walk with false.
        for (int depth = 0; area != null && depth < 16; depth++) {
            if (area.equals(areaID)) {
                return true;
            }
            area = mAreaParent.get(area);
        }
        return false;
    }

    /**
     * The store ids, at most maxCount to a batch: the ids of a batch joined by ",", the batches
     * by ",,".
     */
    public void queryStoreListIDS(final int maxCount, final IStoreListCallback<String> callback) {
        withStores(new BaseIF<Void>() {
            @Override
            public void onSuccess(Void data) {
                StringBuilder ids = new StringBuilder();
                int count = 0;
                // Ids come in A to Z store order, and maxCount must be above zero because of the %
                // below.
                for (String id : mStores.keySet()) {
                    if (count > 0) {
                        // Before each id after the first, the separator is ",," when count is a
                        // multiple of maxCount and "," otherwise. With maxCount 2 and ids a, b, c
                        // this gives "a,b,,c". No stores give "".
                        ids.append(count % maxCount == 0 ? ",," : ",");
                    }
                    ids.append(id);
                    count++;
                }
                callback.onStoreListSuccess(ids.toString());
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onStoreListFailed(error);
            }
        });
    }

    /** The channels of the stores given ("id1,id2"); they replace those stores' stored channels. */
    public <T extends com.dramerio.model.thridpart.module.bean.IStoreChannel> void requestStoreChannel(
            final String storeIds, final IStoreChannelCallback<List<T>> callback) {
        // storeIds must not be null, because requestChannels splits it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_ids", storeIds);
        requestChannels(params, callback);
    }

    /** The channels of every store of the user. */
    public void requestStoreChannel(IStoreChannelCallback<List<IStoreChannel>> callback) {
        // With null params the whole channel cache is replaced, not merged.
        requestChannels(null, callback);
    }

    @SuppressWarnings("unchecked")
    private <T> void requestChannels(final Map<String, String> params, final IStoreChannelCallback<List<T>> callback) {
        // The token is snapshotted after checkToken, so the cache this answer goes into belongs to
        // the sign-in current at the time of the request.
        checkToken();
        final String token = mToken;
        mNetwork.request("store/channel", params, new TypeToken<MapListEntity>() {
        }, new HttpRequest.RequestListener<MapListEntity>() {
            @Override
            public void onRequestSuccess(MapListEntity entity) {
                // Brings mToken up to date before the comparison below, so an answer from before a
                // new sign-in is recognised as stale.
                checkToken();
                List<IStoreChannel> channels = new ArrayList<IStoreChannel>();
                Map<String, List<IStoreChannel>> byStore = new HashMap<String, List<IStoreChannel>>();
                if (params != null) {
                    // Every store asked for gets an entry, even if no channel comes back for it.
                    // This records the store as asked, so queryStoreChannel does not request it
                    // again.
                    for (String id : params.get("store_ids").split(",")) {
                        byStore.put(id, new ArrayList<IStoreChannel>());
                    }
                }
                for (Map<String, String> row : entity.getRows()) {
                    // A row is wrapped whole, and the device fields are then set from their keys.
                    // A missing key gives null.
                    IStoreChannel channel = new CStoreChannel(row);
                    channel.setDeviceFlag(row.get("device_flag"));
                    channel.setDeviceType(row.get("device_type"));
                    channel.setDeviceSN(row.get("device_sn"));
                    channel.setDevicePicUrl(row.get("device_pic"));
                    channels.add(channel);
                    // Rows for stores not named in the request are grouped too, and are cached
                    // along with the rest.
                    if (!byStore.containsKey(channel.getStoreId())) {
                        byStore.put(channel.getStoreId(), new ArrayList<IStoreChannel>());
                    }
                    byStore.get(channel.getStoreId()).add(channel);
                }
                if (token.equals(mToken)) {
                    // A full request (null params) clears the cache first, so stores that vanished
                    // lose their channels. A partial request replaces only the stores in byStore.
                    if (params == null) {
                        mChannels.clear();
                    }
                    mChannels.putAll(byStore);
                }
                if (callback != null) {
                    // The list always holds CStoreChannel elements, and the cast to List<T> is
                    // unchecked. The flat channel list reaches the callback even when the cache
                    // was not updated.
                    callback.onStoreChannelSuccess((List<T>) (List<?>) channels);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (callback != null) {
                    callback.onStoreChannelFailed(error);
                }
            }
        });
    }

    /**
     * The cameras of the stores given ("id1,id2"): each device's offline time and its channels'
     * status, which the stored channels take on.
     */
    public void requestStoreCamera(String storeIds, final IStoreCameraCallback<List<IStoreCamera>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_ids", storeIds);
        mNetwork.request("store/camera", params, new TypeToken<StoreCameraEntity>() {
        }, new HttpRequest.RequestListener<StoreCameraEntity>() {
            @Override
            public void onRequestSuccess(StoreCameraEntity entity) {
                // Makes sure mChannels below belongs to the current sign-in before cached channels
                // are changed.
                checkToken();
                List<IStoreCamera> cameras = new ArrayList<IStoreCamera>();
                for (StoreCameraEntity.StoreCamera item : entity.getData()) {
                    IStoreCamera camera = new CStoreCamera();
                    camera.setStoreId(item.getStore_id());
                    camera.setDeviceAutoId(item.getDevice_auto_id());
                    camera.setOffLineTime(item.getOffline_time());
                    camera.setChannel(item.getChannel());
                    cameras.add(camera);
                    // Only cached channels of the same store and device take on the new state, and
                    // stores never requested are skipped. The callback must not be null.
                    List<IStoreChannel> stored = mChannels.get(item.getStore_id());
                    for (int i = 0; stored != null && i < stored.size(); i++) {
                        IStoreChannel channel = stored.get(i);
                        if (!item.getDevice_auto_id().equals(channel.getDeviceAutoId())) {
                            continue;
                        }
                        channel.setOffLineTime(item.getOffline_time());
                        for (StoreCameraEntity.StoreCameraChannel status : item.getChannel()) {
                            if (status.getChannel_id().equals(channel.getChannelID())) {
                                // A status of "0" means offline. Any other value, including null,
                                // means online.
                                channel.setOnLine(!"0".equals(status.getStatus()));
                            }
                        }
                    }
                }
                callback.onStoreCameraSuccess(cameras);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onStoreCameraFailed(error);
            }
        });
    }

    public void requestStoreCollectToADD(String storeID, IStoreCollectStateCallback<String> callback) {
        requestCollect(storeID, true, callback);
    }

    public void requestStoreCollectToDEL(String storeID, IStoreCollectStateCallback<String> callback) {
        requestCollect(storeID, false, callback);
    }

    private void requestCollect(final String storeID, final boolean add, final IStoreCollectStateCallback<String> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeID);
        mNetwork.request(add ? "store/collect/add" : "store/collect/del", params, new TypeToken<BaseEntity>() {
        }, new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity entity) {
                checkToken();
                // When the store is cached, its favourite flag is updated to match the server.
                // When nothing is loaded yet, the next load reads the flag from the server.
                if (mStores != null && mStores.containsKey(storeID)) {
                    mStores.get(storeID).setIsCollect(add);
                }
                if (add) {
                    callback.onStoreCollectADDSuccess(storeID);
                } else {
                    callback.onStoreCollectDELSuccess(storeID);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (add) {
                    callback.onStoreCollectADDFailed(error);
                } else {
                    callback.onStoreCollectDELFailed(error);
                }
            }
        });
    }

    /** The properties channels can watch; callback may be null. */
    public void requestStoreProperty(final IStoreDefaultCallback<List<IStoreProperty>> callback) {
        mNetwork.request("store/property", null, new TypeToken<StorePropertyEntity>() {
        }, new HttpRequest.RequestListener<StorePropertyEntity>() {
            @Override
            public void onRequestSuccess(StorePropertyEntity entity) {
                List<IStoreProperty> properties = mDataUtils.convertStoreProperties(entity.getData());
                if (callback != null) {
                    // A null conversion reaches the callback as an empty list, never null.
                    callback.onStoreDefaultSuccess(properties != null ? properties : new ArrayList<IStoreProperty>());
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (callback != null) {
                    callback.onStoreDefaultFailed(error);
                }
            }
        });
    }

    /** The devices of the user's stores. */
    public void requestStoreDevice(final IStoreDeviceCallback<List<IStoreDevice>> callback) {
        mNetwork.request("store/device", null, new TypeToken<StoreDeviceEntity>() {
        }, new HttpRequest.RequestListener<StoreDeviceEntity>() {
            @Override
            public void onRequestSuccess(StoreDeviceEntity entity) {
                List<IStoreDevice> devices = mDataUtils.convertStoreDevices(entity.getData());
                // The callback must not be null here, unlike in requestStoreProperty.
                callback.onStoreDeviceSuccess(devices != null ? devices : new ArrayList<IStoreDevice>());
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onStoreDeviceFailed(error);
            }
        });
    }

    /**
     * The latest pictures of the devices given ("id1,id2"), by device id; the stored channels of
     * those devices take them on. callback may be null.
     */
    public void requestDevicePicture(String deviceIds, final IStoreDefaultCallback<Map<String, String>> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_ids", deviceIds);
        mNetwork.request("store/device/picture", params, new TypeToken<MapListEntity>() {
        }, new HttpRequest.RequestListener<MapListEntity>() {
            @Override
            public void onRequestSuccess(MapListEntity entity) {
                Map<String, String> pictures = new HashMap<String, String>();
                for (Map<String, String> row : entity.getRows()) {
                    // When a device appears in more than one row, the later row's picture replaces
                    // the earlier one.
                    pictures.put(row.get("device_auto_id"), row.get("pic_url"));
                }
                // Updates the matching cached channels of every store. A row whose pic_url is null
                // sets the picture to null.
                for (List<IStoreChannel> channels : mChannels.values()) {
                    for (IStoreChannel channel : channels) {
                        if (pictures.containsKey(channel.getDeviceAutoId())) {
                            channel.setDevicePicUrl(pictures.get(channel.getDeviceAutoId()));
                        }
                    }
                }
                if (callback != null) {
                    callback.onStoreDefaultSuccess(pictures);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                if (callback != null) {
                    callback.onStoreDefaultFailed(error);
                }
            }
        });
    }

    /**
     * The latest pictures of a store's devices, by device id (device_auto_id; devices without a
     * picture are left out): the store's devices from the server, then their pictures. A store
     * with no devices gets an empty map.
     */
    public void queryDevicePicture(final String storeID, final IStoreListCallback<Map<String, String>> callback) {
        requestStoreDevice(new IStoreDeviceCallback<List<IStoreDevice>>() {
            @Override
            public void onStoreDeviceSuccess(List<IStoreDevice> devices) {
                StringBuilder ids = new StringBuilder();
                for (IStoreDevice device : devices) {
                    // A null storeID matches no device, which leads to the empty-map answer below
                    // without a second request.
                    if (storeID != null && storeID.equals(device.getStoreId())) {
                        // Builds "id1,id2" with no leading comma. It is the device-ids list for
                        // requestDevicePicture.
                        ids.append(ids.length() == 0 ? "" : ",").append(device.getDeviceAutoId());
                    }
                }
                // With no devices for this store, the callback gets an empty map and the pictures
                // are not requested.
                if (ids.length() == 0) {
                    callback.onStoreListSuccess(new HashMap<String, String>());
                    return;
                }
                requestDevicePicture(ids.toString(), new IStoreDefaultCallback<Map<String, String>>() {
                    @Override
                    public void onStoreDefaultSuccess(Map<String, String> pictures) {
                        callback.onStoreListSuccess(pictures);
                    }

                    @Override
                    public void onStoreDefaultFailed(VolleyEntity error) {
                        callback.onStoreListFailed(error);
                    }
                });
            }

            @Override
            public void onStoreDeviceFailed(VolleyEntity error) {
                callback.onStoreListFailed(error);
            }
        });
    }

    /**
     * The stored channels of a store: type 1 its own devices' channels, type 2 all, the shared
     * ones too. A store whose channels were never asked for has them asked for first.
     */
    public void queryStoreChannel(final String storeID, final int type, final IStoreDefaultCallback<List<IStoreChannel>> callback) {
        checkToken();
        // When the store's channels have not been cached yet, they are requested and this method
        // runs again. Because requestChannels stores an entry for each store asked for, the second
        // run finds the key when the sign-in has not changed.
        if (!mChannels.containsKey(storeID)) {
            requestStoreChannel(storeID, new IStoreChannelCallback<List<IStoreChannel>>() {
                @Override
                public void onStoreChannelSuccess(List<IStoreChannel> result) {
                    queryStoreChannel(storeID, type, callback);
                }

                @Override
                public void onStoreChannelFailed(VolleyEntity error) {
                    callback.onStoreDefaultFailed(error);
                }
            });
            return;
        }
        List<IStoreChannel> channels = new ArrayList<IStoreChannel>();
        for (IStoreChannel channel : mChannels.get(storeID)) {
            // Any type other than 2 keeps only the channels whose device flag is unset.
            if (type == 2 || !channel.isDeviceFlag()) {
                channels.add(channel);
            }
        }
        callback.onStoreDefaultSuccess(channels);
    }

    /** The areas the stores lie in, from the local store once loaded. */
    public void queryStoreArea(final BaseIF<List<IStoreArea>> callback) {
        checkToken();
        final String token = mToken;
        // Once loaded, the cached list is returned at once, and the server is asked only once per
        // sign-in.
        if (mAreas != null) {
            callback.onSuccess(mAreas);
            return;
        }
        mNetwork.request("store/area", null, new TypeToken<StoreAreaEntity>() {
        }, new HttpRequest.RequestListener<StoreAreaEntity>() {
            @Override
            public void onRequestSuccess(StoreAreaEntity entity) {
                List<IStoreArea> areas = mDataUtils.convertStoreArea(entity.getData());
                areas = areas != null ? areas : new ArrayList<IStoreArea>();
                // Areas from an answer that arrives after a new sign-in are passed to the callback
                // but not cached. Caching them would show one user's areas to the next user.
                if (token.equals(mToken)) {
                    mAreas = areas;
                    for (StoreAreaEntity.StoreArea area : entity.getData()) {
                        // Feeds isInArea, so the area filter of queryStoreListWithChannel covers
                        // sub-areas only after this has run.
                        mAreaParent.put(area.getArea_id(), area.getParent_area_id());
                    }
                }
                callback.onSuccess(areas);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onFailed(error);
            }
        });
    }

    /** The groups of stores, from the local store once loaded. */
    public void queryStoreGroup(final BaseIF<List<IStoreGroup>> callback) {
        checkToken();
        final String token = mToken;
        if (mGroups != null) {
            callback.onSuccess(mGroups);
            return;
        }
        mNetwork.request("store/group", null, new TypeToken<StoreGroupEntity>() {
        }, new HttpRequest.RequestListener<StoreGroupEntity>() {
            @Override
            public void onRequestSuccess(StoreGroupEntity entity) {
                List<IStoreGroup> groups = mDataUtils.convertStoreGroups(entity.getData());
                groups = groups != null ? groups : new ArrayList<IStoreGroup>();
                // As with areas, an answer from an earlier sign-in reaches the caller but is not
                // cached.
                if (token.equals(mToken)) {
                    mGroups = groups;
                }
                callback.onSuccess(groups);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onFailed(error);
            }
        });
    }

    /** The stores by id; none when they cannot be loaded. */
    @Override
    public void deliveryStoreList(final IStoreCallback<Map<String, IStoreList>> callback) {
        withStores(new BaseIF<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The copy keeps the A to Z order and stops callers from changing the cache's map.
                // The store objects inside are still the cached ones.
                callback.onDeliveryStoreList(new LinkedHashMap<String, IStoreList>(mStores));
            }

            @Override
            public void onFailed(VolleyEntity error) {
                // A failed load arrives as an empty map, the same as a user with no stores.
                callback.onDeliveryStoreList(new LinkedHashMap<String, IStoreList>());
            }
        });
    }

    /** The stores given ("id1,id2"), or all for null or ""; none when they cannot be loaded. */
    @Override
    public void deliveryStoreList(final String storeIds, final IStoreCallback<List<IStoreList>> callback) {
        withStores(new BaseIF<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onDeliveryStoreList(stores(storeIds));
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onDeliveryStoreList(new ArrayList<IStoreList>());
            }
        });
    }

    private List<IStoreList> stores(String storeIds) {
        List<IStoreList> stores = new ArrayList<IStoreList>();
        // Ids are split on ",". The result follows mStores' A to Z order, not the order given;
        // unknown ids are dropped and repeats add nothing.
        List<String> ids = TextUtils.isEmpty(storeIds) ? null : Arrays.asList(storeIds.split(","));
        for (CStoreList store : mStores.values()) {
            if (ids == null || ids.contains(store.getStoreId())) {
                stores.add(store);
            }
        }
        return stores;
    }

    /**
     * The stores given ("id1,id2", or all for null or ""), each with a property for each of its
     * channels (the channel's device, id, name and what it watches).
     */
    @Override
    public void deliveryStoreProperty(final String storeIds, final IStoreCallback<List<IStoreList>> callback) {
        withStores(new BaseIF<Void>() {
            @Override
            public void onSuccess(Void data) {
                // Runs after the channels are refreshed, so the mChannels lookup below sees the
                // fresh answer.
                IStoreChannelCallback<List<IStoreChannel>> channels = new IStoreChannelCallback<List<IStoreChannel>>() {
                    @Override
                    public void onStoreChannelSuccess(List<IStoreChannel> result) {
                        List<IStoreList> stores = new ArrayList<IStoreList>();
                        for (IStoreList store : stores(storeIds)) {
                            // Each store is a new CStoreList holding only id, name and sort
                            // letter, so the cached stores are left untouched. Each of the store's
                            // cached channels becomes one CStoreProperty.
                            CStoreList withProperties = new CStoreList();
                            withProperties.setStoreId(store.getStoreId());
                            withProperties.setStoreName(store.getStoreName());
                            withProperties.setSortLetter(store.getSortLetter());
                            List<IStoreChannel> storeChannels = mChannels.get(store.getStoreId());
                            for (int i = 0; storeChannels != null && i < storeChannels.size(); i++) {
                                withProperties.addPropertyList(new CStoreProperty(storeChannels.get(i)));
                            }
                            stores.add(withProperties);
                        }
                        callback.onDeliveryStoreList(stores);
                    }

                    @Override
                    public void onStoreChannelFailed(VolleyEntity error) {
                        callback.onDeliveryStoreList(new ArrayList<IStoreList>());
                    }
                };
                // No ids mean a full channel request, which also replaces the whole channel cache.
                if (TextUtils.isEmpty(storeIds)) {
                    requestStoreChannel(channels);
                } else {
                    requestStoreChannel(storeIds, channels);
                }
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onDeliveryStoreList(new ArrayList<IStoreList>());
            }
        });
    }

    /** The properties channels can watch; none when they cannot be loaded. */
    @Override
    public void deliveryStoreProperty(final IStoreCallback<List<IStoreProperty>> callback) {
        requestStoreProperty(new IStoreDefaultCallback<List<IStoreProperty>>() {
            @Override
            public void onStoreDefaultSuccess(List<IStoreProperty> result) {
                callback.onDeliveryStoreList(result);
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity error) {
                callback.onDeliveryStoreList(new ArrayList<IStoreProperty>());
            }
        });
    }

    /**
     * The store with its first user (the one the server lists first, its manager) as user id and
     * name: from the local store when its users are there, then from the server.
     */
    @Override
    public void deliveryStoreUser(final String storeId, final IUserListCallback<IStoreList> callback) {
        // The callback can hear both a local answer and a server answer. Each list of user rows is
        // turned into a store by storeWithUser.
        requestStoreUsers(storeId, new IUserListCallback<List<Map<String, String>>>() {
            @Override
            public void onUserListDBSuccess(List<Map<String, String>> users) {
                callback.onUserListDBSuccess(storeWithUser(storeId, users));
            }

            @Override
            public void onUserListHTTPSuccess(List<Map<String, String>> users) {
                callback.onUserListHTTPSuccess(storeWithUser(storeId, users));
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity entity) {
                callback.onUserListHTTPFailed(entity);
            }
        });
    }

    private IStoreList storeWithUser(String storeId, List<Map<String, String>> users) {
        CStoreList store = new CStoreList();
        // The store name comes from the cache when the stores are loaded, and is null otherwise.
        // This method does not wait for a load.
        CStoreList stored = mStores == null ? null : mStores.get(storeId);
        store.setStoreId(storeId);
        store.setStoreName(stored == null ? null : stored.getStoreName());
        // An empty user list leaves the user id and name unset.
        if (!users.isEmpty()) {
            store.setUserID(users.get(0).get("user_id"));
            store.setUserName(users.get(0).get("real_name"));
        }
        return store;
    }

    /** The users of a store by role: from the local store when they are there, then from the server. */
    @Override
    public void deliveryStoreUserList(String storeId, final IUserListCallback<List<IStoreUser>> callback) {
        requestStoreUsers(storeId, new IUserListCallback<List<Map<String, String>>>() {
            @Override
            public void onUserListDBSuccess(List<Map<String, String>> users) {
                callback.onUserListDBSuccess(byRole(users));
            }

            @Override
            public void onUserListHTTPSuccess(List<Map<String, String>> users) {
                callback.onUserListHTTPSuccess(byRole(users));
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity entity) {
                callback.onUserListHTTPFailed(entity);
            }
        });
    }

    private static List<IStoreUser> byRole(List<Map<String, String>> users) {
        // Users are grouped by role_id, and a LinkedHashMap keeps roles in the order they first
        // appear. Rows (u1,r1), (u2,r2), (u3,r1) give r1 with u1 and u3, then r2 with u2.
        Map<String, CStoreUser> roles = new LinkedHashMap<String, CStoreUser>();
        for (Map<String, String> user : users) {
            // The role name is taken from the first row of each role. Later rows only add members.
            CStoreUser role = roles.get(user.get("role_id"));
            if (role == null) {
                role = new CStoreUser();
                role.setRoleID(user.get("role_id"));
                role.setRoleName(user.get("role_name"));
                roles.put(user.get("role_id"), role);
            }
            CUserList member = new CUserList(user.get("user_id"), user.get("real_name"));
            member.setRoleID(user.get("role_id"));
            role.addUserList(member);
        }
        return new ArrayList<IStoreUser>(roles.values());
    }

    /** A store's users: the stored ones first (when there are), then the server's, which are kept. */
    private void requestStoreUsers(final String storeId, final IUserListCallback<List<Map<String, String>>> callback) {
        checkToken();
        final String token = mToken;
        // Cached users, when present, are delivered at once as the local answer, and the server is
        // still asked.
        final boolean stored = mUsers.containsKey(storeId);
        if (stored) {
            callback.onUserListDBSuccess(mUsers.get(storeId));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        mNetwork.request("store/user", params, new TypeToken<MapListEntity>() {
        }, new HttpRequest.RequestListener<MapListEntity>() {
            @Override
            public void onRequestSuccess(MapListEntity entity) {
                if (token.equals(mToken)) {
                    // The server's rows replace the cached ones, but only under the same sign-in.
                    mUsers.put(storeId, entity.getRows());
                }
                if (!stored) {
                    // With nothing cached, the server rows are delivered as the local answer too.
                    // A success always gives onUserListDBSuccess before onUserListHTTPSuccess, and
                    // a failure gives only onUserListHTTPFailed.
                    callback.onUserListDBSuccess(entity.getRows());
                }
                callback.onUserListHTTPSuccess(entity.getRows());
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onUserListHTTPFailed(error);
            }
        });
    }

    /**
     * The cloud picture storage screenshots are uploaded to; it is kept for the app
     * (AppMgrUtils.setUPYun) before callback hears it. A reply naming no bucket is a failure.
     */
    public void requestUPYun(final IStoreDefaultCallback<IUPYun> callback) {
        mNetwork.request("upyun", null, new TypeToken<UPYunEntity>() {
        }, new HttpRequest.RequestListener<UPYunEntity>() {
            @Override
            public void onRequestSuccess(UPYunEntity entity) {
                // A reply with no data or an empty bucket is reported as a NETWORK_ERROR failure,
                // and nothing is kept in AppMgrUtils.
                if (entity.getData() == null || TextUtils.isEmpty(entity.getData().getBucket())) {
                    callback.onStoreDefaultFailed(new VolleyEntity(BaseParams.CODE.NETWORK_ERROR, "no bucket in the reply"));
                    return;
                }
                // The storage details are kept app-wide before the callback runs, so code reached
                // from the callback can read them from AppMgrUtils.
                AppMgrUtils.getInstance().setUPYun(entity.getData());
                callback.onStoreDefaultSuccess(entity.getData());
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onStoreDefaultFailed(error);
            }
        });
    }

    /**
     * Reports a screenshot uploaded to the picture storage, with params: bucket, capacity,
     * pic_name, device_auto_id, channel_id, store_id, visit_time (ms), type ("1" live, "0"
     * playback), pic_type. callback hears the picture's id on the server.
     */
    public void requestUploadShotPic(Map<String, String> params, final IUploadPicCallback<String> callback) {
        mNetwork.request("picture/report", params, new TypeToken<UploadPicEntity>() {
        }, new HttpRequest.RequestListener<UploadPicEntity>() {
            @Override
            public void onRequestSuccess(UploadPicEntity entity) {
                // A reply without data gives "" as the picture id rather than null or a failure.
                callback.onUploadPicSuccess(entity.getData() != null ? entity.getData().getPic_id() : "");
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onUploadPicFailed(error);
            }
        });
    }

    /** What a device can do (its model's function numbers: 4 pan/tilt, 9 zoom). */
    public void requestDeviceFunction(String deviceAutoID, final BaseIF<DeviceFunctionEntity> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_auto_id", deviceAutoID);
        mNetwork.request("device/function", params, new TypeToken<DeviceFunctionEntity>() {
        }, new HttpRequest.RequestListener<DeviceFunctionEntity>() {
            @Override
            public void onRequestSuccess(DeviceFunctionEntity entity) {
                // The whole entity is passed on, without conversion.
                callback.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * A token for a link through which a channel can be watched live for expiresSeconds (whole
     * seconds, in text) from now.
     */
    public void requestVideoShareToken(String device_auto_id, String channel_id, String expiresSeconds,
                                       final BaseIF<VideoShareTokenEnity> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_auto_id", device_auto_id);
        params.put("channel_id", channel_id);
        // The lifetime is sent as the text given, without checking it.
        params.put("expires", expiresSeconds);
        mNetwork.request("video/share", params, new TypeToken<VideoShareTokenEnity>() {
        }, new HttpRequest.RequestListener<VideoShareTokenEnity>() {
            @Override
            public void onRequestSuccess(VideoShareTokenEnity entity) {
                // The whole entity is passed on. Its token and expiry time in epoch seconds are
                // read from data, which can be null if the reply lacks it.
                callback.onSuccess(entity);
            }

            @Override
            public void onRequestFailed(VolleyEntity error) {
                callback.onFailed(error);
            }
        });
    }

    /** A reply whose data is a list of rows of text fields. */
    static class MapListEntity extends BaseEntity {
        /**
         * The reply's list of rows, each a map of field name to text. It may be absent from the
         * reply.
         */
        private List<Map<String, String>> data;

        List<Map<String, String>> getRows() {
            // Never returns null. An absent list yields a fresh empty list, so callers can loop
            // without checks, but anything added to that empty list is not kept.
            return data != null ? data : new ArrayList<Map<String, String>>();
        }
    }
}
