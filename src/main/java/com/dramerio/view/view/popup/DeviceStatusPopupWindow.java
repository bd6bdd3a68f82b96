/*
 * Shows a caller-supplied list of DeviceStatus entries in a fading popup and, when a row is
 * tapped, passes its position and entry to an optional listener before dismissing. Views are
 * looked up in initViews, and the constructor then attaches a new adapter filled with the given
 * list.
 */
package com.dramerio.view.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramerio.library.view.R;
import com.dramerio.view.adapter.DeviceStatusAdapter;
import com.dramerio.view.entity.DeviceStatus;

import java.util.List;

public class DeviceStatusPopupWindow extends BasePopupWindowV2 {
    
    public static int HIGH_DEFINITION = 0;
    public static int NORMAL_DEFINITION = 1;
    
    private ListView listView;
    private List<DeviceStatus> list;
    private Context mContext;
    private OnDefinitionClickListener listener;
    
    public DeviceStatusPopupWindow(Context context, int width, int height,final List<DeviceStatus> list) {
        super(LayoutInflater.from(context).inflate(R.layout.device_status_list, null), width, height);
        setAnimationStyle(R.style.CustomPopupWindoAnimStyeAlpha);
        mContext = context;
        this.list = list;
        DeviceStatusAdapter adapter = new DeviceStatusAdapter(context);
        // listView is assigned only in initViews, so that method must already have run by this
        // point for the adapter to attach.
        listView.setAdapter(adapter);
        adapter.updateData(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null!=listener) {
                    // The entry comes from the list passed to the constructor, not from the
                    // adapter, so position must stay within that list's size; the popup closes
                    // whether or not a listener is set.
                    listener.onDefinitionClick(position, list.get(position));
                }
                dismiss();
            }
        });
    }

    public interface OnDefinitionClickListener {
        
        public void onDefinitionClick(int position,DeviceStatus deviceStatus);
    }
    
    public void setListener(OnDefinitionClickListener listener) {
        
        this.listener = listener;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.deviceStatusList);
    }

    @Override
    public void initEvents() {
        
    }

    @Override
    public void init() {
        
    }
}
