/*
 * Builds the Discover tab. initData asks CPermissionManager for the module order, keeps each entry
 * whose widget_id matches a module from ModuleMgrUtils, and groups the matches by ModuleGroupBean
 * in linkedHashMap. addALlModuleView then sorts the groups by numeric group id and inflates one
 * section per group into lay_allmodule. The group with the literal name checked in
 * addALlModuleView goes through addLayoutWntj, which uses a RecyclerView with
 * DiscoverRecommendAdapter; other groups get a title and a ComGridView with
 * DiscoverItemAdapterNew. An empty or failed query shows tv_empty_widget instead.
 */
package com.dramerio.view.fragment.v3;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.CModuleExtra;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.v3.DiscoverItemAdapterNew;
import com.dramerio.view.adapter.v3.DiscoverRecommendAdapter;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainDiscoverFragmentNew extends BaseFragment {
    ScrollView scrollview;
    LinearLayout lay_allmodule;
    /**
     * Grouping only works if ModuleGroupBean objects built from the same id and name are equal as
     * map keys; otherwise every module would start its own group.
     */
    LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> linkedHashMap = new LinkedHashMap<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_discover_new;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        scrollview = (ScrollView) v.findViewById(R.id.scrollview);
        lay_allmodule = (LinearLayout) v.findViewById(R.id.lay_allmodule);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Cleared before each query so a repeated initData does not append duplicates to groups
        // from the previous load.
        linkedHashMap.clear();
        CPermissionManager.getInstance().queryAllModuleOrder(new BaseIF<ArrayList<ModuleOrderBean>>() {

            @Override
            public void onSuccess(ArrayList<ModuleOrderBean> pData) {
                PringLog.print("lbin6666", String.valueOf(pData));
                // A null or empty result only shows the empty hint and leaves any sections drawn
                // earlier in place.
                if (pData == null || pData.size() == 0) {
                    v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);
                    return;
                }
                v.findViewById(R.id.tv_empty_widget).setVisibility(View.GONE);
                for (ModuleOrderBean bean : pData) {
                    // Order entries with no matching local module are dropped.
                    if (getModuleById(bean) == null) {
                        continue;
                    }
                    // An entry needs both a group id and a group name to be placed; one widget id
                    // is excluded here on purpose.
                    if (!TextUtils.isEmpty(bean.widget_type_id) && !TextUtils.isEmpty(bean.type_name) && !"10002".equals(bean.widget_id)) {
                        // A fresh key object is made for each entry; map equality merges it into
                        // an existing group with the same id and name.
                        ModuleGroupBean m_curent_group = new ModuleGroupBean(bean.widget_type_id, bean.type_name);//当前节点组
                        if (!linkedHashMap.containsKey(m_curent_group)) {
                            linkedHashMap.put(m_curent_group, new ArrayList<IModuleExtra>());
                        }
                        // Repeats the lookup from the check above, so moduleExtra is non-null at
                        // this point.
                        IModuleExtra moduleExtra = getModuleById(bean);
                        if (moduleExtra != null) {
                            linkedHashMap.get(m_curent_group).add(moduleExtra);
                        }
                    }
                }
                // Views are built only after the loop, so each group holds all its modules before
                // it is drawn.
                addALlModuleView();
            }

            @Override
            public void onFailed(VolleyEntity pError) {
                v.findViewById(R.id.tv_empty_widget).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Linear search over ModuleMgrUtils' modules where the first match wins; bean.widget_id must
     * be non-null because equals is called on it.
     */
    private IModuleExtra getModuleById(ModuleOrderBean bean) {
        if (bean == null) return null;
        for (IModuleExtra module : ModuleMgrUtils.getInstance().getIModule()) {
            if (module == null || TextUtils.isEmpty(module.getMWidgetId())) {
                continue;
            }
            String mWidgetId = module.getMWidgetId();
            if (bean.widget_id.equals(mWidgetId)) {
                return module;
            }
        }
        return null;
    }

    public void addALlModuleView() {
        //按分组 id 升序排列
        List<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>> list = new ArrayList<Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>>>(linkedHashMap.entrySet());
        // group_id must parse as an int or the sort throws NumberFormatException. For example, "3"
        // against "10" gives -7, so group 3 comes first. Collections.sort is stable, so equal ids
        // keep their insertion order.
        Collections.sort(list, (o1, o2) -> {
            return Integer.parseInt(o1.getKey().group_id) - Integer.parseInt(o2.getKey().group_id);
        });

        // Copying into a LinkedHashMap keeps the sorted order for the loop below.
        LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>> tempIntegerIntegerLinkedHashMap = new LinkedHashMap<ModuleGroupBean, ArrayList<IModuleExtra>>();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : list) {
            tempIntegerIntegerLinkedHashMap.put(entry.getKey(), entry.getValue());
        }

        // Removes the sections from the previous load so a reload replaces them rather than adding
        // to them.
        lay_allmodule.removeAllViews();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry : tempIntegerIntegerLinkedHashMap.entrySet()) {
            if (entry != null && entry.getValue() != null && entry.getValue().size() > 0) {
                // This exact group name selects the recommended layout instead of the plain grid.
                if("为你推荐".equals(entry.getKey().group_name)){
                    addLayoutWntj(entry);
                }else{
                    View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_discover_new, null);
                    TextView tv_group_title = (TextView) headerview.findViewById(R.id.tv_group_title);
                    ComGridView gd_discover = (ComGridView) headerview.findViewById(R.id.gd_discover);
                    tv_group_title.setText(entry.getKey().group_name);
                    List<IModuleExtra> dataList = entry.getValue();

                    DiscoverItemAdapterNew adapter = new DiscoverItemAdapterNew(getActivity(), dataList);
                    gd_discover.setAdapter(adapter);
                    lay_allmodule.addView(headerview);
                    // Every plain section is followed by a grey spacer; addLayoutWntj adds the
                    // same spacer for its section.
                    View include_gray_line_10dp = LayoutInflater.from(getActivity()).inflate(R.layout.include_gray_line_10dp, null);
                    lay_allmodule.addView(include_gray_line_10dp);
                }
            }
        }
    }

    /**
     * Builds the recommended section. The list starts with a placeholder CModuleExtra that fills
     * DiscoverRecommendAdapter's fixed first cell, followed by the group's modules minus the two
     * ids that DiscoverYouGouActivity shows behind that cell.
     */
    private void addLayoutWntj(Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> entry){
        if (entry != null && entry.getValue() != null && entry.getValue().size() > 0) {

                View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.item_lv_discover_wntj_new, null);
                TextView tv_group_title = (TextView) headerview.findViewById(R.id.tv_group_title);
                tv_group_title.setText(entry.getKey().group_name);

                List<IModuleExtra> dataList = new ArrayList<>();
                CModuleExtra cModuleExtra = new CModuleExtra("yougouzhanweifu", null, "yougouzhanweifu", null);
                dataList.add(cModuleExtra);

                RecyclerView recommend_rv = (RecyclerView) headerview.findViewById(R.id.recommend_rv);
                // Four columns per row.
                GridLayoutManager mlayoutmanager = new GridLayoutManager(getActivity(), 4);
                recommend_rv.setLayoutManager(mlayoutmanager);

                // The adapter is created before the list is filled and shares the same list, so
                // the notifyDataSetChanged below is what makes the added modules appear.
                DiscoverRecommendAdapter mADapter = new DiscoverRecommendAdapter(getActivity(), dataList);
                recommend_rv.setAdapter(mADapter);
                for(IModuleExtra temp : entry.getValue()){
                    // getMWidgetId is non-null here because modules only reach the map through
                    // getModuleById, which skips modules with empty ids.
                    if(!temp.getMWidgetId().equals("1000066") && !temp.getMWidgetId().equals("1000062")){
                        dataList.add(temp);
                    }
                }
                mADapter.notifyDataSetChanged();

                lay_allmodule.addView(headerview);
                View include_gray_line_10dp = LayoutInflater.from(getActivity()).inflate(R.layout.include_gray_line_10dp, null);
                lay_allmodule.addView(include_gray_line_10dp);
        }
    }
}
