/*
 * Shows the event list of type 3 inside EventCenterActivity in a pull-to-refresh list. The list is
 * filled first from the cached result and then from the network result through the
 * IEventListCallback methods. Tapping an item opens the detail screen for a result; an OK result
 * reloads counts, marks every list for reload and asks for this list again. A long press confirms
 * and sends a delete request by event id. The reply returns as a DelEventBean on the EventBus and
 * is acted on only while the activity's currentPageIndex is 2.
 */
package com.dramerio.model.event.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterActivity;
import com.dramerio.model.event.activity.EventCenterDetailActivity;
import com.dramerio.model.event.adapter.EventCenterListAdapter;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.http.IEventHttpDao;
import com.dramerio.model.event.http.IEventHttpImpl;
import com.dramerio.model.event.http.entity.DelEventBean;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.CommonFunction;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;

import java.util.List;

public class EventCenterAllFrament extends BaseFragment implements EventCenterListAdapter.IEventItemCallback, View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, IEventListCallback<List<IEventList>> {

    private PullToRefreshListView mRefreshView;
    private EventCenterListAdapter mListAdapter;

    /**
     * Cast from act in initUI, so this fragment works only inside EventCenterActivity; any other
     * host fails that cast.
     */
    private EventCenterActivity mCenterActivity;

    /**
     * Set when a delete is confirmed. A successful delete reply removes whatever item is held
     * here.
     */
    private IEventList delEvent;//长安删除

    /**
     * Built in initUI and used by the long-press confirm, so a delete needs initUI to have run
     * first.
     */
    private IEventHttpDao eventHttpDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_centerall;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mCenterActivity = (EventCenterActivity) act;
        mRefreshView = (PullToRefreshListView) v.findViewById(R.id.center_refresh);
        mRefreshView.setCanPullUpAndDowm(true, false);
        mRefreshView.setOnRefreshListener(this);
        fillAdapter();

        eventHttpDao = new IEventHttpImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the isRegistered check in onStart and with the unregister in onStop. The
        // first start skips a second register, and a restart after onStop registers again.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void fillAdapter() {
        // A new adapter is made each time initUI runs. Making this fragment its item callback
        // routes taps and long presses to EventItemClick and EventItemLongClick.
        mListAdapter = new EventCenterListAdapter(getActivity());
        mRefreshView.setAdapter(mListAdapter);
        mListAdapter.addItemCallback(this);
    }

    /**
     * Full load: shows the loading view, hides the reload view, asks CEventManager for type 3 with
     * this fragment as callback, then stores false under key 3 in the activity. onActivityResult
     * sets every key back to true through putKeyValueAll.
     */
    public void loadEventList() {
        // 获取缓存
        mCenterActivity.showViewStubLoading();
        mCenterActivity.hideViewStubReload();
        CEventManager.getInstance().refreshEventList(3, this);
        mCenterActivity.putKeyValue(3, false);
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Leaves the loading view alone, unlike loadEventList. The pull indicator is finished only
        // by the two HTTP callbacks.
        CEventManager.getInstance().refreshEventList(3, this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
    }

    // 缓存数据
    @Override
    public void onEventListDBSuccess(List<IEventList> list) {
        // Cached data hides the loading view but does not call refreshFinish, so a pull in
        // progress keeps running until the network reply.
        mListAdapter.updateAdapter(list);
        mCenterActivity.hideViewStubLoading();
    }

    // 网络数据
    @Override
    public void onEventListHTTPSuccess(List<IEventList> list) {
        mListAdapter.updateAdapter(list);
        mCenterActivity.hideViewStubLoading();
        // The pull view is finished with 0 here and with 1 in onEventListHTTPFailed.
        mRefreshView.refreshFinish(0);
    }

    @Override
    public void onEventListHTTPFailed(String errorMessage) {
        mCenterActivity.hideViewStubLoading();
        // On failure the adapter gets null only when no cached list is shown.
        if (mListAdapter.getCount() == 0) {
            mListAdapter.updateAdapter(null);
        }
        mRefreshView.refreshFinish(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches EventItemClick; a cancelled result or any other code changes
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCenterActivity.loadEventCount();
            mCenterActivity.putKeyValueAll(true);
            CEventManager.getInstance().refreshEventList(3, this);
        }
    }

    @Override
    public void EventItemClick(IEventList iEventList) {
        Intent intent = new Intent(act, EventCenterDetailActivity.class);
        // Passes the event id and picture URL under the keys event_id and url.
        intent.putExtra("event_id", iEventList.getEventID());
        intent.putExtra("url", iEventList.getPicUrl());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the shared reload view triggers a retry of the type 3 request.
        if (v.getId() == R.id.rl_viewstub_common_reload) {
            mCenterActivity.showViewStubLoading(true);
            mCenterActivity.hideViewStubReload();
            CEventManager.getInstance().refreshEventList(3, this);
        }
    }

    //删除事件回调
    public void onEventMainThread(DelEventBean delEventBean) {
        // All three list fragments receive every DelEventBean. The page index check (0 pending, 1
        // mine, 2 here) lets only the fragment of the current page hide loading, show a toast and
        // change its list.
        if (EventCenterActivity.currentPageIndex == 2) {
            mCenterActivity.hideViewStubLoading();
            if (delEventBean != null) {
                // Either fixed code gets its own message and leaves the list as is, whatever
                // isSuccess holds. code must not be null, since equals is called on it.
                if (delEventBean.code.equals("307111")) {
                    Toast.makeText(act, getString(R.string.del_error), Toast.LENGTH_SHORT).show();
                } else if (delEventBean.code.equals("307114")) {
                    Toast.makeText(act, getString(R.string.del_list_error_7day), Toast.LENGTH_SHORT).show();
                } else{
                    if (delEventBean.isSuccess) {
                        // The mine and pending lists post "createEvent" and "pendingEvent" at this
                        // same point.
                        EventBus.getDefault().post("allEvent");
                        // Removes the item stored by the last confirmed long press, not one taken
                        // from the reply.
                        mListAdapter.updateAdapterByDelEventId(delEvent);
                        Toast.makeText(act, getString(R.string.del_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(act, getString(R.string.del_error1), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void EventItemLongClick(final IEventList iEventList) {
        CommonFunction.ShowDialogWithFinishAndAction(act, getString(R.string.del_msg_tip), getString(R.string.del_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view stays shown until the delete reply hides it. Cancel does
                // nothing, so delEvent keeps the last confirmed item.
                delEvent = iEventList;
                mCenterActivity.showViewStubLoading(false);
                eventHttpDao.requestDelEvent(iEventList.getEventID());
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
