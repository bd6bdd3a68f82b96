package com.dramerio.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.fragment.HomeTabIndexFragment;
import com.dramerio.view.fragment.HomeTabUserFragment;
import com.dramerio.view.fragment.v3.MainDiscoverFragmentNew;
import com.dramerio.view.utils.ModuleMgrUtils;

/**
 * The home screen: four tabs (index, stores, discover, user) over one content area. Each tab's
 * fragment is made the first time the tab is chosen, then hidden and shown again (and told to
 * update). The modules are started for the signed-in user before any tab asks for them.
 */
public class HomeTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.rb_hometab_index, R.id.rb_hometab_store,
            R.id.rb_hometab_discover, R.id.rb_hometab_user};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private Fragment mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserLanguageActivity.applyLanguage(this);
        ModuleMgrUtils.getInstance().init(this);
        setContentView(R.layout.activity_hometab);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_hometab);
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.rb_hometab_index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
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
        if (next != null) {
            if (next.isAdded()) {
                transaction.show(next);
                if (next instanceof BaseFragment) {
                    ((BaseFragment) next).updateFragment();
                }
            } else {
                transaction.add(R.id.fl_hometab_content, next);
            }
        }
        transaction.commit();
        mCurrent = next;
    }

    /** The fragment of a tab; a tab whose screen is not in this build shows nothing yet. */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                return new HomeTabIndexFragment();
            case 2:
                return new MainDiscoverFragmentNew();
            case 3:
                return new HomeTabUserFragment();
            default:
                return null;
        }
    }
}
