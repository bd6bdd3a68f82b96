package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of an event center list: the event's picture, store, creation time, status (pending in
 * textcolor_plan_execute, handled in textcolor_plan_close) and property names. A tap and a long
 * press on a row go to the IEventItemCallback.
 */
public class EventCenterListAdapter extends BaseAdapter {

    /** Told which event a row shows when the row is tapped or long-pressed. */
    public interface IEventItemCallback {
        void EventItemClick(IEventList iEventList);

        void EventItemLongClick(IEventList iEventList);
    }

    private final Context mContext;
    private final List<IEventList> mList = new ArrayList<IEventList>();
    private IEventItemCallback mCallback;

    public EventCenterListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows with list; null empties the list. */
    public void updateAdapter(List<IEventList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Removes the rows of the event with the id of event (a deleted one); null does nothing. */
    public void updateAdapterByDelEventId(IEventList event) {
        if (event == null || event.getEventID() == null) {
            return;
        }
        Iterator<IEventList> it = mList.iterator();
        while (it.hasNext()) {
            if (event.getEventID().equals(it.next().getEventID())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void addItemCallback(IEventItemCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IEventList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_event_list, null);
            holder = new ViewHolder();
            holder.picture = (CacheImageView) convertView.findViewById(R.id.civ_itemview_event_pic);
            holder.store = (TextView) convertView.findViewById(R.id.tv_itemview_event_store);
            holder.state = (TextView) convertView.findViewById(R.id.tv_itemview_event_state);
            holder.property = (TextView) convertView.findViewById(R.id.tv_itemview_event_property);
            holder.time = (TextView) convertView.findViewById(R.id.tv_itemview_event_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IEventList event = mList.get(position);
        holder.picture.setImageUrl(event.getPicUrl(), 250, 184);
        holder.store.setText(event.getStoreName());
        holder.time.setText(event.getCreateTime());
        // "0" is pending; any other status counts as handled, as on the detail screen.
        boolean pending = "0".equals(event.getEventStatus());
        holder.state.setText(pending ? R.string.info_index_event_state_0 : R.string.info_index_event_state_1);
        holder.state.setTextColor(mContext.getResources().getColor(
                pending ? R.color.textcolor_plan_execute : R.color.textcolor_plan_close));
        String names = event.getPropertyNames();
        holder.property.setText(names == null ? "" : names.replaceAll(",", "  "));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.EventItemClick(event);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallback != null) {
                    mCallback.EventItemLongClick(event);
                }
                return true;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CacheImageView picture;
        TextView store;
        TextView state;
        TextView property;
        TextView time;
    }
}
