/*
 * Shows the home index list, filled by message providers that ModuleMgrUtils supplies when the
 * fragment is created. On startup the adapter is attached and every provider is asked for messages
 * with true. Pulling the header down, or an OK result for request code 999, asks them again with
 * false. Each provider replies through onUpdateMessage, which ends the refresh animation and hands
 * the message to the adapter, so replies from several providers arrive one at a time.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageCallback;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.view.PullToRefreshView;
import com.dramerio.view.adapter.IndexModuleAdapter;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.List;

public class HomeTabIndexFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, IMessageCallback {

    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private List<IMessageProvider> mListProviders;
    private IndexModuleAdapter mIndexModuleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so the list exists before initData loops over it.
        mListProviders = ModuleMgrUtils.getInstance().getMessageProvider();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hometab_index;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        this.initViews(v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The adapter must be set before loadMessage, since provider replies are written into it.
        fillAdapter();
        loadMessage(true);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        registListener();
    }

    private void initViews(View view) {
        mRefreshView = (PullToRefreshView) view.findViewById(R.id.ptrv_itemview_index_list);
        mListView = (ListView) view.findViewById(R.id.lv_itemview_index_list);
    }

    private void fillAdapter() {
        mIndexModuleAdapter = new IndexModuleAdapter(getActivity(), this);
        mListView.setAdapter(mIndexModuleAdapter);
    }

    private void loadMessage(boolean isDBCallback) {
        for (IMessageProvider iProvider : mListProviders) {
            // The callback is set before updateMessage, so a reply made during that call still
            // reaches this fragment.
            iProvider.setCallBack(this);
            iProvider.updateMessage(isDBCallback);
        }
    }

    private void registListener() {
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setLockAndKickBackLoadMore(true, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadMessage(false);
    }

    @Override
    public void onUpdateMessage(IMessage iMessage) {
        // Runs for every provider reply, including those of the first load, so the header stops
        // spinning at the first reply even while other providers are still working.
        mRefreshView.onHeaderRefreshComplete();
        mIndexModuleAdapter.updateAdapter(iMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            loadMessage(false);
        }
    }

}
