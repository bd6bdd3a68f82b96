/*
 * Shows a paged, pull-to-refresh list fetched with kpCheck. A long press opens a swipe Delete menu
 * only on rows whose status is "2", and confirming it sends kpCheckDel. Paging state in curPage,
 * totalPage and isLoadMore is shared by onRefresh, onLoadMore and the event handlers.
 * EvaluationManager3Entity fills the adapter, a String event reloads after a delete, and a
 * VolleyEntity ends the refresh: code "800010" is treated as success and any other code as
 * failure. Each row also gets a kpType derived from its mission_id, and the list type taken from
 * the fragment arguments is passed to the adapter.
 */
package com.dramerio.evaluation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt3ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager3Entity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament3 extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener, SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {

    private PullToRefreshListView mRefreshView;
    private KPManagerActivity kpManagerActivity;
    /**
     * Page sent with each request: 1 after a refresh, and rolled back when a load-more fails with
     * any code other than "800010".
     */
    private int curPage;
    private final int PAGE_SIZE = 20;
    /**
     * A value of 0 means the page count is unknown, so the next list response computes it.
     */
    private int totalPage;
    private boolean isLoadMore = false;
    private KpManaFramennt3ListAdapter adapter;
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    private int type = 9;//列表类型标记，传给adapter

    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }


    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Must run before fillAdapter, which hands type to the adapter. The fragment needs an
        // arguments Bundle, since getArguments() returns null otherwise and this line throws;
        // without a "type" key, 9 is used.
        type = getArguments().getInt("type", 9);
        kpManagerActivity = (KPManagerActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setSwipeMenuCreator(this);
        mRefreshView.setOnMenuItemClickListener(this);
        mRefreshView.setPreventSlide(true);

        mRefreshView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // status must be non-null, or equals throws. Returning false leaves the long press
                // unconsumed whether or not a menu opened.
                KpManaFragBean.KpManaFragBeanData itemdata = adapter.getItem(position);
                if (itemdata.status.equals("2")) {//只有状态为2时才能打开菜单
                    mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                }
                return false;
            }
        });
        fillAdapter();
        autoRefresh();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }


    private void fillAdapter() {
        // The adapter receives the activity cast to KPManagerActivity and the list type read in
        // initUI.
        adapter = new KpManaFramennt3ListAdapter((KPManagerActivity) act, type);
        mRefreshView.setAdapter(adapter);
        // Closes an open row menu and returns true; returns false when no row has been touched yet
        // or the touched row's menu is already shut.
        adapter.setOpenLis(new KpManaFramennt3ListAdapter.SwipemenuListViewIsOpen() {
            @Override
            public boolean isOpen() {
                if (mRefreshView.getmSwipeListView().mTouchView != null && mRefreshView.getmSwipeListView().mTouchView.isOpen()) {
                    mRefreshView.getmSwipeListView().mTouchView.smoothCloseMenu();
                    return true;
                }
                return false;
            }
        });
    }

    public void autoRefresh() {
        // onRefresh clears the list and resets paging once the refresh starts.
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView refreshView) {
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        totalPage = 0;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshView) {
        isLoadMore = true;
        // With totalPage 3 and curPage 3, curPage becomes 4, nothing is sent, and
        // loadmoreFinish(2) ends the load-more.
        curPage++;
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }

    }

    private void request() {
        act.showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_SIZE);
        nameValueUtils.put("page", curPage);
        // Only paging parameters are sent; the answer arrives as an EvaluationManager3Entity
        // event.
        EvaluationManager.getInstance().kpCheck(nameValueUtils);
    }

    public void onEventMainThread(EvaluationManager3Entity entity) {

        kpManagerActivity.hideViewStubLoading();
        // totalPage is computed from the first response after each refresh, while it is 0. It rounds up: 45
        // records give 2 + 1 = 3 pages, and 40 give 2. 0 leaves it 0 for the next response.
        // total_count must parse as an integer.
        if (totalPage == 0) {
            int total_count = Integer.parseInt(entity.data.total_count);
            totalPage = total_count / PAGE_SIZE + ((total_count % PAGE_SIZE > 0) ? 1 : 0);
        }
        // This success path passes 0, as does the "800010" branch of the VolleyEntity handler;
        // other failures pass 1.
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> datas = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = datas;
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // Load-more pages use the one-argument updateAdapter, and a refresh page uses the form
        // with true.
        if (isLoadMore) {
            adapter.updateAdapter(datas);
            isLoadMore = false;
        } else {
            adapter.updateAdapter(datas, true);
        }
    }

    /**
     * Besides the four copied fields, sets kpType: a mission_id of "0" gives 20, and any other
     * value, including null, gives 19. Empty items give an empty list, while a null items list
     * throws.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManager3Entity entity) {
        List<KpManaFragBean.KpManaFragBeanData> tmplist = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
        for (EvaluationManager3Entity.Items info : entity.data.items) {
            KpManaFragBean.KpManaFragBeanData tmpbean = new KpManaFragBean.KpManaFragBeanData();
            tmpbean.id = info.examine_id;
            tmpbean.name = info.store_name;
            tmpbean.time = info.create_time;
            tmpbean.status = info.audit_status;
            if (info.mission_id != null && info.mission_id.equals("0")) {
                tmpbean.kpType = 20;
            } else {
                tmpbean.kpType = 19;
            }
            tmplist.add(tmpbean);
        }
        return tmplist;
    }

    public void onEventMainThread(VolleyEntity entity) {
        // entity.getCode() must be non-null. Code "800010" finishes with 0 and leaves curPage as
        // it is; any other code rolls back a failed load-more so that it can be retried.
        if (entity.getCode().equals("800010")) {
            //  {"reason":"没有记录","code":"800010"}没有记录时 为成功的状态
            mRefreshView.refreshFinish(0);
        } else {
            mRefreshView.refreshFinish(1);
            if (isLoadMore) {
                curPage--;
                isLoadMore = false;
            }
        }
        // The loading view is hidden on both branches.
        kpManagerActivity.hideViewStubLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from a started activity does not reload this list.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onClick(View view) {
        // Reacts only to the shared reload view, swapping it for the loading view.
        if (view.getId() == R.id.rl_viewstub_common_reload) {
            kpManagerActivity.showViewStubLoading(true);
            kpManagerActivity.hideViewStubReload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart registers again after onStop, and its isRegistered check avoids a double
        // registration right after this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the only menu item, the Delete built in onCreateSwipeMenuPosition. Nothing is
        // sent until the dialog is confirmed.
        CommonDialog commonDialog = new CommonDialog(getContext());
        final KpManaFragBean.KpManaFragBeanData beanData = adapter.getItem(position);
        final String examine_id = beanData.id;
        final NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("examine_id", examine_id);
        switch (index) {
            case 0:
                commonDialog.setDialogText(getString(R.string.kp_manager_willdel));
                commonDialog.addCallback(new CommonDialog.DialogIF() {
                    @Override
                    public void onConfirm() {
                        act.showViewStubLoading();
                        // Completion is handled by the String event handler below.
                        EvaluationManager.getInstance().kpCheckDel(nameValueUtils);
                    }
                });
                commonDialog.show();
                break;
        }
    }

    /**
     * Runs for any String event posted to the bus while registered. It hides the loading view and
     * reloads the list from page 1.
     */
    public void onEventMainThread(String entity) {
        act.hideViewStubLoading();
        mRefreshView.autoRefresh();
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        // Every row gets the same single red Delete item, 90 dp wide after conversion to pixels.
        // The long-press handler decides which rows can open it.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setWidth(mRefreshView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
