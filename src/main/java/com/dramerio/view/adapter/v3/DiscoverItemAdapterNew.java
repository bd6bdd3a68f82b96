/*
 * Shows the caller's own list of modules, one tile per module. Each tile is the view the module
 * builds, tagged with its IModuleExtra so that a recycled view is reused only for the same module.
 * A tile is told whether it is the last one, and a tap passes to the module.
 */
package com.dramerio.view.adapter.v3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;

import java.util.List;

/**
 * The tiles of one group of the discover page: each module's own entry view, which opens the
 * module (after the module's permission check) when tapped.
 */
public class DiscoverItemAdapterNew extends BaseAdapter {

    private Context mContext;
    /**
     * This is the caller's list, not a copy, and it must not be null because getCount reads its
     * size.
     */
    private List<IModuleExtra> mListData;

    public DiscoverItemAdapterNew(Context context, List<IModuleExtra> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public IModuleExtra getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IModuleExtra module = getItem(position);
        View view = convertView;
        // Reference comparison: a recycled view is kept only if it was built for this very module
        // object. Otherwise the module builds a new view, which must be an IModuleView for the
        // cast below to work.
        if (view == null || view.getTag() != module) {
            view = module.getModule().getModuleView(mContext);
            view.setTag(module);
        }
        final IModuleView moduleView = (IModuleView) view;
        // The value is true for every tile but the last. Example: with 3 tiles, positions 0 and 1
        // get true and position 2 gets false.
        moduleView.onModuleUpdate(position < getCount() - 1);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap passes null to onModuleClick.
                moduleView.onModuleClick(null);
            }
        });
        return view;
    }
}
