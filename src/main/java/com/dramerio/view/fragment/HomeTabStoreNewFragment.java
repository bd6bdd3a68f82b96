/*
 * Shows the home tab's store list in pages of up to 30 stores, each with its camera channels and
 * their online state, sorted into letter blocks with a side bar and a sticky letter title. A load
 * starts in readStoreList, which queries stores by area, group, collect flag and search text,
 * takes the next page of ids through getRequestStoreId and asks CStoreManager for that page's
 * channels. onStoreChannelSuccess then adds stores with and without channels to allStoreInfoList,
 * shows the list and requests camera status, whose reply marks channels online and applies the
 * chosen all/online/offline filter again. Pull-down refresh asks again for camera status of every
 * page loaded so far, and pull-up loads the next page. Changing city, group, collect toggle or
 * search text, or a detail screen returning RESULT_OK, resets paging and the cached rows and then
 * reloads.
 */
package com.dramerio.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.StoreDetailNewActivity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.DeviceStatusAdapter;
import com.dramerio.view.adapter.StoreModuleAdapter;
import com.dramerio.view.dialog.StorePhoneDialog;
import com.dramerio.view.entity.DeviceStatus;
import com.dramerio.view.view.LoginEditText;
import com.dramerio.view.view.SearchEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for list scrolling, pull refresh, the side bar, adapter row taps, the
 * search box and the collect, channel and camera replies from CStoreManager, so all of these
 * callbacks share the fields below.
 */
public class HomeTabStoreNewFragment extends BaseFragment implements
        AbsListView.OnScrollListener, View.OnClickListener, LetterSideBarView.OnTouchLetterListener,
        StoreModuleAdapter.OnClickStoreListener, TextWatcher, PullToRefreshListView.OnRefreshListener,
        PullToRefreshListView.OnRefreshDistanceListener,
        LoginEditText.OnEditClickListener, AdapterView.OnItemClickListener,
        IStoreCollectStateCallback<String>,
        IStoreCameraCallback<List<IStoreCamera>>,
        IStoreChannelCallback<List<IStoreChannel>> {

    /**
     * Host activity, cast in initUI; it owns the loading view and the popup that onRefresh and the
     * camera callbacks update.
     */
    private HomeTabActivity mActivity;

    private PullToRefreshListView mRefreshListView;
    private StoreModuleAdapter mStoreModuleAdapter;
    /**
     * Sticky letter title drawn over the list; onScroll and onRefreshDistance move it by changing
     * its top margin.
     */
    private TextView mTvListTitle;
    private LetterSideBarView mLsbSortView;

    private ImageView mIvFilter;
    private ImageView mIvCollect;

    private StorePhoneDialog mPhoneDialog;
    private InputMethodManager mInputMethodManager;
    private SearchEditText mSearchEditText;
    /**
     * Set after a side bar touch so the next onScroll only sets the title letter and skips the
     * push-up logic; that onScroll clears it.
     */
    private boolean mIsExecuteTouch = false;
    /**
     * First visible position seen by the last onScroll; used to detect a change of row and to pick
     * the title letter after a display.
     */
    private int mLastFirstVisibleItem;

    /**
     * When true the store query asks only for collected stores; the collect icon toggles it.
     */
    private boolean mIsFlag = false;

    /**
     * Store id of the collect or uncollect request in flight, read by the success callbacks to
     * update that row; a second tap before the reply replaces it.
     */
    private String mCollectStoreID;

    /**
     * Area and group filters passed to every store query; each is set on its own and setting one
     * does not clear the other.
     */
    private String mAreaID = null;
    private String mGroupID = null;
    /**
     * True until the first pull-down refresh, which tells the host popup about it once and then
     * clears it.
     */
    private boolean mIsFirst = true;
    /**
     * Lets the first successful query fill storeList; later queries keep it unless it is still
     * null.
     */
    private boolean isFirstRequest = true;
    private TextView tvFilterDeviceOnLineStatus;
    /**
     * Filter choices built in initDeviceStatus; currentDeviceStatus is the last one picked and
     * stays null until the user picks one.
     */
    private List<DeviceStatus> deviceStatusList;
    private DeviceStatus currentDeviceStatus;
    /**
     * All store ids handed out by getRequestStoreId since the last reset; only the log text in
     * batchesRequestByStoreId uses them.
     */
    private List<String> refreshStoreIdList = new ArrayList<String>();
    /**
     * One comma-terminated id string per loaded page, kept so a pull-down refresh can request
     * camera status again page by page.
     */
    private List<String> batchesStoreId = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews and hideSoftInputFromWindow both call this manager, so it must be set before
        // they run.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Receives the comma-terminated page ids from getRequestStoreId. An empty string means no
     * stores are left, so the loading view is hidden and the load-more state is ended. Otherwise
     * the trailing comma is cut, so "a,b," becomes "a,b", and the channels of those stores are
     * requested with this fragment as callback.
     */
    private void requestStoreChannelList(String id) {
        L.i("hb-4", "请求门店id：" + id);
        if (TextUtils.isEmpty(id)) {
            mActivity.hideViewStubLoading();
            mRefreshListView.loadmoreFinish(2);
        } else {
            CStoreManager.getInstance().requestStoreChannel(id.substring(0, id.length() - 1), this);
        }
    }

    /**
     * Store base data from which getStoreList and getEmptyDeviceStoreList build list rows; a store
     * missing here never gets a row.
     */
    private List<IStoreList> storeList;
    /**
     * Rows loaded so far across pages; displayStoreInfo sorts it in place and the online filters
     * copy from it.
     */
    private List<IStoreList2> allStoreInfoList;
    /**
     * Full result of the latest query; it is shown as it is when a page returns no channels.
     */
    private List<IStoreList2> currentQueryStoreList;
    /**
     * Ids of the page now being loaded; getStoreList removes each id that has a channel, so the
     * ids left are the stores without channels.
     */
    private List<String> currentLoadStoreIdList = new ArrayList<String>();

    /**
     * Index in the query result where the next page starts; getRequestStoreId advances it and
     * resetStore sets it back to 0.
     */
    private int currentIndex = 0;
    /**
     * Largest number of stores asked for in one channel request.
     */
    private final int PAGE_SIZE = 30;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hometab_store_new;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The host must be a HomeTabActivity, or this cast throws.
        mActivity = (HomeTabActivity) act;
        initViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before the first load so the channel callback always has a list to add to.
        allStoreInfoList = new ArrayList<>();
        fillAdapter();
        mActivity.showViewStubLoading();
        readStoreList();
        initDeviceStatus();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        registListener();
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrl_store_listview);
        mRefreshListView.setCanPullUpAndDowm(true, true,true);
        mTvListTitle = (TextView) v.findViewById(R.id.tv_store_title);
        mLsbSortView = (LetterSideBarView) v.findViewById(R.id.lsbv_store_sidebarview);
        mIvFilter = (ImageView) v.findViewById(R.id.iv_store_filter);
        mIvCollect = (ImageView) v.findViewById(R.id.iv_store_collect);
        mSearchEditText = (SearchEditText) v.findViewById(R.id.set_store_search);
        // Keeps the keyboard hidden when the screen opens.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        // The title stays hidden until displayStoreInfo shows it for a non-empty list.
        mTvListTitle.setVisibility(View.GONE);

        tvFilterDeviceOnLineStatus = (TextView) v.findViewById(R.id.tvFilterDeviceOnLineStatus);
    }

    private void fillAdapter() {
        mStoreModuleAdapter = new StoreModuleAdapter(mActivity);
        mRefreshListView.setAdapter(mStoreModuleAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnScrollListener(this);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mLsbSortView.setOnTouchLetterListener(this);
        mStoreModuleAdapter.setOnClickStoreListener(this);
        mIvFilter.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mSearchEditText.setOnEditClickListener(this);
        mSearchEditText.addTextChangedListener(this);

        tvFilterDeviceOnLineStatus.setOnClickListener(this);
    }

    /**
     * After new rows are set, the side bar's letter set and its highlighted letter at the current
     * first visible row are updated from the adapter.
     */
    private void updateAdapter(List<IStoreList2> storeList2s) {
        mStoreModuleAdapter.updateAdapter(storeList2s);
        mLsbSortView.updateSortLetterList(mStoreModuleAdapter.isShowLetter());
        mLsbSortView.updateSortLetterCircle(mStoreModuleAdapter.getSortLetter(mLastFirstVisibleItem));
    }

    private void updateCollectView() {
        // Shows the collected or uncollected icon to match mIsFlag.
        mIvCollect.setImageResource(mIsFlag ? R.drawable.icon_store_detail_collect_new : R.drawable.icon_store_detail_uncollect_new);
    }

    /**
     * 根据城市更新列表
     *
     * @param areaID
     */
    public void updateStoreListByCity(String areaID) {
        // Paging, page batches, adapter rows and cached rows are all cleared before the reload, so
        // rows of the old area do not mix with the new ones; the group filter is kept.
        L.i("hb-2", "当前城市id：" + areaID);
        mAreaID = areaID;
        resetStore();
        mStoreModuleAdapter.clearData();
        if (null != allStoreInfoList) allStoreInfoList.clear();
        mActivity.showViewStubLoading();
        readStoreList();
    }

    /**
     * Starts paging again from index 0 and drops the ids of earlier pages, so a later pull-down
     * refresh only covers pages loaded after the reset. currentLoadStoreIdList is left alone
     * because getRequestStoreId clears it for each page.
     */
    private void resetStore() {
        setCurrentIndex(0);
        refreshStoreIdList.clear();
        if (null!=batchesStoreId) {
            batchesStoreId.clear();
        }
    }

    /**
     * 根据群组更新列表
     *
     * @param groupID
     */
    public void updateStoreListByGroup(String groupID) {
        // Same reset and reload as updateStoreListByCity, but for the group filter; the area
        // filter is kept.
        L.i("hb-2", "当前层级id：" + groupID);
        mGroupID = groupID;
        resetStore();
        mStoreModuleAdapter.clearData();
        if (null != allStoreInfoList) allStoreInfoList.clear();
        mActivity.showViewStubLoading();
        readStoreList();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow() {
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Pull-down makes no new store query; it only asks again for camera status of pages
        // already loaded. The first time, the host popup is updated with true and mIsFirst is
        // cleared, so later camera replies pass false.
        mTvListTitle.setVisibility(View.GONE);
        if (mIsFirst) {
            mActivity.updatePopupWindow(mIsFirst);
            mIsFirst = false;
        }
        batchesRequestByStoreId();
    }

    /**
     * Sends one camera status request per stored page batch, each with its trailing comma cut:
     * with pages "a,b," and "c," loaded, requests go out for "a,b" and "c". With no batches the
     * refresh is ended at once, since no reply would come to end it. Each reply calls
     * refreshFinish itself.
     */
    private void batchesRequestByStoreId() {
        if (null==batchesStoreId) return;
        int len = batchesStoreId.size();
        if (len == 0) mRefreshListView.refreshFinish(0);
        L.i("hb-5", "所有门店id：" + getAllRefreshStoreId());
        for (int i = 0; i < len; i++) {
            if (!TextUtils.isEmpty(batchesStoreId.get(i))) {
                L.i("hb-5", "分批请求门店id：" + batchesStoreId.get(i).substring(0, batchesStoreId.get(i).length() - 1));
                refreshChannelStatus(batchesStoreId.get(i).substring(0, batchesStoreId.get(i).length() - 1));
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        // Pull-up runs the same query again and takes the next page from currentIndex; rows
        // already cached are kept and new ones are added.
        readStoreList();
    }

    @Override
    public void onRefreshDistance(float distanceY) {
        // Moves the title down by the pull distance so it follows the list while it is dragged.
        MarginLayoutParams lp = (MarginLayoutParams) mTvListTitle.getLayoutParams();
        lp.topMargin = (int) distanceY;
        mTvListTitle.setLayoutParams(lp);
    }

    private void displayStoreInfo(List<IStoreList2> listCStoreList2) {
        // Sorts the given list in place, so when it is allStoreInfoList the cache itself stays
        // sorted for later pages and filters.
        Collections.sort(listCStoreList2, comparator);
        updateAdapter(listCStoreList2);

        // The title letter is set after 1250 ms from the row at mLastFirstVisibleItem, and the
        // title is hidden if the adapter is empty; new Handler() posts to the looper of the
        // calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(mLastFirstVisibleItem));
                mTvListTitle.setVisibility(mStoreModuleAdapter.getCount() != 0 ? View.VISIBLE : View.GONE);
            }
        }, 1250);

        mRefreshListView.refreshFinish(0);
    }

    @Override
    public void onTouchLetterChanged(String letter) {
        // Only the first char of letter is used, so it must not be empty. convertLetterS2P returns
        // -1 when no row has that letter, and then the list does not move.
        int position = mStoreModuleAdapter.convertLetterS2P(letter.charAt(0));
        if (-1 != position) mRefreshListView.setSelection(position);

        mIsExecuteTouch = true;
        hideSoftInputFromWindow();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hides the keyboard as soon as the user starts dragging the list.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) hideSoftInputFromWindow();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsExecuteTouch) {
            // After a side bar jump, the title takes the letter of the row after firstVisibleItem,
            // and the push-up logic is skipped this once.
            mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(firstVisibleItem + 1));
            mIsExecuteTouch = false;
        } else {
            // On a new first row the title goes back to its top place, and both the title and the
            // side bar circle take that row's letter.
            if (firstVisibleItem != mLastFirstVisibleItem) {
                MarginLayoutParams lp = (MarginLayoutParams) mTvListTitle.getLayoutParams();
                lp.topMargin = 0;
                mTvListTitle.setLayoutParams(lp);
                mTvListTitle.setText(mStoreModuleAdapter.getSortLetter(firstVisibleItem));
                mLsbSortView.updateSortLetterCircle(mStoreModuleAdapter.getSortLetter(firstVisibleItem));
            }

            mLastFirstVisibleItem = firstVisibleItem;
            // True when the row after the first visible one starts a new letter block, because
            // mapping it to its letter and back gives the same position. The title is then pushed
            // up by as much as the first child's bottom sits above the title height: height 40 and
            // bottom 25 give topMargin -15, so the next block seems to push the title out; a
            // bottom of 40 or more puts the margin back to 0.
            if (mStoreModuleAdapter.convertLetterS2P(mStoreModuleAdapter.convertLetterP2S(firstVisibleItem + 1)) == firstVisibleItem + 1) {
                View childView = view.getChildAt(0);
                if (null != childView) {
                    int titleHeight = mTvListTitle.getHeight();
                    int bottom = childView.getBottom();
                    MarginLayoutParams lp = (MarginLayoutParams) mTvListTitle.getLayoutParams();
                    if (bottom < titleHeight) {
                        lp.topMargin = bottom - titleHeight;
                    } else {
                        lp.topMargin = 0;
                    }
                    mTvListTitle.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    public void onClickStoreChannel(IStoreList2 storeList2, IStoreChannel storeChannel) {
        skipPlayer(storeChannel, false);
    }

    /**
     * Opens the live player for one channel. A back time is set only when the channel has an
     * offline time, converted by DateUtils. The virtual flag comes from the channel's fictitious
     * flag, which getStoreList sets from the device flag.
     */
    private void skipPlayer(IStoreChannel storeChannel, boolean isFour) {
        Intent intent = new Intent(getActivity(), StorePlayerActivity.class);
        IStorePlayer sp = new CStorePlayer();
        sp.setChannelID(storeChannel.getChannelID());
        sp.setStoreID(storeChannel.getStoreId());
        sp.setDeviceAutoID(storeChannel.getDeviceAutoId());
        sp.setRealtime(true);
        if (!TextUtils.isEmpty(storeChannel.getOffLineTime()))
            sp.setBackTime(DateUtils.getInstance().convertoDate(storeChannel.getOffLineTime()));
        L.i("hb-4", "是否虚拟设备：" + storeChannel.getFictitiousDevice());
        sp.setVirtual(storeChannel.getFictitiousDevice() ? true : false);
        intent.putExtra("IStorePlayer", sp);
        startActivityForResult(intent, 6);
    }

    @Override
    public void onClickStoreCollect(boolean isCollect, String storeID) {
        // The store id is kept until a success reply so that row can be updated; isCollect true
        // means the store is collected now, so a delete is sent, otherwise an add.
        mCollectStoreID = storeID;
        mActivity.showViewStubLoading();
        if (isCollect) {
            CStoreManager.getInstance().requestStoreCollectToDEL(storeID, this);
        } else {
            CStoreManager.getInstance().requestStoreCollectToADD(storeID, this);
        }
    }

    @Override
    public void onClickStorePhone(IStoreList2 storeList2) {
        // One dialog is created on first use and reused; its numbers are set from the tapped store
        // before each show.
        if (null == mPhoneDialog) mPhoneDialog = new StorePhoneDialog(mActivity);
        mPhoneDialog.addPhoneNumber(storeList2);
        mPhoneDialog.show();
    }

    @Override
    public void onClickStorePlayer(IStoreList2 storeList2) {
        // The four-view player opens by intent action only when the store has at least one
        // channel; otherwise a short toast is shown.
        if(null!=storeList2 && null!=storeList2.getChannelList()&&storeList2.getChannelList().size()>0)
        {
            Intent intent = new Intent("com.dramerio.view.activity.action.StorePlayerFourActivity");
            intent.putExtra("storeID", storeList2.getStoreId());
            startActivity(intent);
        }
        else
        {
            Toast.makeText(act, R.string.hometabstore_no,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickStoreDetail(IStoreList2 storeList2) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the store detail with its id, name and channel list, which is cast to Serializable
        // for the bundle. Request code 4 lets onActivityResult reload the list when the detail
        // returns RESULT_OK.
        IStoreList2 istore = mStoreModuleAdapter.getItem(position);

        Intent intent = new Intent(mActivity, StoreDetailNewActivity.class);
        intent.putExtra("store_id", istore.getStoreId());
        intent.putExtra("store_name", istore.getStoreName());

        Bundle bundle = new Bundle();
        bundle.putSerializable("key_is_channle_list",
                (Serializable) istore.getChannelList());
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onStoreCollectADDSuccess(String requestID) {
        mActivity.hideViewStubLoading();
        // Marks the remembered store as collected in the adapter, then forgets its id.
        mStoreModuleAdapter.updateAdapter(mCollectStoreID, true);
        mCollectStoreID = null;

        Toast.makeText(mActivity, R.string.store_detail_collect_success,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectADDFailed(VolleyEntity future) {
        // On failure only the loading view is hidden and a toast shown; mCollectStoreID is kept
        // until the next tap replaces it.
        mActivity.hideViewStubLoading();
        Toast.makeText(mActivity, R.string.store_detail_collect_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELSuccess(String requestID) {
        mActivity.hideViewStubLoading();
        // Same as the add reply, but marks the row as not collected.
        mStoreModuleAdapter.updateAdapter(mCollectStoreID, false);
        mCollectStoreID = null;

        Toast.makeText(mActivity, R.string.store_detail_uncollect_success,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStoreCollectDELFailed(VolleyEntity future) {
        mActivity.hideViewStubLoading();
        Toast.makeText(mActivity, R.string.store_detail_uncollect_failed,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_store_filter) {
            // The filter icon opens another screen by intent action; it does not filter this list.
            startActivity(new Intent("com.dramerio.view.activity.action.UserHistoryActivity"));
        } else if (id == R.id.iv_store_collect) {
            // The collect flag flips, paging and cached rows are cleared, and readCollectStoreList
            // refreshes storeList from all stores before running the query with the new flag. The
            // icon switches at once, before any reply.
            mIsFlag = !mIsFlag;
            L.i("hb-2", "收藏状态：" + mIsFlag);
            mActivity.showViewStubLoading();
            resetStore();
            mStoreModuleAdapter.clearData();
            if (null != allStoreInfoList) allStoreInfoList.clear();
            readCollectStoreList();
            updateCollectView();
        } else if (id == R.id.tvFilterDeviceOnLineStatus) {
            // The online filter popup drops down under the tapped label.
            showPopupWindow(v);
        }
    }

    @Override
    public void onEditClick(View view) {
    }

    @Override
    public void onEditSearch(View view, String letter) {
        // The search key only hides the keyboard, since the query already runs on each text
        // change.
        hideSoftInputFromWindow();
    }

    @Override
    public void onEditDelete(View view) {
        // Clearing the text fires onTextChanged, which reloads the list with no search text.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change of the search text restarts paging and runs a new query with that text;
        // addIconDrawable gets true when the text is null or empty.
        mSearchEditText.addIconDrawable(s == null ? true : (s.length() == 0 ? true : false));
        resetStore();
        mStoreModuleAdapter.clearData();
        if (null != allStoreInfoList) allStoreInfoList.clear();
        mActivity.showViewStubLoading();
        readStoreList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1; only a detail screen closed with it reloads the list. The adapter rows
        // are not cleared here, so they stay until the reload shows the new rows.
        if (requestCode == 4 && resultCode == -1) {
            resetStore();
            if (null != allStoreInfoList) allStoreInfoList.clear();
            mActivity.showViewStubLoading();
            readStoreList();
        }
    }

    /**
     * 获取通道为空的门店
     */
    private List<IStoreList2> getEmptyDeviceStoreList(List<IStoreChannel> storeChannels) {
        // Builds rows with no channel list for stores of the current page that got no channels. It
        // relies on getStoreList having run first, since that removes every id with a channel from
        // currentLoadStoreIdList. Page ids a, b, c with channels only for a leave b and c, and
        // rows for b and c are made from storeList. Returns null when there are no channels or no
        // ids are left.
        List<IStoreList2> list = null;
        if (null == storeChannels || storeChannels.size() == 0) return null;
        if (null == currentLoadStoreIdList) return null;
        if (currentLoadStoreIdList.size() == 0) {
            return list;
        }
        list = new ArrayList<IStoreList2>();
        boolean isSuccess = false;
        for (IStoreList istore : storeList) {
            IStoreList2 iStoreObj = new CStoreList();
            for (String str : currentLoadStoreIdList) {
                if (TextUtils.isEmpty(istore.getStoreId()) || TextUtils.isEmpty(str))
                    continue;
                if (istore.getStoreId().equals(str)) {
                    isSuccess = true;
                    break;
                }
            }
            if (isSuccess) {
                iStoreObj.setStoreId(istore.getStoreId());
                iStoreObj.setStoreName(istore.getStoreName());
                iStoreObj.setSortLetter(istore.getSortLetter());
                iStoreObj.setStorePicture(istore.getStorePicture());
                iStoreObj.setStoreCode(istore.getStoreCode());
                iStoreObj.setProv(istore.getProv());
                iStoreObj.setCity(istore.getCity());
                iStoreObj.setArea(istore.getArea());
                iStoreObj.setShopowner(istore.getShoppowner());
                iStoreObj.setShopownerPhone(istore.getShoppownerPhone());
                iStoreObj.setStorePhone(istore.getStorePhone());
                iStoreObj.setStoreRemarks(istore.getStoreRemarks());
                iStoreObj.setAddress(istore.getAddress());
                iStoreObj.setMeasure(istore.getMeasure());
                iStoreObj.setCreateTime(istore.getCreateTime());
                iStoreObj.setLastupTime(istore.getLastUpTime());
                iStoreObj.setIsCollect(istore.getIsCollect());
                list.add(iStoreObj);
            }
            // Reset for the next store, since the inner loop sets the flag.
            isSuccess = false;
        }
        return list;
    }


    /**
     * 设置通道为空的门店id
     *
     * @param storeId
     */
    private void setEmptyStore(String storeId) {
        // Removes every copy of storeId from the page ids through the iterator, which allows
        // removing while looping without a ConcurrentModificationException.
        if (null == storeId || TextUtils.isEmpty(storeId)) return;
        if (null == currentLoadStoreIdList) return;
        if (currentLoadStoreIdList.size() == 0) return;
        Iterator<String> sListIterator = currentLoadStoreIdList.iterator();
        while (sListIterator.hasNext()) {
            String item = sListIterator.next();
            if (item.equals(storeId))
                sListIterator.remove();
        }
    }

    /**
     * 包装门店id、门店名称以及对应的全部通道信息
     *
     * @param storeChannels
     * @return
     */
    private List<IStoreList2> getStoreList(List<IStoreChannel> storeChannels) {
        // For each store in storeList, copies that store's channels into new channel objects and
        // keeps the store only when it got at least one. Every copy starts offline until a camera
        // reply sets its real state. Each channel's store id is also removed from
        // currentLoadStoreIdList along the way. Returns null when there are no channels.
        List<IStoreList2> listCStoreList2 = null;
        if (null == storeChannels || storeChannels.size() == 0) return null;
        listCStoreList2 = new ArrayList<IStoreList2>();
        for (IStoreList istore : storeList) {
            IStoreList2 iStoreObj = new CStoreList();
            List<IStoreChannel> storeChannelList = new ArrayList<IStoreChannel>();
            for (IStoreChannel storeChannel : storeChannels) {
                setEmptyStore(storeChannel.getStoreId());
                if (istore.getStoreId().equals(storeChannel.getStoreId())) {
                    IStoreChannel iStoreChannel = new CStoreChannel();
                    iStoreChannel.setStoreId(storeChannel.getStoreId());
                    iStoreChannel.setDeviceAutoId(storeChannel.getDeviceAutoId());
                    iStoreChannel.setOnLine(false);
                    iStoreChannel.setOffLineTime(storeChannel.getOffLineTime());
                    iStoreChannel.setPropertyId(storeChannel.getPropretyId());
                    iStoreChannel.setPropertyName(storeChannel.getPropertyName());
                    iStoreChannel.setUpLoadRate(storeChannel.getUpLoadRate() + "");
                    iStoreChannel.setDevicePicUrl(storeChannel.getDevicePicUrl());
                    iStoreChannel.setLastUpTime(storeChannel.getLastUpTime());
                    iStoreChannel.setAlias(storeChannel.getAlias());
                    iStoreChannel.setChannelID(storeChannel.getChannelID());
                    // The device flag is stored both as "1"/"0" text and as the fictitious flag
                    // that skipPlayer reads.
                    iStoreChannel.setDeviceFlag(storeChannel.isDeviceFlag() ? "1" : "0");
                    iStoreChannel.setFictitiousDevice(storeChannel.isDeviceFlag());
                    iStoreChannel.setDeviceType(storeChannel.getDeviceType());
                    storeChannelList.add(iStoreChannel);
                }
            }
            if (null != storeChannelList && storeChannelList.size() > 0 && istore.getStoreId().equals(storeChannelList.get(0).getStoreId())) {
                iStoreObj.setStoreId(istore.getStoreId());
                iStoreObj.setStoreName(istore.getStoreName());
                iStoreObj.setSortLetter(istore.getSortLetter());
                iStoreObj.setStorePicture(istore.getStorePicture());
                iStoreObj.setStoreCode(istore.getStoreCode());
                iStoreObj.setProv(istore.getProv());
                iStoreObj.setCity(istore.getCity());
                iStoreObj.setArea(istore.getArea());
                iStoreObj.setShopowner(istore.getShoppowner());
                iStoreObj.setShopownerPhone(istore.getShoppownerPhone());
                iStoreObj.setStorePhone(istore.getStorePhone());
                iStoreObj.setStoreRemarks(istore.getStoreRemarks());
                iStoreObj.setAddress(istore.getAddress());
                iStoreObj.setMeasure(istore.getMeasure());
                iStoreObj.setCreateTime(istore.getCreateTime());
                iStoreObj.setLastupTime(istore.getLastUpTime());
                iStoreObj.setIsCollect(istore.getIsCollect());
                iStoreObj.setChannelList(storeChannelList);
                listCStoreList2.add(iStoreObj);
            }
        }
        return listCStoreList2;
    }

    private void refreshDeviceStatus(List<IStoreCamera> storeCameras) {
        // Applies a camera reply to the cached rows. A channel matches a camera by device auto id
        // and takes its offline time; it is online when the camera channel with the same channel
        // id has a status other than "0". Channels are changed in place, so filtered copies that
        // share them see the change.
        if (null == allStoreInfoList || allStoreInfoList.size() <= 0 || null == storeCameras || storeCameras.size() <= 0) return;
        boolean isRefresh = false;
        for (IStoreList2 storeList2 : allStoreInfoList) {
            if (storeList2.getChannelList() != null && storeList2.getChannelList().size() > 0) {
                for (IStoreChannel storeChannel : storeList2.getChannelList()) {
                    for (IStoreCamera storeCamera : storeCameras) {
                        if (TextUtils.isEmpty(storeChannel.getDeviceAutoId()) || TextUtils.isEmpty(storeCamera.getDeviceAutoId()))
                            continue;
                        if (storeChannel.getDeviceAutoId().equals(storeCamera.getDeviceAutoId())) {
                            storeChannel.setOffLineTime(storeCamera.getOffLineTime());
                            for (StoreCameraEntity.StoreCameraChannel storeCameraChannel : storeCamera.getChannel()) {
                                if (storeChannel.getChannelID().equals(storeCameraChannel.getChannel_id())) {
                                    storeChannel.setOnLine(!storeCameraChannel.getStatus().equals("0"));
                                    isRefresh = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Applies the chosen filter again, which does nothing while none has been picked;
        // notifyDataSetChanged runs only if some channel matched.
        setStoreListData(currentDeviceStatus);
        if (isRefresh) {
            mStoreModuleAdapter.notifyDataSetChanged();
        }
    }

    private void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    private int getCurrentIndex() {
        return this.currentIndex;
    }

    private void readStoreList() {
        // Runs the query with the current search text.
        readStoreList(mSearchEditText.getText().toString());
    }

    private List<IStoreList> getStoreListByIStoreList2(List<IStoreList2> resultList) {
        // Copies query rows to plain store entries for storeList, branch code included. A null or
        // empty result gives null, which makes the next query try again to fill storeList.
        List<IStoreList> list = null;
        if (null == resultList || resultList.size() <= 0) return list;
        list = new ArrayList<IStoreList>();
        for (IStoreList2 iStoreList2 : resultList) {
            IStoreList iStoreList = new CStoreList();
            iStoreList.setStoreId(iStoreList2.getStoreId());
            iStoreList.setStoreName(iStoreList2.getStoreName());
            iStoreList.setSortLetter(iStoreList2.getSortLetter());
            iStoreList.setStorePicture(iStoreList2.getStorePicture());
            iStoreList.setStoreCode(iStoreList2.getStoreCode());
            iStoreList.setProv(iStoreList2.getProv());
            iStoreList.setCity(iStoreList2.getCity());
            iStoreList.setArea(iStoreList2.getArea());
            iStoreList.setShopowner(iStoreList2.getShoppowner());
            iStoreList.setShopownerPhone(iStoreList2.getShoppownerPhone());
            iStoreList.setStorePhone(iStoreList2.getStorePhone());
            iStoreList.setStoreRemarks(iStoreList2.getStoreRemarks());
            iStoreList.setAddress(iStoreList2.getAddress());
            iStoreList.setMeasure(iStoreList2.getMeasure());
            iStoreList.setCreateTime(iStoreList2.getCreateTime());
            iStoreList.setLastupTime(iStoreList2.getLastUpTime());
            iStoreList.setBranchCode(iStoreList2.getBranchCode());
            iStoreList.setIsCollect(iStoreList2.getIsCollect());
            list.add(iStoreList);
        }
        return list;
    }

    private void readStoreList(final String input) {
        // Every store query goes through here, using the area, group, collect flag and text as
        // they are at call time; the reply drives paging.
        CStoreManager.getInstance().queryStoreListWithChannel(mAreaID, mGroupID, mIsFlag, input, new IStoreListCallback<List<IStoreList2>>() {

            @Override
            public void onStoreListSuccess(List<IStoreList2> resultList) {
                L.i("hb-2", "从db中查询门店 areaID=" + mAreaID + " mGroupID=" + mGroupID + " mIsFlag=" + mIsFlag + " storeName=" + input);
                // storeList is captured from the first query result that has stores. Later area,
                // group or search queries do not replace it; readCollectStoreList does.
                if (isFirstRequest || null == storeList) {
                    storeList = getStoreListByIStoreList2(resultList);
                    isFirstRequest = false;
                }
                currentQueryStoreList = resultList;
                if (null != resultList) {
                    L.i("hb-2", "查询出门店：" + resultList.size());
                }
                // Takes the next page of ids from the result and asks for their channels; an empty
                // page string ends the load.
                requestStoreChannelList(getRequestStoreId(resultList));
            }

            @Override
            public void onStoreListFailed(VolleyEntity future) {
                L.i("hb-2", "查询失败");
                mActivity.hideViewStubLoading();
            }
        });
    }

    private void readCollectStoreList() {
        // Queries all stores with no area, group, collect or text filter to replace storeList,
        // then runs the normal query with the current filters, so rows can be built for any store
        // the new query returns.
        CStoreManager.getInstance().queryStoreListWithChannel("", "", false, "", new IStoreListCallback<List<IStoreList2>>() {

            @Override
            public void onStoreListSuccess(List<IStoreList2> resultList) {
                if (null != resultList) {
                    L.i("hb-2", "刷新所有门店：" + resultList.size());
                }
                storeList = getStoreListByIStoreList2(resultList);
                readStoreList();
            }

            @Override
            public void onStoreListFailed(VolleyEntity future) {
                L.i("hb-2", "刷新所有门店失败");
                mActivity.hideViewStubLoading();
            }
        });
    }

    /**
     * 获取门店id
     *
     * @param searchStoreList
     * @return
     */
    private String getRequestStoreId(List<IStoreList2> searchStoreList) {
        // Takes the next page from currentIndex and returns its ids, each followed by a comma.
        // With fewer than PAGE_SIZE results every remaining id is taken; otherwise the loop stops
        // after PAGE_SIZE. E.g. 70 results give pages 0..29, 30..59 and 60..69, and a fourth call
        // returns an empty string. The page ids replace currentLoadStoreIdList and are added to
        // refreshStoreIdList.
        if (null == searchStoreList || searchStoreList.size() == 0) return "";
        // A null or empty result returns above, leaving the previous page's ids in place.
        if (null != currentLoadStoreIdList) currentLoadStoreIdList.clear();
        StringBuilder sb = new StringBuilder();
        int size = searchStoreList.size();
        int count = 0;
        for (int i = getCurrentIndex(); i < size; i++) {
            if (size >= PAGE_SIZE && count >= PAGE_SIZE) {
                if (count >= PAGE_SIZE) {
                    break;
                }
            } else {
                sb.append(searchStoreList.get(i).getStoreId() + ",");
            }
            if (!currentLoadStoreIdList.contains(searchStoreList.get(i).getStoreId()))
                currentLoadStoreIdList.add(searchStoreList.get(i).getStoreId());
            if (!refreshStoreIdList.contains(searchStoreList.get(i).getStoreId()))
                refreshStoreIdList.add(searchStoreList.get(i).getStoreId());
            count++;
            setCurrentIndex(i + 1);
        }
        // An empty page and a page string already stored are skipped, so a repeated page does not
        // double the refresh requests.
        if (!batchesStoreId.contains(sb.toString()) && !TextUtils.isEmpty(sb)) batchesStoreId.add(sb.toString());
        L.i("hb-4", "请求通道门店id：" + sb);
        return sb.toString();
    }

    private String getAllRefreshStoreId() {
        // Joins all loaded ids with commas and no trailing comma, so a and b give "a,b"; only the
        // refresh log uses it.
        if (null == refreshStoreIdList || refreshStoreIdList.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (String item : refreshStoreIdList) {
            sb.append(item + ",");
        }
        return (null != sb && sb.length() > 0) ? sb.substring(0, sb.length() - 1) : "";
    }


    private List<IStoreList2> getStoreListByOnLineStatus(boolean isOnLine) {
        // Builds copies of the cached rows holding only the channels whose online state equals
        // isOnLine, leaving out stores with no such channel and stores without channels. The
        // channel objects are shared, not copied. Returns null when nothing is cached.
        List<IStoreList2> listCStoreList2 = null;
        if (null == allStoreInfoList || allStoreInfoList.size() == 0) return null;
        listCStoreList2 = new ArrayList<>();
        for (IStoreList2 iStoreList2 : allStoreInfoList) {
            if (iStoreList2.getChannelList() != null && iStoreList2.getChannelList().size() > 0) {
                IStoreList2 iStoreObj = new CStoreList();
                iStoreObj.setStoreName(iStoreList2.getStoreName());
                iStoreObj.setSortLetter(iStoreList2.getSortLetter());
                iStoreObj.setStorePicture(iStoreList2.getStorePicture());
                iStoreObj.setStoreCode(iStoreList2.getStoreCode());
                iStoreObj.setProv(iStoreList2.getProv());
                iStoreObj.setCity(iStoreList2.getCity());
                iStoreObj.setArea(iStoreList2.getArea());
                iStoreObj.setShopowner(iStoreList2.getShoppowner());
                iStoreObj.setShopownerPhone(iStoreList2.getShoppownerPhone());
                iStoreObj.setStorePhone(iStoreList2.getStorePhone());
                iStoreObj.setStoreRemarks(iStoreList2.getStoreRemarks());
                iStoreObj.setAddress(iStoreList2.getAddress());
                iStoreObj.setMeasure(iStoreList2.getMeasure());
                iStoreObj.setCreateTime(iStoreList2.getCreateTime());
                iStoreObj.setLastupTime(iStoreList2.getLastUpTime());
                iStoreObj.setIsCollect(iStoreList2.getIsCollect());
                iStoreObj.setStoreId(iStoreList2.getStoreId());
                List<IStoreChannel> iStoreChannelList = new ArrayList<>();
                for (IStoreChannel channel : iStoreList2.getChannelList()) {
                    if (channel.isOnLine() == isOnLine) iStoreChannelList.add(channel);
                }
                if (null != iStoreChannelList && iStoreChannelList.size() > 0) {
                    iStoreObj.setChannelList(iStoreChannelList);
                    listCStoreList2.add(iStoreObj);
                }
            }
        }
        return listCStoreList2;
    }

    /**
     * 获取请求门店设备状态
     *
     * @param channelList
     * @return
     */
    private String getChannelStoreId(List<IStoreChannel> channelList) {
        // Lists each store id of the channel reply once, in first-seen order, joined with commas
        // and no trailing comma: channels of stores a, a, b give "a,b". Empty store ids are
        // skipped, and an empty result gives an empty string, which refreshChannelStatus treats as
        // an error.
        if (null == channelList || channelList.size() == 0) return "";
        List<String> getRequestStoreId = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (IStoreChannel iStoreChannel : channelList) {
            if (!TextUtils.isEmpty(iStoreChannel.getStoreId()) && !getRequestStoreId.contains(iStoreChannel.getStoreId())) {
                getRequestStoreId.add(iStoreChannel.getStoreId());
                sb.append(iStoreChannel.getStoreId() + ",");
            }
        }
        getRequestStoreId.clear();
        L.i("hb-2", "请求设备状态门店id：" + sb);
        return (null != sb && sb.length() > 0) ? sb.substring(0, sb.length() - 1) : "";
    }

    private void refreshChannelStatus(String id) {
        // An empty id shows a toast and ends the refresh; otherwise camera status is requested
        // with this fragment as callback.
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(mActivity, R.string.store_id_empty, Toast.LENGTH_SHORT).show();
            mRefreshListView.refreshFinish(0);
        } else {
            CStoreManager.getInstance().requestStoreCamera(id, this);
        }
    }

    @Override
    public void onStoreChannelSuccess(List<IStoreChannel> channelList) {
        L.i("hb-2", "通道列表请求成功!");
        mActivity.hideViewStubLoading();
        // The camera request is sent before the rows are built, and its reply changes
        // allStoreInfoList in place. getStoreList must run before getEmptyDeviceStoreList because
        // it removes from currentLoadStoreIdList every id that has a channel, leaving only the
        // stores without channels.
        if (channelList != null && channelList.size() > 0) {
            L.i("hb-2", "通道列表大小：" + channelList.size());
            refreshChannelStatus(getChannelStoreId(channelList));
            allStoreInfoList.addAll(getStoreList(channelList));
            List<IStoreList2> list = getEmptyDeviceStoreList(channelList);
            if (null!=list && list.size()>0) {
                allStoreInfoList.addAll(list);
            }
        } else {
            // With no channels for the page, the whole latest query result is added as it is,
            // without channel lists.
            if (currentQueryStoreList != null && currentQueryStoreList.size() > 0) {
                L.i("hb-2", "通道列表为空..");
                allStoreInfoList.addAll(currentQueryStoreList);
            }
        }
        // The whole cache is shown, not only this page and without the chosen online filter, until
        // a camera reply applies the filter again.
        displayStoreInfo(allStoreInfoList);
    }

    @Override
    public void onStoreChannelFailed(VolleyEntity future) {
        // 请求通道列表失败
        L.i("hb-2", "通道列表请求失败!");
        // Only the loading view is hidden; the list and paging stay as they were.
        mActivity.hideViewStubLoading();
    }

    @Override
    public void onStoreCameraSuccess(List<IStoreCamera> cameras) {
        // Ends the refresh and updates the host popup with mIsFirst before applying the status.
        mRefreshListView.refreshFinish(0);
        mActivity.updatePopupWindow(mIsFirst);
        refreshDeviceStatus(cameras);
        L.i("hb-2", "摄像头状态请求成功!");
    }

    @Override
    public void onStoreCameraFailed(VolleyEntity future) {
        // 请求设备状态失败
        L.i("hb-2", "摄像头状态请求失败!");
        // The refresh is ended on failure too, so the pull indicator closes either way.
        mActivity.updatePopupWindow(mIsFirst);
        mRefreshListView.refreshFinish(0);
    }

    private void empty(){
        // Shows a centered toast, clears the adapter and hides the title while keeping its space.
        Toast toast = Toast.makeText(mActivity, R.string.no_channel, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        mStoreModuleAdapter.clearData();
        mTvListTitle.setVisibility(View.INVISIBLE);
    }

    Comparator<IStoreList2> comparator = new Comparator<IStoreList2>() {
        @Override
        public int compare(IStoreList2 obj1, IStoreList2 obj2) {
            // Orders stores by sort letter, so each letter forms one block for the side bar and
            // the sticky title. Stores with an empty letter are placed last.
            if (!TextUtils.isEmpty(obj1.getSortLetter()) && (!TextUtils.isEmpty(obj2.getSortLetter()))) {
                // Plain String compareTo, so the order follows char codes and upper case comes
                // before lower case.
                return obj1.getSortLetter().compareTo(obj2.getSortLetter());
            } else {
                if (TextUtils.isEmpty(obj1.getSortLetter()) == TextUtils.isEmpty(obj2.getSortLetter())) return 0;
                return TextUtils.isEmpty(obj1.getSortLetter()) ? 1 : -1;
            }
        }

    };

    /**
     * Builds the three filter choices; codes 1, 2 and 3 are the values that setText and
     * setStoreListData switch on, and any other code is ignored there.
     */
    private void initDeviceStatus() {
        deviceStatusList = new ArrayList<>();
        DeviceStatus deviceStatus1 = new DeviceStatus();
        deviceStatus1.statusCode = 1;
        deviceStatus1.statusName = act.getResources().getString(R.string.all_device);
        deviceStatusList.add(deviceStatus1);

        DeviceStatus deviceStatus2 = new DeviceStatus();
        deviceStatus2.statusCode = 2;
        deviceStatus2.statusName = act.getResources().getString(R.string.online_device);
        deviceStatusList.add(deviceStatus2);

        DeviceStatus deviceStatus3 = new DeviceStatus();
        deviceStatus3.statusCode = 3;
        deviceStatus3.statusName = act.getResources().getString(R.string.offline_device);
        deviceStatusList.add(deviceStatus3);
    }


    private void showPopupWindow(View view) {

        // 加载popupWindow的布局文件
        final LayoutInflater inflater = (LayoutInflater) act
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.device_status_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.deviceStatusList);

        DeviceStatusAdapter adapter = new DeviceStatusAdapter(act);
        adapter.updateData(deviceStatusList);
        listView.setAdapter(adapter);
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(contentView, 200, 350);

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) act
                .getSystemService(Context.WINDOW_SERVICE);
        // A new popup is created on each tap, sized 200 by 350 pixels; setting a background
        // drawable lets a touch outside dismiss it.
        popupWindow.showAsDropDown(view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // The choice is kept so later camera replies apply it again, then the label and
                // the list are updated.
                currentDeviceStatus = deviceStatusList.get(i);
                setText(deviceStatusList.get(i));
                setStoreListData(deviceStatusList.get(i));
            }
        });
    }

    private void setText(DeviceStatus deviceStatus) {
        // Sets the filter label for codes 1 to 3; null and other codes leave it unchanged.
        if (null == deviceStatus) {
            return;
        }
        switch (deviceStatus.statusCode) {
            case 1:
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.all_device));
                break;
            case 2:
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.online_device));
                break;
            case 3:
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.offline_device));
                break;
        }
    }

    private void setStoreListData(DeviceStatus deviceStatus) {
        // Code 1 shows the cache as it is and codes 2 and 3 show online or offline copies, each
        // also setting the label; null does nothing.
        if (null == deviceStatus) {
            return;
        }
        switch (deviceStatus.statusCode) {
            case 1:// 全部
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.all_device));
                filterDataByOnLineStatus(allStoreInfoList);
                break;
            case 2:// 在线
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.online_device));
                filterDataByOnLineStatus(getStoreListByOnLineStatus(true));
                break;
            case 3:// 离线
                tvFilterDeviceOnLineStatus.setText(act.getResources().getString(R.string.offline_device));
                filterDataByOnLineStatus(getStoreListByOnLineStatus(false));
                break;
        }
    }

    private void filterDataByOnLineStatus(List<IStoreList2> list) {
        if (null == list || list.size() == 0) {
            // An empty filtered result clears the shown list only. Paging and the loaded stores are
            // kept, so the next load goes on from the next page and another filter can show them
            // again.
            empty();
        } else {
            displayStoreInfo(list);
        }
    }
}
