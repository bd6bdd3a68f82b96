/*
 * Keeps home-page message cards, one per message ID, sorted newest first. Each card's view is
 * built once, from the provider registered under that ID. updateAdapter(message) inserts or
 * replaces a message, or removes it when it carries no message object. getView reuses the cached
 * view for the ID and only refreshes its content.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageProvider;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexModuleAdapter extends BaseAdapter {

    private Fragment mFragment;

    private List<IMessage> mListData;

    /**
     * Cache of inflated rows keyed by message ID. getView ignores convertView and returns these,
     * so each message keeps its own view and provider widget.
     */
    private Map<String, ViewHolder> mMapHolder;

    private Map<String, IMessageProvider> mMapPeovider;

    public IndexModuleAdapter(Context context, Fragment fragment) {
        mFragment = fragment;
        mListData = new ArrayList<>();
        mMapHolder = new HashMap<>();
        // Providers keyed by message ID. getView needs an entry for every ID it shows.
        mMapPeovider = ModuleMgrUtils.getInstance().getMessageProvider(true);
    }

    public void updateAdapter(IMessage iMessage) {
        // Removes at most one earlier copy with the same ID. The break ends iteration right after
        // the removal, before the loop would step over the changed list.
        for (IMessage message : mListData) {
            if (iMessage.getMessageID().equals(message.getMessageID())) {
                mListData.remove(message);
                break;
            }
        }
        // A null message object removes the message from the list and drops its cached view.
        // Otherwise the new copy is added, and any cached view is kept for reuse.
        if (iMessage.getMessageObject() == null) {
            mMapHolder.remove(iMessage.getMessageID());
        } else {
            mListData.add(iMessage);
        }
        Collections.sort(mListData, new Comparator<IMessage>() {
            @Override
            public int compare(IMessage lhs, IMessage rhs) {
                // Comparing rhs to lhs sorts by time descending, e.g. times 5, 9, 7 give the order
                // 9, 7, 5.
                return rhs.getMessageTime().compareTo(lhs.getMessageTime());
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        IMessage iMessage = mListData.get(position);
        String messageID = iMessage.getMessageID();
        ViewHolder viewHolder = mMapHolder.get(messageID);
        View view;
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mFragment.getActivity(), R.layout.layout_itemview_index_module, null);
            LinearLayout layoutAdd = (LinearLayout) view.findViewById(R.id.ll_itemview_index_module);
            // The provider's view is cast to IMessageView below, so it must implement that
            // interface as well.
            View viewShow = mMapPeovider.get(messageID).createMessageView(mFragment);
            layoutAdd.addView(viewShow);
            viewHolder.mConvertView = view;
            viewHolder.mIMessageView = (IMessageView) viewShow;
            mMapHolder.put(messageID, viewHolder);
        } else {
            view = viewHolder.mConvertView;
        }
        // Runs on every bind, whether the view is new or cached, so the card always shows the
        // latest message content.
        viewHolder.mIMessageView.updateMessageView(iMessage, true,true);
        return view;
    }

    private class ViewHolder {
        View mConvertView;

        IMessageView mIMessageView;

    }

}
