/*
 * Shows a paged list of drafts from EvaluationManager and lets the user delete one through a swipe
 * menu. Pull-to-refresh resets paging to page 1, and load-more asks for the next page. request()
 * only sends the call. Results come back as EventBus events to the onEventMainThread overloads: a
 * draft entity on success, a VolleyEntity on failure, and a KpmanagedraftDelBean after a delete,
 * which triggers a fresh reload. The fragment subscribes in onCreate and onStart and unsubscribes
 * in onStop, so no events reach it while it is stopped.
 */
package com.dramerio.evaluation.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.adapter.KpManaFramennt4ListAdapter;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.dialog.CommonDialog;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.refresh.SwipeMenu;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuItem;
import com.dramerio.model.thridpart.view.refresh.SwipeMenuListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class KpManagerFrament4 extends BaseFragment implements PullToRefreshListView.OnRefreshListener,View.OnClickListener, SwipeMenuListView.SwipeMenuCreatorPosition, SwipeMenuListView.OnMenuItemClickListener {
    private PullToRefreshListView mRefreshView;

    private KpManaFramennt4ListAdapter adapter;
    private boolean isLoadMore;
    /**
     * Sent as "count" with each request and used as the divisor when turning total_count into a
     * page count.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Page numbers start at 1. curPage is the page last requested.
     */
    private int curPage;
    /**
     * A value of 0 means the page count is unknown, which lets the next success response recompute
     * it.
     */
    private int totalPage;

    private KPManagerActivity kpManagerActivity;
    private KpManaFragBean kpManaFragBean = new KpManaFragBean();
    /**
     * Holds the "type" fragment argument, which defaults to 9, and is handed to the adapter.
     */
    private int type = 9;

    @Override
    protected int getLayoutResId() {
        return R.layout.kpmanarecordfragment;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // getArguments() returns null when the fragment was created without arguments, and this
        // line would then throw.
        type = getArguments().getInt("type", 9);
        // The host activity must be a KPManagerActivity, otherwise the cast throws
        // ClassCastException.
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
                // A long press opens the swipe menu of the pressed row. Returning false leaves the
                // event unconsumed.
                mRefreshView.getmSwipeListView().smoothOpenMenu(position);
                return false;
            }
        });
        // The adapter must exist before autoRefresh, because onRefresh calls adapter.clearData().
        fillAdapter();
        autoRefresh();

    }

    @Override
    public void updateFragment(){
        mRefreshView.autoRefresh();
    }
    private void fillAdapter() {
        adapter = new KpManaFramennt4ListAdapter((KPManagerActivity)act,type);
        mRefreshView.setAdapter(adapter);
        adapter.setOpenLis(new KpManaFramennt4ListAdapter.SwipemenuListViewIsOpen() {
            @Override
            public boolean isOpen() {
                // If a row's swipe menu is open, this closes it and reports true. It reports false
                // when no menu is open.
                if (mRefreshView.getmSwipeListView().mTouchView != null && mRefreshView.getmSwipeListView().mTouchView.isOpen()){
                    mRefreshView.getmSwipeListView().mTouchView.smoothCloseMenu();
                    return true;
                }
                return false;
            }
        });

    }

    public void autoRefresh() {
        mRefreshView.autoRefresh();
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        // The old rows are cleared and paging is reset before the first page is requested again.
        adapter.clearData();
        isLoadMore = false;
        curPage = 1;
        totalPage = 0;
        request();

    }

    @Override
    public void onLoadMore(PullToRefreshListView view) {
        isLoadMore = true;
        // curPage is raised before the check. For example, with totalPage 3 a load-more at curPage
        // 3 becomes 4, no request is sent, and the list's load-more state is closed.
        ++curPage;
        if (curPage <= totalPage) {
            request();
        } else {
            mRefreshView.loadmoreFinish(2);
        }
    }

    private void request() {
        // The loading view stays up until one of the onEventMainThread handlers hides it.
        kpManagerActivity.showViewStubLoading();
        NameValueUtils nv =  new NameValueUtils();
        nv.put("count",PAGE_SIZE);
        nv.put("page",curPage);
        EvaluationManager.getInstance().kpmanagedraftList(nv);
    }
    /**
     * EventBus picks this handler by its parameter type. It runs on the main thread for each
     * successful draft list response.
     */
    public void onEventMainThread(EvaluationManagerDraftEntity entity){
        kpManagerActivity.hideViewStubLoading();
        // totalPage is set only while it is 0, so it comes from the first response after each refresh
        // that reports a non-zero count. It is ceiling division: 45 gives 2 + 1 = 3, and 40 gives 2. A
        // non-numeric total_count throws NumberFormatException.
        if(totalPage ==0) {
            int totalCount = Integer.parseInt(entity.data.total_count);
            int totalPage2 = totalCount / PAGE_SIZE + (totalCount % PAGE_SIZE > 0 ? 1 : 0);
            totalPage = totalPage2;
        }
        mRefreshView.refreshFinish(0);
        List<KpManaFragBean.KpManaFragBeanData> data = manageDraftToKpManaFragBean(entity);
        kpManaFragBean.Data = data;
        // kpManaFragBean.totalPage gets the raw item count from total_count, not the page count
        // computed above.
        kpManaFragBean.totalPage = Integer.parseInt(entity.data.total_count);
        if (isLoadMore) {
            // On load-more, the one-argument overload receives only this page's rows. isLoadMore
            // is cleared so a later failure does not step curPage back.
            adapter.updateAdapter(kpManaFragBean.Data);
            isLoadMore = false;
        } else {
            // On a refresh, the first page goes through the two-argument overload with true.
            adapter.updateAdapter(kpManaFragBean.Data, true);
        }
    }

    /**
     * Maps each response item to an adapter row and copies the screenshot fields into a new
     * Screenshot object. item.screenshot must be non-null, or this throws.
     */
    private List<KpManaFragBean.KpManaFragBeanData> manageDraftToKpManaFragBean(EvaluationManagerDraftEntity entity) {
        List<KpManaFragBean.KpManaFragBeanData> datas = new ArrayList<>();
        KpManaFragBean.KpManaFragBeanData data;
        for (EvaluationManagerDraftEntity.Items item :entity.data.items){
            data = new KpManaFragBean.KpManaFragBeanData();
            data.id = item.draft_id;
            data.name = item.store_name;
            data.time = item.create_time;
            data.storeId = item.store_id;
            EvaluationManagerDraftEntity.Screenshot screenshot = new EvaluationManagerDraftEntity.Screenshot();
            screenshot.channel_id = item.screenshot.channel_id;
            screenshot.device_auto_id = item.screenshot.device_auto_id;
            screenshot.screenshot_time=item.screenshot.screenshot_time;
            data.screenshot = screenshot;
            data.scene_from=item.scene_from;
            // kpType is 20 only when mission_id is exactly "0". It is 19 otherwise, including when
            // mission_id is null.
            if (item.mission_id != null && item.mission_id.equals("0")){
                data.kpType = 20;
            }else {
                data.kpType = 19;
            }
            datas.add(data);
        }
        return datas;
    }

    /**
     * Failure handler. A failed load-more rolls curPage back so a retry asks for the same page.
     * For example, a failed request for page 3 leaves curPage at 2.
     */
    public void onEventMainThread(VolleyEntity entity) {
        mRefreshView.refreshFinish(1);
        kpManagerActivity.hideViewStubLoading();
        if (isLoadMore) {
            isLoadMore = false;
            --curPage;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A tap on the reload view shows loading and hides the reload view. It sends no request
        // itself.
        if(v.getId() == R.id.rl_viewstub_common_reload) {
            kpManagerActivity.showViewStubLoading(true);
            kpManagerActivity.hideViewStubReload();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Registered here once for creation. onStart re-registers only after onStop has
        // unregistered.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps this subscriber from being registered twice when onStart
        // follows onCreate.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop(), so responses that arrive while stopped are dropped
        // for this fragment.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        CommonDialog dialog=new CommonDialog(getContext());
        // The draft id comes from the adapter row at the swiped position.
        String drafId = adapter.getItem(position).id;
        NameValueUtils nv = new NameValueUtils();
        nv.put("draft_id",drafId);
        // Only index 0 is handled, which matches the single delete item added in
        // onCreateSwipeMenuPosition.
        switch (index) {
            case 0:
                nv.put("plan_status",1);
                dialog.setDialogText(getString(R.string.kp_manager_willdel));
                dialog.addCallback(new CommonDialog.DialogIF() {
                    @Override
                    public void onConfirm() {
                        act.showViewStubLoading();
                        // The delete request is sent only after the user confirms. The list
                        // reloads when the KpmanagedraftDelBean event arrives.
                        EvaluationManager.getInstance().kpmanagedraftDel(nv);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onCreateSwipeMenuPosition(int position, SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getContext());
        openItem.setBackground(new ColorDrawable(Color.RED));
        openItem.setTitle(R.string.delete);
        // 90 dp is converted to pixels, so the button keeps the same physical width on every
        // screen density.
        openItem.setWidth(mRefreshView.getListView().dp2px(90));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    public void onEventMainThread(KpmanagedraftDelBean bean) {
        // After a delete, the list reloads from page 1 through onRefresh.
        mRefreshView.autoRefresh();
    }
}
