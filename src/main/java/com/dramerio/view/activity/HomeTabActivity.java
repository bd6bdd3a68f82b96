/*
 * Runs in one of two modes chosen by the intent: a single shared-device fragment, or the tab bar
 * whose RadioGroup listener drives showTab. showTab keeps one fragment visible, tracked in
 * mCurrent, and caches each tab's fragment in mFragments at the position of its button in TAB_IDS.
 * After recreation, onCreate finds the saved fragments by tag and hides them before checking the
 * index tab. The filter bar's popup choosers send picks straight to the cached store fragment, and
 * updatePopupWindow, called from that fragment, fills them.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreGroup;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.db.bean.IStoreGroup;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.ChooseCityAdapter;
import com.dramerio.view.adapter.ChooseGroupAdapter;
import com.dramerio.view.fragment.HomeTabIndexFragment;
import com.dramerio.view.fragment.HomeTabStoreNewFragment;
import com.dramerio.view.fragment.HomeTabUserFragment;
import com.dramerio.view.fragment.ShareDeviceFragment;
import com.dramerio.view.fragment.v3.MainDiscoverFragmentNew;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.List;

/**
 * The home screen: four tabs (index, stores, discover, user) over one content area. Each tab's
 * fragment is made the first time the tab is chosen, then hidden and shown again (and told to
 * update). The modules are started for the signed-in user before any tab asks for them. Over the
 * store tab, the area and group choosers filter its stores. Opened with KEY_SHARE_STORE_ID, it
 * shows the shared devices of that store instead of the tabs.
 */
public class HomeTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String KEY_SHARE_STORE_ID = "share_store_id";

    /**
     * Tab fragments are added with this prefix plus their index, e.g. "hometab_tab_2" for
     * discover, which is how onCreate finds them again after recreation.
     */
    private static final String TAG_TAB_PREFIX = "hometab_tab_";

    /**
     * The order is the tab index used everywhere else: createTabFragment's cases and the store
     * lookup mFragments[1] in showChooser rely on it.
     */
    private static final int[] TAB_IDS = {R.id.rb_hometab_index, R.id.rb_hometab_store,
            R.id.rb_hometab_discover, R.id.rb_hometab_user};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    /**
     * The fragment now shown; null until the first tab is shown, also after recreation, so the
     * first showTab then has nothing to hide.
     */
    private Fragment mCurrent;

    private ChooseCityAdapter mAreaAdapter;
    private ChooseGroupAdapter mGroupAdapter;
    private TextView mTvArea;
    private TextView mTvGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run before setContentView, so the layout and the tab fragments are only made after
        // these calls.
        UserLanguageActivity.applyLanguage(this);
        ModuleMgrUtils.getInstance().init(this);
        setContentView(R.layout.activity_hometab);
        initChoosers();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_hometab);
        String shareStoreID = getIntent().getStringExtra(KEY_SHARE_STORE_ID);
        // Share mode returns before the tab listener is set and before any tab is checked, so
        // mFragments stays empty; the choosers were still set up above.
        if (shareStoreID != null) {
            tabs.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_hometab_content, new ShareDeviceFragment(shareStoreID)).commit();
            return;
        }
        tabs.setOnCheckedChangeListener(this);
        // The fragment manager has already restored the added tab fragments; refilling mFragments
        // from their tags and hiding them all lets the check below reuse the saved index fragment
        // instead of adding a second one.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag(TAG_TAB_PREFIX + i);
                if (mFragments[i] != null) {
                    transaction.hide(mFragments[i]);
                }
            }
            transaction.commit();
        }
        tabs.check(R.id.rb_hometab_index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab ids are distinct, so at most one showTab runs; an id not in TAB_IDS, such as -1,
        // only hides the filter bar.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
        // The area and group filter is shown only while the store tab is checked.
        findViewById(R.id.ll_hometab_store_filter).setVisibility(checkedId == R.id.rb_hometab_store ? View.VISIBLE : View.GONE);
    }

    private void showTab(int index) {
        // Fragments are made lazily and kept: e.g. first picking the store tab creates the store
        // fragment and adds it under "hometab_tab_1"; picking it again later only shows it.
        if (mFragments[index] == null) {
            mFragments[index] = createTabFragment(index);
        }
        Fragment next = mFragments[index];
        if (next == mCurrent) {
            // RadioGroup.check tells the listener twice.
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        // A fragment already added is shown and, if a BaseFragment, told to update; a new one is
        // only added, under its tag, with no update call.
        if (next.isAdded()) {
            transaction.show(next);
            if (next instanceof BaseFragment) {
                ((BaseFragment) next).updateFragment();
            }
        } else {
            transaction.add(R.id.fl_hometab_content, next, TAG_TAB_PREFIX + index);
        }
        transaction.commit();
        mCurrent = next;
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                return new HomeTabIndexFragment();
            case 1:
                return new HomeTabStoreNewFragment();
            case 2:
                return new MainDiscoverFragmentNew();
            default:
                return new HomeTabUserFragment();
        }
    }

    /** The area and group choosers over the store tab; each lists "all" first. */
    private void initChoosers() {
        mAreaAdapter = new ChooseCityAdapter(this);
        mGroupAdapter = new ChooseGroupAdapter(this);
        mTvArea = (TextView) findViewById(R.id.tv_hometab_area);
        mTvGroup = (TextView) findViewById(R.id.tv_hometab_group);
        mTvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser(v, mAreaAdapter);
            }
        });
        mTvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooser(v, mGroupAdapter);
            }
        });
    }

    private void showChooser(View anchor, final BaseAdapter adapter) {
        ListView list = new ListView(this);
        list.setBackgroundResource(R.color.white_color);
        list.setAdapter(adapter);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The store tab's fragment, by its fixed index 1; its soft keyboard is hidden
                // before the list is filtered.
                HomeTabStoreNewFragment stores = (HomeTabStoreNewFragment) mFragments[1];
                stores.hideSoftInputFromWindow();
                // The shared listener tells the two choosers apart by which adapter it was given;
                // the picked item marks the adapter's selection, labels the filter and filters by
                // its id, where the leading "all" row has an empty id.
                if (adapter == mAreaAdapter) {
                    mAreaAdapter.updateAdapter(position);
                    IStoreArea area = mAreaAdapter.getItem(position);
                    mTvArea.setText(area.getAreaName());
                    stores.updateStoreListByCity(area.getAreaId());
                } else {
                    mGroupAdapter.updateAdapter(position);
                    IStoreGroup group = mGroupAdapter.getItem(position);
                    mTvGroup.setText(group.getGroupName());
                    stores.updateStoreListByGroup(group.getGroupId());
                }
            }
        });
        popup.showAsDropDown(anchor);
    }

    /**
     * Called by the store tab when its stores' state has come: on the first (isFirst), the
     * choosers' areas and groups are loaded.
     */
    public void updatePopupWindow(boolean isFirst) {
        // Only the first call loads the choosers; later calls return at once, so their lists are
        // not reloaded.
        if (!isFirst) {
            return;
        }
        CStoreManager.getInstance().queryStoreArea(new BaseIF<List<IStoreArea>>() {
            @Override
            public void onSuccess(List<IStoreArea> areas) {
                // A failed query leaves the chooser as it was; on success the list is rebuilt with
                // the "all" row, empty id, ahead of the areas.
                CStoreArea all = new CStoreArea();
                all.setAreaId("");
                all.setAreaName(getString(R.string.hometab_all_areas));
                mAreaAdapter.updateAdapter(all, areas);
            }

            @Override
            public void onFailed(VolleyEntity error) {
            }
        });
        CStoreManager.getInstance().queryStoreGroup(new BaseIF<List<IStoreGroup>>() {
            @Override
            public void onSuccess(List<IStoreGroup> groups) {
                CStoreGroup all = new CStoreGroup();
                all.setGroupId("");
                all.setGroupName(getString(R.string.hometab_all_groups));
                // Unlike the area list, the group list is rebuilt with the current selection index
                // passed in.
                mGroupAdapter.updateAdapter(all, groups, mGroupAdapter.getSelectIndex());
            }

            @Override
            public void onFailed(VolleyEntity error) {
            }
        });
    }
}
