/*
 * Shows a paged, pull-to-refresh list of records requested with audit_status "1". Users whose role
 * ID is "101" can long-press a row to open a swipe menu, and its single Delete item sends a delete
 * request after a confirmation dialog. Requests go out through EvaluationManager, and answers come
 * back as event-bus events handled by the onEventMainThread overloads, each chosen by parameter
 * type: EvaluationManagerEntity fills the list, KpDelBean reloads after a delete, and VolleyEntity
 * is handled as a failure. curPage, totalPage and isLoadMore carry the paging state between the
 * refresh and load-more callbacks and those handlers. The fragment is registered on the bus from
 * onCreate or onStart until onStop.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt1ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpDelBean;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament1 extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener, SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {


    /**
     * Wraps the list; its inner SwipeMenuListView, reached through getmSwipeListView(), is used to
     * open and close row menus.
     */
    private PullToRefreshListView mRefreshView;
    /**
     * Host activity, cast once in initUI; the handlers hide the loading view through it, while
     * request() shows it through act, which is the same object.
     */
    private KPManagerActivity kpManagerActivity;
    /**
     * Page sent with each request: set to 1 on refresh, raised by load-more, and lowered again
     * when a load-more fails so that a retry asks for the same page.
     */
    private int curPage;
    private final int PAGE_SIZE = 20;
    /**
     * A value of 0 means the page count is unknown and makes the next list response compute it.
     */
    private int totalPage;
    /**
     * True while a load-more request is pending; it chooses the updateAdapter form and decides
     * whether a failure rolls curPage back.
     */
    private boolean isLoadMore = false;
    private KpManaFramennt1ListAdapter adapter;
    /**
     * Holds the rows of the last response and the raw record count, not the page count kept in
     * totalPage.
     */
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();

    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // act must be a KPManagerActivity, or this cast throws ClassCastException.
        kpManagerActivity = (KPManagerActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true, true, true);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setSwipeMenuCreator(this);
        mRefreshView.setOnMenuItemClickListener(this);
        mRefreshView.setPreventSlide(true);
        //只有角色101可以长按打开删除菜单
        if (AppMgrUtils.getInstance().getUserInfo().getRoleID().equals("101")) {
            mRefreshView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    KpManaFragBean.KpManaFragBeanData itemdata = adapter.getItem(position);
                    // Opens the pressed row's swipe menu; returning false leaves the long press
                    // unconsumed.
                    mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                    return false;
                }
            });
        }
        // The adapter must exist before autoRefresh runs, because the refresh clears it.
        fillAdapter();
        autoRefresh();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }


    /**
     * Creates the adapter and gives it a callback that closes an open row menu. The callback
     * returns true when it closed one, and false when no row has been touched yet or the touched
     * row's menu is already shut.
     */
    private void fillAdapter() {
        adapter = new KpManaFramennt1ListAdapter(getActivity());
        mRefreshView.setAdapter(adapter);
        adapter.setOpenLis(new KpManaFramennt1ListAdapter.SwipemenuListViewIsOpen() {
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

    /**
     * Empties the list at once, then starts the pull-to-refresh, which leads to onRefresh and a
     * request for page 1.
     */
    public void autoRefresh() {
        adapter.clearData();
        mRefreshView.autoRefresh();
    }


    @Override
    public void onRefresh(PullToRefreshListView refreshView) {
        // Resets paging so that the first response recomputes totalPage.
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        totalPage = 0;
        request();
    }

    @Override
    public void onLoadMore(PullToRefreshListView refreshView) {
        isLoadMore = true;
        // curPage is raised before the check. With totalPage 3 and curPage 3, it becomes 4, no
        // request is sent, and loadmoreFinish(2) ends the load-more.
        curPage++;
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }

    }

    private void request() {
        // The loading view stays up until one of the event handlers hides it.
        act.showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_SIZE);
        nameValueUtils.put("page", curPage);
        nameValueUtils.put("audit_status", "1");
        // The result is not returned here; it arrives later as an EvaluationManagerEntity event.
        EvaluationManager.getInstance().kpmanageList(nameValueUtils);
    }

    public void onEventMainThread(EvaluationManagerEntity entity) {
        kpManagerActivity.hideViewStubLoading();
        // totalPage comes from the first response after each refresh and is not recomputed while
        // nonzero. It rounds up: 45 records give 45/20 = 2, plus 1 for the remainder 5, so 3 pages.
        // 40 give 2, and 0 gives 0, so the next response computes it again. total_count must be a
        // decimal integer string, or parseInt throws.
        if (totalPage == 0) {
            int total_count = Integer.parseInt(entity.data.total_count);
            totalPage = total_count / PAGE_SIZE + ((total_count % PAGE_SIZE > 0) ? 1 : 0);
        }
        // This success path passes 0; the VolleyEntity handler passes 1.
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> datas = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = datas;
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // A load-more response uses the one-argument updateAdapter and clears the flag, so the
        // next response is treated as a refresh page.
        if (isLoadMore) {
            adapter.updateAdapter(datas);
            isLoadMore = false;
        } else {
            adapter.updateAdapter(datas, true);
        }
    }

    /**
     * Copies examine_id, store_name, create_time and audit_status from each item into a row bean.
     * No items give an empty list, while a null items list throws.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManagerEntity entity) {
        List<KpManaFragBean.KpManaFragBeanData> tmplist = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
        for (EvaluationManagerEntity.Items info : entity.data.items) {
            KpManaFragBean.KpManaFragBeanData tmpbean = new KpManaFragBean.KpManaFragBeanData();
            tmpbean.id = info.examine_id;
            tmpbean.name = info.store_name;
            tmpbean.time = info.create_time;
            tmpbean.status = info.audit_status;
            tmplist.add(tmpbean);
        }
        return tmplist;
    }


    public void onEventMainThread(VolleyEntity entity) {
        // Any VolleyEntity posted on the bus while registered reaches this handler. Rolling
        // curPage back after a failed load-more makes the next pull-up request the same page
        // again.
        mRefreshView.refreshFinish(1);
        kpManagerActivity.hideViewStubLoading();
        if (isLoadMore) {
            curPage--;
            isLoadMore = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with any request code reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            mRefreshView.autoRefresh();
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The menu holds only the Delete item built in onCreateSwipeMenuPosition, so index 0 is
        // the only case. Nothing is sent until the dialog is confirmed.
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
                        // The outcome arrives as a KpDelBean event.
                        EvaluationManager.getInstance().kpDel(nameValueUtils);
                    }
                });
                commonDialog.show();
                break;
        }
    }

    public void onEventMainThread(KpDelBean entity) {
        // After a delete, hides the loading view and fetches the list again from page 1.
        act.hideViewStubLoading();
        mRefreshView.autoRefresh();
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        // Builds the same single red Delete item for every row, 90 dp wide after conversion to
        // pixels.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setWidth(mRefreshView.getListView().dp2px(90));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onStart registers again after onStop, and its isRegistered check avoids a second
        // registration right after this one.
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
        // Unregistering here stops events from reaching the fragment while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
