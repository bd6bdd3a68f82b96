/*
 * Hosts three event lists (pending, created by me, all) as ViewPager pages, with three
 * radio-button tabs and an underline image that slides under the chosen tab. The tab labels show
 * counts fetched through CEventManager. The counts are fetched again when a non-empty String
 * arrives over EventBus. Activity results chain picture cropping (4 or 5, then 7), store choice
 * (6) and event creation (8), after which counts and the visible list reload. Fragments can share
 * per-page refresh flags through putKeyValue, putKeyValueAll and getKeyValue. On back, the result
 * code reports whether the all-events count was non-zero.
 */
package com.dramerio.model.event.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventCenterPagerAdapter;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.fragment.EventCenterAllFrament;
import com.dramerio.model.event.fragment.EventCenterMyFrament;
import com.dramerio.model.event.fragment.EventCenterPendingFrament;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.pupop.EventChoosePicturePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the HashMap with Integer keys used for the per-page refresh flags.
 */
@SuppressLint("UseSparseArrays")
public class EventCenterActivity extends BaseTitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final int EVENT_FLAG_PENDING = 1;//事件中心-待办事件flag
    public static final int EVENT_FLAG_MYCREATE = 2;//事件中心-我创建的事件flag
    public static final int EVENT_FLAG_ALLLIST = 3;//事件中心-全部事件flag
    public static final String DEL_PENDING_EVENT = "pendingEvent";
    public static final String DEL_MY_CREATE_EVENT = "createEvent";
    public static final String DEL_ALL_EVENT = "allEvent";
    /**
     * Static, so the last selected page index is shared by every instance and readable without a
     * reference to the activity.
     */
    public static int currentPageIndex = 0;


    private RadioButton mTvPending;
    private RadioButton mTvMyCreate;
    private RadioButton mTvAllEvent;
    private ViewPager mPager;
    private ImageView ivBottomLine;
    /**
     * Index of the page selected before the current change; onPageSelected reads it to choose
     * where the underline animation starts.
     */
    private int currIndex = 0;
    /**
     * offset is never reassigned here, so it stays 0, which is the left edge of the first tab.
     */
    private int position_one, position_two, offset = 0;
    private EventCenterPagerAdapter mPagerAdapter;
    private Resources resources;
    private EventChoosePicturePopupWindow mPopupWindow;
    /**
     * putKeyValueAll fills the keys 1 to 3 (the EVENT_FLAG constants), while putKeyValue stores
     * whatever index it is given.
     */
    private Map<Integer,Boolean> mMapUpdate = new HashMap<Integer,Boolean>();//保存每个页面是否刷新列表
    private int countAllEvent = 0;
    private int countMyEvent = 0;
    private int countPendingEvent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter);
        // initViews must run first, because fillAdapter, loadEventCount and registListener all use
        // the views it looks up.
        initViews();
        fillAdapter();
        loadEventCount();
        registListener();
        EventBus.getDefault().register(this);
        L.i("hb-4","事件管理.....");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop unregisters, so a restarted activity must register again; the check avoids
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, no count refresh events are received.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
        super.onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
        mTvCenter.setText(R.string.info_module_event_center);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("");
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_default_titlebar_add);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to the
        // intrinsic size first.
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        mTvRight.setCompoundDrawables(null, null, drawable2, null);
    }

    private void initViews() {
        mTvRight.setVisibility(View.INVISIBLE);
        resources = getResources();
        mTvPending = (RadioButton) findViewById(R.id.expressmain_jkd);
        mTvMyCreate = (RadioButton) findViewById(R.id.expressmain_cjg);
        mTvAllEvent = (RadioButton) findViewById(R.id.expressmain_ckd);
        mPager = (ViewPager) findViewById(R.id.expressmain_pager);
        ivBottomLine = (ImageView) findViewById(R.id.expressmain_cursor_iv);
        // Each tab is a third of the screen width; on a 1080 px wide screen, position_one is 360
        // and position_two is 720.
        position_one = resources.getDisplayMetrics().widthPixels / 3;
        position_two = position_one * 2;
        // Holds the file the camera writes into, which a camera result (5) hands to the cropper.
        mPopupWindow = new EventChoosePicturePopupWindow(this);
    }

    private void fillAdapter() {
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new EventCenterPendingFrament());
        list.add(new EventCenterMyFrament());
        list.add(new EventCenterAllFrament());

        mPagerAdapter = new EventCenterPagerAdapter(getSupportFragmentManager(), list);
        mPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps every page attached whichever one is shown.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(currIndex);
    }

    private void registListener() {
        mPager.setOnPageChangeListener(this);
        mTvPending.setOnClickListener(this);
        mTvMyCreate.setOnClickListener(this);
        mTvAllEvent.setOnClickListener(this);
    }

    //返回code调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns mResultCode, which the count callback sets, then finishes while still passing
        // the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(mResultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5
                && resultCode == Activity.RESULT_OK) {
            openChooseStoreToEvent(requestCode,data);
        } else if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
        	openChooseStoreToEvent(requestCode,data);
        } else if (requestCode == 7
                && resultCode == Activity.RESULT_OK) {
        	// The cropper's picture is kept in mIShotPicture; the result for request 6 adds the
        	// chosen store to it before event creation starts.
        	Intent in = new Intent(this,EventCenterCreateStoreActivity.class);
        	startActivityForResult(in, 6);
        	mIShotPicture = (IShotPicture) data.getParcelableExtra("jump_extra");
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
        	// Depends on mIShotPicture having been set by an earlier result for request 7.
        	mIShotPicture.setStoreID(data.getStringExtra("choose_store_id"));
        	mIShotPicture.setStoreName(data.getStringExtra("choose_store_name"));
            
        	Intent it = new Intent(this, EventCenterCreateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("jump_extra", mIShotPicture);
            it.putExtras(bundle);
            it.putExtra("key_create_photo", true);
            startActivityForResult(it, 8);
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {// 创建事件全部刷新事件列表
        	// After clearing, getKeyValue returns null for every page; only the visible page
        	// reloads here, and the others reload when next selected.
        	mMapUpdate.clear();
            loadEventCount();
        	if(currIndex == 0){
        		((EventCenterPendingFrament)mPagerAdapter.getItem(0)).loadEventList();
        	}else if(currIndex == 1){
        		((EventCenterMyFrament)mPagerAdapter.getItem(1)).loadEventList();
        	}else if(currIndex == 2){
        		((EventCenterAllFrament)mPagerAdapter.getItem(2)).loadEventList();
        	}
        }
    }
    
    private void openChooseStoreToEvent(int requestCode, Intent data) {
    	// Any exception, for example a missing result intent for request 4, is only printed and
    	// the cropper is not opened.
    	try {
	        Intent it = new Intent(this, EventCenterCropperActivity.class);
			Bundle b = new Bundle();
			// Tells the cropper which source it got: a content URI under crop_uri (request 4) or a
			// file path under crop_path (request 5).
			b.putInt("crop_type", requestCode);
			if(requestCode == 4){
				b.putParcelable("crop_uri", data.getData());
			}else if(requestCode == 5){
				b.putString("crop_path", mPopupWindow.getHeaderFile().getAbsolutePath());
			}
			it.putExtras(b);
    	startActivityForResult(it, 7);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private static final String DEFAULT_COUNT = "0";

    public void loadEventCount() {
        // The first load resets the labels to 0, while a reload triggered over EventBus leaves the
        // old numbers showing until the response arrives.
        if(!isReload){
            mTvPending.setText(getString(R.string.info_event_center_deal, DEFAULT_COUNT));
            mTvMyCreate.setText(getString(R.string.info_event_center_my, DEFAULT_COUNT));
            mTvAllEvent.setText(getString(R.string.info_event_center_all, DEFAULT_COUNT));
        }
        CEventManager.getInstance().loadEventCount(new IEventCountCallback<IEventCount>() {
            @Override
            public void onEventCountHTTPSuccess(IEventCount result) {
                countAllEvent = result.getAll();
                countMyEvent = result.getMy();
                countPendingEvent = result.getWait();
                mTvPending.setText(getString(R.string.info_event_center_deal, result.getWait() + ""));
                mTvMyCreate.setText(getString(R.string.info_event_center_my, result.getMy() + ""));
                mTvAllEvent.setText(getString(R.string.info_event_center_all, result.getAll() + ""));
                // An all-count of 0 yields RESULT_CANCELED on back, and any other count yields
                // RESULT_OK.
                mResultCode = result.getAll() != 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            }

            @Override
            public void onEventCountHTTPFailed(String msg) {
                // On failure the labels read 0, but the stored counts and mResultCode keep their
                // previous values.
                mTvPending.setText(getString(R.string.info_event_center_deal, DEFAULT_COUNT));
                mTvMyCreate.setText(getString(R.string.info_event_center_my, DEFAULT_COUNT));
                mTvAllEvent.setText(getString(R.string.info_event_center_all, DEFAULT_COUNT));
            }
        });
    }
    public void putKeyValue(int index,boolean update){
    	
    	mMapUpdate.put(index, update);
    }
    
    public void putKeyValueAll(boolean update){
    	// Sets the same flag for all three pages at once.
    	mMapUpdate.put(EVENT_FLAG_PENDING, update);
    	mMapUpdate.put(EVENT_FLAG_MYCREATE, update);
    	mMapUpdate.put(EVENT_FLAG_ALLLIST, update);
    }
    
    public Boolean getKeyValue(int index){
    	// Returns null rather than false for an index that was never stored or was removed by
    	// clear.
    	return mMapUpdate.get(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    	// The page index is published before the tab styling, so other code sees the new page
    	// right away.
    	currentPageIndex = position;
    	Animation animation = null;
    	switch (position) {
		case 0:
			if(currIndex == 1){
				// Each translation runs from the old tab's left edge to the new one; for example,
				// going from page 0 to page 2 on a 1080 px screen moves the line from 0 to 720.
				animation = new TranslateAnimation(position_one, 0, 0, 0);
				mTvMyCreate.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}else if(currIndex == 2){
				animation = new TranslateAnimation(position_two, 0, 0, 0);
				mTvAllEvent.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}
			mTvPending.setTextColor(resources.getColor(R.color.white));
			// Checking the radio button keeps the tabs in step when the page is changed by
			// swiping.
			mTvPending.setChecked(true);
			((EventCenterPendingFrament)mPagerAdapter.getItem(0)).loadEventList();
			break;
		case 1:
			if(currIndex == 0){
				animation = new TranslateAnimation(offset, position_one, 0, 0);
				mTvPending.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}else if(currIndex == 2){
				animation = new TranslateAnimation(position_two, position_one, 0, 0);
				mTvAllEvent.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}
			mTvMyCreate.setTextColor(resources.getColor(R.color.white));
			mTvMyCreate.setChecked(true);
			((EventCenterMyFrament)mPagerAdapter.getItem(1)).loadEventList();
			break;
		case 2:
			if(currIndex == 0){
				animation = new TranslateAnimation(offset, position_two, 0, 0);
				mTvPending.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}else if(currIndex == 1){
				animation = new TranslateAnimation(position_one, position_two, 0, 0);
				mTvMyCreate.setTextColor(resources.getColor(R.color.event_tab_40b2a9));
			}
			mTvAllEvent.setTextColor(resources.getColor(R.color.white));
			mTvAllEvent.setChecked(true);
			((EventCenterAllFrament)mPagerAdapter.getItem(2)).loadEventList();
			break;
		}
    	// Updated only after the switch, because every branch reads the previous index.
    	currIndex = position;
        // fillAfter keeps the underline drawn at the end position, since a view animation does not
        // move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
    	
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expressmain_jkd) {
            // The pager then calls onPageSelected, which does the tab styling, the underline move
            // and the list reload.
            mPager.setCurrentItem(0);
        } else if (id == R.id.expressmain_cjg) {
            mPager.setCurrentItem(1);
        } else if (id == R.id.expressmain_ckd) {
            mPager.setCurrentItem(2);
        }
    }
    
    private IShotPicture mIShotPicture;
    
    @Override
    protected void onResume() {
        super.onResume();
        // Marks the event center as being in the foreground; onPause clears the mark.
        ActivityStackUtils.getInstance().setIsEventCenter(true);
    }
    @Override
	protected void onPause() {
		super.onPause();
		ActivityStackUtils.getInstance().setIsEventCenter(false);
	}

    private boolean isReload = false;//重新加载时不先把数字置零
    /**
     * Receives String events posted on the EventBus this activity registers with.
     */
    public void onEventMainThread(String id) {
        countEvent(id);
    }

    private void countEvent(String id){
        // A null or empty id is ignored; once set, isReload stays true, so later loads never reset
        // the labels to 0.
        if (!TextUtils.isEmpty(id)) {
            isReload = true;
            loadEventCount();
        }
    }
}
