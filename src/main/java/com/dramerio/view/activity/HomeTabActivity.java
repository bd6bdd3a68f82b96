package com.dramerio.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;

/**
 * The home screen: four tabs (index, stores, discover, user) over one content area. Each tab's
 * fragment is made the first time the tab is chosen, then hidden and shown again.
 */
public class HomeTabActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.rb_hometab_index, R.id.rb_hometab_store,
            R.id.rb_hometab_discover, R.id.rb_hometab_user};

    private final Fragment[] mFragments = new Fragment[TAB_IDS.length];
    private Fragment mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent != null) {
            transaction.hide(mCurrent);
        }
        if (next != null) {
            if (next.isAdded()) {
                transaction.show(next);
            } else {
                transaction.add(R.id.fl_hometab_content, next);
            }
        }
        transaction.commit();
        mCurrent = next;
    }

    /** The fragment of a tab; a tab whose screen is not in this build shows nothing yet. */
    private Fragment createTabFragment(int index) {
        return null;
    }
}
