/*
 * Shows a paged, pull-to-refresh list of records requested with the logged-in user's ID, with no
 * row menus. onRefresh starts from page 1, and onLoadMore asks for the next page while pages
 * remain. Answers come back as event-bus events: EvaluationManager2Entity fills the adapter, and
 * VolleyEntity is handled as a failure. curPage, totalPage and isLoadMore carry the paging state
 * between the callbacks and the handlers, and the bus registration lasts from onCreate or onStart
 * until onStop.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt2ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager2Entity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament2 extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener{

    private PullToRefreshListView mRefreshView;
    private KPManagerActivity kpManagerActivity;
    /**
     * Page sent with each request: 1 after a refresh, and rolled back by the failure handler when
     * a load-more fails.
     */
    private int curPage;
    private final int PAGE_SIZE = 20;
    /**
     * A value of 0 means the page count is unknown, so the next list response computes it.
     */
    private int totalPage;
    /**
     * Chooses the updateAdapter form and whether a failure rolls curPage back.
     */
    private boolean isLoadMore = false;
    private KpManaFramennt2ListAdapter adapter;
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();

    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }


    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // act must be a KPManagerActivity; this same object shows and hides the loading view.
        kpManagerActivity = (KPManagerActivity)act;
        mRefreshView = (PullToRefreshListView)v.findViewById(R.id.kpmana_refresh);
        mRefreshView.setCanPullUpAndDowm(true,true,true);
        mRefreshView.setOnRefreshListener(this);
        // fillAdapter must run before autoRefresh, because onRefresh clears the adapter.
        fillAdapter();
        autoRefresh();
    }

    @Override
    public void updateFragment() {
        mRefreshView.autoRefresh();
    }


    private void fillAdapter(){
        adapter = new KpManaFramennt2ListAdapter(getActivity());
        mRefreshView.setAdapter(adapter);
    }

    public void autoRefresh(){
        // The list is cleared in onRefresh once the refresh starts, not here.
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
        // With totalPage 2 and curPage 2, curPage becomes 3, no request is sent, and
        // loadmoreFinish(2) ends the load-more.
        curPage++;
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    private void request(){
        kpManagerActivity.showViewStubLoading();
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("count", PAGE_SIZE);
        nameValueUtils.put("page", curPage);
        // Limits the list to the logged-in user; the answer arrives as an EvaluationManager2Entity
        // event.
        nameValueUtils.put("user_id", AppMgrUtils.getInstance().getUserID());
        EvaluationManager.getInstance().kpmanageListMy(nameValueUtils);
    }

    public void onEventMainThread(EvaluationManager2Entity entity) {
        kpManagerActivity.hideViewStubLoading();
        // totalPage is set from the first response after each refresh and kept while nonzero. It rounds up: 21
        // records give 21/20 = 1, plus 1 for the remainder, so 2 pages. 0 records leave it 0, so
        // it is computed again next time. total_count must parse as an integer.
        if (totalPage == 0) {
            int total_count = Integer.parseInt(entity.data.total_count);
            totalPage = total_count / PAGE_SIZE + ((total_count % PAGE_SIZE > 0) ? 1 : 0);
        }
        // This success path passes 0; the failure handler passes 1.
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> datas = manageToKpManaFragBean(entity);
        kpManaFragBean.Data = datas;
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        // Load-more responses use the one-argument updateAdapter, and refresh pages use the form
        // with true.
        if (isLoadMore) {
            adapter.updateAdapter(datas);
            isLoadMore = false;
        } else {
            adapter.updateAdapter(datas,true);
        }
    }

    /**
     * Copies four fields from each item into a row bean. An empty items list gives an empty list,
     * while a null one throws.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageToKpManaFragBean(EvaluationManager2Entity entity){
        List<KpManaFragBean.KpManaFragBeanData> tmplist = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
        for(EvaluationManager2Entity.Items info : entity.data.items){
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
        // Any VolleyEntity on the bus reaches this handler. Rolling curPage back makes the next
        // pull-up request the failed page again.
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
    public void onClick(View view) {
        // Reacts only to the shared reload view, replacing it with the loading view.
        if(view.getId() == R.id.rl_viewstub_common_reload){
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
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
