package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.event.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property tags of one category, for a GridView. Tapping a tag selects it or, when selected,
 * lets it go; after each tap the OnClickCallBack hears all the tags selected here, id to name.
 */
public class EventPropertyListAdapter extends BaseAdapter {

    /** One property that can be chosen: its shown name and its id. */
    public static class EventTag {
        private final String name;
        private final String id;

        public EventTag(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    /** Told the selected tags of this adapter (property id to name) after every tap. */
    public interface OnClickCallBack {
        void callBack(Map<String, String> eventPropertyMap);
    }

    private final Context mContext;
    private final List<EventTag> mTags = new ArrayList<EventTag>();
    /** The selected tags by id, in the order they were chosen. */
    private final Map<String, String> mSelected = new LinkedHashMap<String, String>();
    private OnClickCallBack mCallBack;

    /** tags null gives an empty grid. */
    public EventPropertyListAdapter(List<EventTag> tags, Context context) {
        mContext = context;
        if (tags != null) {
            mTags.addAll(tags);
        }
    }

    public void setCallBack(OnClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public EventTag getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tagView;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_event_property, null);
        }
        tagView = (TextView) convertView.findViewById(R.id.tv_itemview_event_property);
        final EventTag tag = mTags.get(position);
        tagView.setText(tag.getName());
        tagView.setSelected(mSelected.containsKey(tag.getId()));
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(tag);
            }
        });
        return convertView;
    }

    private void toggle(EventTag tag) {
        if (mSelected.containsKey(tag.getId())) {
            mSelected.remove(tag.getId());
        } else {
            mSelected.put(tag.getId(), tag.getName());
        }
        notifyDataSetChanged();
        if (mCallBack != null) {
            // A copy, so later taps do not change what the listener kept.
            mCallBack.callBack(new LinkedHashMap<String, String>(mSelected));
        }
    }
}
