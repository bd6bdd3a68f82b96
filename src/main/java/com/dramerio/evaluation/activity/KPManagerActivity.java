/*
 * Hosts a pager of evaluation lists with one RadioButtonTwoText header per page, each showing a
 * name and a count. onStart asks EvaluationManager for the counts, and the reply arrives on the
 * main thread as an EvaluationManaCountEntity through EventBus. The pages are built only inside
 * the permission callback: the audit page is added only when permission is granted, so there are
 * three or four pages. When audit is hidden, drafts moves from page 3 to page 2, so every mapping
 * between page index and header checks kp_check's visibility. The static currentPageIndex follows
 * page selection and tells onActivityResult which page to refresh.
 */
package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.KPFragmentPagerAdapter;
import com.dramerio.evaluation.fragment.KpManagerFrament1;
import com.dramerio.evaluation.fragment.KpManagerFrament2;
import com.dramerio.evaluation.fragment.KpManagerFrament3;
import com.dramerio.evaluation.fragment.KpManagerFrament4;
import com.dramerio.evaluation.utils.EvaluationPostMgrUtils;
import com.dramerio.evaluation.view.RadioButtonTwoText;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManaCountEntity;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class KPManagerActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Intent extra whose value, MY_KAOPING or DAI_SHEN_HE, picks the page shown first.
     */
    public static final String EXTRA_SELECT_POSTION = "Extra_select_position";
    public static final String MY_KAOPING = "my_kaoping";
    public static final String DAI_SHEN_HE = "dai_shen_he";
    String select_position;
    private ViewPager mPager;
    private KPFragmentPagerAdapter mPagerAdapter;

    private RadioButtonTwoText kp_record;
    private RadioButtonTwoText kp_myrecord;
    private RadioButtonTwoText kp_check;
    private RadioButtonTwoText kp_drafts;
    /**
     * Static, so it is shared by every instance; holds the index of the page last selected or set
     * on open.
     */
    public static int currentPageIndex;


    /**
     * Width of the first header, read once in initViews and used as the end x of the page-change
     * animation.
     */
    private int position_one;
    /**
     * Mirrors the pager index; offset stays 0 and is the animation's start x.
     */
    private int currIndex = 0;
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        select_position = getIntent().getStringExtra(EXTRA_SELECT_POSTION);
        // Registered here and, if missing, again in onStart; onStop unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.kpmanager);
        initViews();
        fillAdapter();
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.kpmanager_vp);
        mPager.setOnPageChangeListener(this);
        kp_record = (RadioButtonTwoText) findViewById(R.id.kp_record);
        kp_myrecord = (RadioButtonTwoText) findViewById(R.id.kp_myrecord);
        kp_check = (RadioButtonTwoText) findViewById(R.id.kp_check);
        kp_drafts = (RadioButtonTwoText) findViewById(R.id.kp_drafts);

        position_one = kp_record.getWidth();
        kp_record.setName(getString(R.string.kp_record));
        kp_myrecord.setName(getString(R.string.kp_myrecord));
        kp_check.setName(getString(R.string.kp_check));
        kp_drafts.setName(getString(R.string.kp_drafts));

        // Every header shows "0" until the count reply arrives.
        kp_record.setValue("0");
        kp_check.setValue("0");
        kp_myrecord.setValue("0");
        kp_drafts.setValue("0");

        kp_record.setOnClickListener(this);
        kp_myrecord.setOnClickListener(this);
        kp_check.setOnClickListener(this);
        kp_drafts.setOnClickListener(this);
    }

    private void initData() {
        EvaluationManager.getInstance().kpmanageCount();
    }

    /**
     * Handles the count reply requested in initData; each header takes its own field, then is
     * invalidated so the new number is drawn.
     */
    public void onEventMainThread(EvaluationManaCountEntity entity) {
        kp_record.setValue(entity.data.examine_count);
        kp_myrecord.setValue(entity.data.my_examine_count);
        kp_check.setValue(entity.data.audit_count);
        kp_drafts.setValue(entity.data.draft_count);

        kp_record.invalidate();
        kp_myrecord.invalidate();
        kp_check.invalidate();
        kp_drafts.invalidate();
    }

    private void fillAdapter() {
        // Final so the permission callback can append the remaining pages to it.
        final List<Fragment> list = new ArrayList<>();
        list.add(new KpManagerFrament1());
        list.add(new KpManagerFrament2());
        // 审核页只在有对应权限时显示
        EvaluationPostMgrUtils.getInstance().getPermissionFactory().checkUserWidget("1000047", new IPermissionCallback<Boolean>() {

            @Override
            public void onPermissionResult(Boolean isGranted) {
                // Page order is Frament1, Frament2, then Frament3 with type 3 if granted, and
                // always Frament4 with type 4 last.
                if (isGranted) {
                    kp_check.setVisibility(View.VISIBLE);
                    KpManagerFrament3 kpManagerFrament3 = new KpManagerFrament3();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    kpManagerFrament3.setArguments(bundle);
                    list.add(kpManagerFrament3);
                } else
                    kp_check.setVisibility(View.GONE);
                KpManagerFrament4 kpManagerFrament4 = new KpManagerFrament4();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 4);
                kpManagerFrament4.setArguments(bundle);
                list.add(kpManagerFrament4);
                // Setting the limit to the page count keeps every page alive when it is off
                // screen.
                mPager.setOffscreenPageLimit(list.size());
                mPagerAdapter = new KPFragmentPagerAdapter(getSupportFragmentManager(), list);
                mPager.setAdapter(mPagerAdapter);

                // Picks the first page. With MY_KAOPING it opens page 1. With DAI_SHEN_HE it opens
                // page 2 only when audit is visible. Otherwise, and for any other extra, it opens
                // page 0.
                currentPageIndex = currIndex;
                if (MY_KAOPING.equals(select_position)) {
                    currIndex = 1;
                    currentPageIndex = 1;
                }
                if (kp_check.getVisibility() == View.VISIBLE && DAI_SHEN_HE.equals(select_position)) {
                    currIndex = 2;
                    currentPageIndex = 2;
                }
                mPager.setCurrentItem(currIndex);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets the inherited mResultCode as this screen's result before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK refreshes whichever page is current; any other result code refreshes only
        // pages 2 and 3.
        if (resultCode == RESULT_OK) {
            switch (currentPageIndex) {
                case 0:
                    kp_record.setChecked(true);
                    KpManagerFrament1 kpManagerFrament1 = (KpManagerFrament1) mPagerAdapter.getItem(0);
                    kpManagerFrament1.updateFragment();
                    break;
                case 1:
                    kp_myrecord.setChecked(true);
                    KpManagerFrament2 kpManagerFrament2 = (KpManagerFrament2) mPagerAdapter.getItem(1);
                    kpManagerFrament2.updateFragment();
                    break;
                case 2:
                    // With audit hidden, page 2 holds the drafts fragment, so it is cast to
                    // KpManagerFrament4 instead of KpManagerFrament3.
                    if (kp_check.getVisibility() == View.GONE) {
                        kp_drafts.setChecked(true);
                        KpManagerFrament4 kpManagerFrament4 = (KpManagerFrament4) mPagerAdapter.getItem(2);
                        kpManagerFrament4.updateFragment();
                    } else {
                        kp_check.setChecked(true);
                        KpManagerFrament3 kpManagerFrament3 = (KpManagerFrament3) mPagerAdapter.getItem(2);
                        kpManagerFrament3.updateFragment();
                    }
                    break;
                case 3:
                    kp_drafts.setChecked(true);
                    // Page 3 exists only when audit is visible, so it is always drafts here.
                    KpManagerFrament4 kpManagerFrament4 = (KpManagerFrament4) mPagerAdapter.getItem(3);
                    kpManagerFrament4.updateFragment();
                    break;
            }
        } else {
            switch (currentPageIndex) {
                case 2:
                    // Same mapping as above: page 2 is drafts when audit is hidden, otherwise
                    // audit.
                    if (kp_check.getVisibility() == View.GONE) {
                        kp_drafts.setChecked(true);
                        KpManagerFrament4 kpManagerFrament4 = (KpManagerFrament4) mPagerAdapter.getItem(2);
                        kpManagerFrament4.updateFragment();
                    } else {
                        kp_check.setChecked(true);
                        KpManagerFrament3 kpManagerFrament3 = (KpManagerFrament3) mPagerAdapter.getItem(2);
                        kpManagerFrament3.updateFragment();
                    }
                    break;
                case 3:
                    kp_drafts.setChecked(true);
                    KpManagerFrament4 kpManagerFrament4 = (KpManagerFrament4) mPagerAdapter.getItem(3);
                    kpManagerFrament4.updateFragment();
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        TranslateAnimation animation = null;
        animation = new TranslateAnimation(offset, (position_one), 0, 0);
        // Records the page for onActivityResult and checks the matching header. For example,
        // selecting page 2 with audit hidden checks drafts.
        currentPageIndex = arg0;
        switch (arg0) {
            case 0:
                kp_record.setChecked(true);
                break;
            case 1:
                kp_myrecord.setChecked(true);
                break;
            case 2:
                if (kp_check.getVisibility() == View.GONE) {
                    kp_drafts.setChecked(true);
                } else {
                    kp_check.setChecked(true);
                }
                break;
            case 3:
                kp_drafts.setChecked(true);
                break;
        }
        currIndex = arg0;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.kp_record) {
            mPager.setCurrentItem(0);

        } else if (i == R.id.kp_myrecord) {
            mPager.setCurrentItem(1);

        } else if (i == R.id.kp_check) {
            mPager.setCurrentItem(2);

        } else if (i == R.id.kp_drafts) {
            // Drafts is page 2 when audit is hidden and page 3 when it is shown.
            if (kp_check.getVisibility() == View.GONE)
                mPager.setCurrentItem(2);
            else
                mPager.setCurrentItem(3);
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(getString(R.string.kp_manager));
    }


    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already registered on the first start, so this guard prevents a second
        // registration. The counts are re-requested on every start.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    public void onStop() {
        // While stopped, count replies are not delivered; onStart registers again and re-requests
        // them.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
