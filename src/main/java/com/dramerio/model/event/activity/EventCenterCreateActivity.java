/*
 * Builds a new event from a screenshot picture passed in the launch intent, with properties picked
 * per category, recipients and an optional edited picture. onCreate reads the picture and shows it
 * with a store and channel caption. It fills the default recipient from the store's user lookup
 * and requests property categories, which arrive through onEventMainThread and become a radio
 * header plus one ViewPager page of property grids per category. Page selections are gathered in
 * eventPropertyMap through the adapter callback, recipients come back from a chooser activity, and
 * picture edits land in mEditMap. On send, a permission check must pass before requestCreateEvent
 * validates all of this and posts mEditMap through CEventManager.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.EventPropertyListAdapter;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.event.model.interf.IEventPropertyCallback;
import com.dramerio.model.event.pupop.EditPicturePopupWindow;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.event.view.LoginEditText;
import com.dramerio.model.event.view.TagCloudLinkView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建事件界面
 */
public class EventCenterCreateActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, EventPropertyListAdapter.OnClickCallBack {
    // 主界面
    private PullToRefreshLayout mRefreshLayout;
    private TextView mTvSend;
    private LoginEditText mLetInput;
    private Button btn_chose;
    private CacheImageView detailImg;
    private TextView tv_names;
    private TextView tv_devicename;
    private ImageView mIvEditPicture;
    private TextView mTvPhotoTime;

    /**
     * Read from the "key_create_photo" extra; when true, updatePicture shows the picture's capture
     * time.
     */
    private boolean mIsPhoto = false;

    /**
     * Store user found by updateRecevice; passed to the chooser as "key_store_user".
     */
    private String mUserID;
    /**
     * Recipient IDs sent as user_ids. Starts as the store user's ID, so sending works without
     * opening the chooser, and is replaced by the chooser result. Null, empty or "0" blocks
     * creation.
     */
    private String mChooseIDS;
    /**
     * Names and roles returned by the chooser, handed back to it on the next launch.
     */
    private String mChooseNames;
    private String mChooseRoles;

    private IShotPicture mIShotPicture;
    /**
     * Request parameters. Holds either the edit popup's picture fields or, at send time, the
     * original picture's fields, plus the event fields added in requestCreateEvent. It is cleared
     * only when an edit returns a map, so keys written by one send remain for the next.
     */
    private Map<String, String> mEditMap;

    private RadioGroup rdEventCate;
    private ViewPager vpEventProperty;
    /**
     * One button per category, in the same order as the ViewPager pages. It stays null until
     * categories arrive, which is why the click and page handlers check it first.
     */
    private RadioButton[] eventPropertyHeader;
    private LayoutInflater inflater;
    private PagerAdapter pagerAdapter;
    /**
     * Reassigned each time a page is instantiated.
     */
    private EventPropertyListAdapter eventListAdapter;
    private HorizontalScrollView hScrollView;
    /**
     * Selected properties keyed by page index. callBack stores the adapter's map under
     * currentPageIndex, and on send the keys of every inner map are joined into property_ids.
     */
    private Map<Integer, Map<String, String>> eventPropertyMap = new HashMap<>();
    /**
     * Changed only in onPageSelected. It starts at 0, matching the first page shown.
     */
    private int currentPageIndex = 0;
    private EditPicturePopupWindow mEditPicturePopupWindow;

    private TagCloudLinkView tagCloudLinkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_create);
        // Registration must come before requestProperty, so the categories delivered to
        // onEventMainThread are received.
        EventBus.getDefault().register(this);
        inflater = getLayoutInflater();

        // initData must run first, because updatePicture, updateRecevice and later clicks
        // dereference mIShotPicture. initViews must run before anything touches a view field.
        initData();
        initViews();
        updatePicture();
        updateRecevice();
        requestProperty();
        registListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregisters, so the subscription is restored when the activity comes back; the
        // check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // While stopped, posted category lists are not delivered to this activity.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    //得到小分类属性集的View
    private View getView(int index, List<EventDetailEntity.EventProperty> eventPropertys) {
        // Inflates one page holding a grid, with a fresh adapter built from that category's
        // properties.
        View eventView = inflater.inflate(R.layout.event_property_gridview, null);
        GridView gridView = (GridView) eventView.findViewById(R.id.gridView);
        // tagList returns null for a null or empty property list, and that null is handed to the
        // adapter as is.
        eventListAdapter = new EventPropertyListAdapter(tagList(eventPropertys),this);
        eventListAdapter.setCallBack(this);
        gridView.setAdapter(eventListAdapter);
        return eventView;
    }

    //填充大分类头服务
    private void initCategoriesHeader(final List<EventDetailEntity.EventPropertyCateDetail> eventCategories) {
        // With no categories the header array stays null and nothing is added.
        if (eventCategories == null || eventCategories.size() == 0) return;
        int categoriesSize = eventCategories.size();
        eventPropertyHeader = new RadioButton[eventCategories.size()];
        for (int i = 0; i < categoriesSize; i++) {
            eventPropertyHeader[i] = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.event_property_header, null);
            // First, last and middle buttons get different backgrounds. With a single category,
            // the i == 0 branch wins, so that button gets the first-button style.
            if (i == 0) {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_eventcenterbnt1);
            } else if (i == categoriesSize - 1) {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_eventcenterbnt3);
            } else {
                eventPropertyHeader[i].setBackgroundResource(R.drawable.selector_eventcenterbnt2);
            }
            eventPropertyHeader[i].setText(eventCategories.get(i).getCategory_name());
            // The id is set to the button's hashCode so handleRadioClick can find the clicked
            // index by comparing getId() with hashCode().
            eventPropertyHeader[i].setId(eventPropertyHeader[i].hashCode());

            eventPropertyHeader[i].setOnClickListener(new RadioOnClickListener());
            // Every button starts unchecked; only the first is checked once the loop ends.
            setEventTittleStatus(i, false);
            rdEventCate.addView(eventPropertyHeader[i]);
        }
        setEventTittleStatus(0, true);
    }

    private void initEventPropertyView(final List<EventDetailEntity.EventPropertyCateDetail> eventCategories) {
        // Page count follows the category list. Each instantiated view is both added to the
        // container and returned as the page key, which is why isViewFromObject compares by
        // identity.
        pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return eventCategories != null ? eventCategories.size() : 0;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getView(position, Collections.unmodifiableList(eventCategories.get(position).getProperties()));
                if (view != null) {
                    container.addView(view);
                    return view;
                }
                return view;

            }
        };
        vpEventProperty.setAdapter(pagerAdapter);
        vpEventProperty.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                if (eventPropertyHeader != null && eventPropertyHeader.length != 0) {
                    // Selections reported through callBack are filed under this index, so it must
                    // follow the visible page.
                    currentPageIndex = index;
                    int eventPropertySize = eventPropertyHeader.length;
                    for (int i = 0; i < eventPropertySize; i++) {
                        if (i == index) {
                            setEventTittleStatus(i, true);
                        } else {
                            setEventTittleStatus(i, false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView leftBtn, TextView rightBtn) {
        super.onChangedTitleBarStyle(title, leftBtn, rightBtn);
        title.setText(R.string.info_event_create_title);
    }

    private void initData() {
        mEditMap = new HashMap<String, String>();

        // Later methods use this picture without a null check, so the launching intent must supply
        // the "jump_extra" parcelable.
        mIShotPicture = getIntent().getParcelableExtra("jump_extra");
        mIsPhoto = getIntent().getBooleanExtra("key_create_photo", false);
    }

    private void initViews() {
        detailImg = (CacheImageView) findViewById(R.id.detailImg);
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mTvSend = (TextView) findViewById(R.id.tv_user_eventdetail_send);
        mLetInput = (LoginEditText) findViewById(R.id.let_uesr_eventdetail_text);
        btn_chose = (Button) findViewById(R.id.btn_chose);
        tagCloudLinkView = (TagCloudLinkView) findViewById(R.id.tag_cloud_view);
        tv_names = (TextView) findViewById(R.id.tv_names);
        tv_devicename = (TextView) findViewById(R.id.tv_devicename);
        mIvEditPicture = (ImageView) findViewById(R.id.iv_editpicture);
        ((PullableScrollView) findViewById(R.id.refresh_scroll)).setCanPullToRefresh(false);
        mTvPhotoTime = (TextView) findViewById(R.id.tv_show_photo_time);
        rdEventCate = (RadioGroup) findViewById(R.id.rdEventCate);
        vpEventProperty = (ViewPager) findViewById(R.id.vpEventProperty);
        hScrollView = (HorizontalScrollView) findViewById(R.id.hScrollView);
    }

    private void updatePicture() {
        detailImg.setImageUrl(mIShotPicture.getUrl());
        // Caption example: store "S" and channel "C" give "S - C", a channel alone gives " - C",
        // and neither gives an empty caption.
        String dispaly = new StringBuilder()
                .append(TextUtils.isEmpty(mIShotPicture.getStoreName()) ? "" : mIShotPicture.getStoreName())
                .append(TextUtils.isEmpty(mIShotPicture.getChannelName()) ? "" : " - " + mIShotPicture.getChannelName())
                .toString();
        tv_devicename.setText(dispaly);

        if (mIsPhoto) {
            mTvPhotoTime.setVisibility(View.VISIBLE);
            mTvPhotoTime.setText(mIShotPicture.getCreateTime());
        } else {
            mTvPhotoTime.setVisibility(View.GONE);
        }
    }

    private void updateRecevice() {
        // Only the database-success callback sets the default recipient; both HTTP callbacks leave
        // the fields unchanged.
        EventMgrUtils.getInstance().getStoreFactory().deliveryStoreUser(mIShotPicture.getStoreID(), new IUserListCallback<IStoreList>() {
            @Override
            public void onUserListDBSuccess(IStoreList ostore) {
                mUserID = ostore.getUserID();
                // The store user becomes the initial recipient, so mChooseIDS is non-empty before
                // the chooser is ever opened.
                mChooseIDS = mUserID;
                tv_names.setText(ostore.getUserName());
            }

            @Override
            public void onUserListHTTPSuccess(IStoreList ostore) {
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity result) {
            }
        });
    }

    // 获取并加载小分类属性集
    public void onEventMainThread(EventDetailEntity.EventPropertyCategories eventPropertyCate) {
        // Ends the loading indicator shown by requestProperty.
        hideViewStubLoading();
        // Only a non-empty category list builds the header and pages; otherwise the area stays
        // empty.
        if (eventPropertyCate != null && eventPropertyCate.getCategories() != null && eventPropertyCate.getCategories().size() > 0) {
            initCategoriesHeader(Collections.unmodifiableList(eventPropertyCate.getCategories()));
            initEventPropertyView(Collections.unmodifiableList(eventPropertyCate.getCategories()));
        }
    }

    private void handleRadioClick(View view) {
        if (eventPropertyHeader == null || eventPropertyHeader.length == 0)
            return;
        int eventPropertySize = eventPropertyHeader.length;
        // Falls back to index 0 when no button id matches.
        int currentClickIndex = 0;
        for (int i = 0; i < eventPropertySize; i++) {
            if (view.getId() == eventPropertyHeader[i].hashCode()) {
                currentClickIndex = i;
                setEventTittleStatus(i, true);
            } else {
                setEventTittleStatus(i, false);
            }
        }
        // When the page changes, the ViewPager's onPageSelected updates currentPageIndex and
        // re-applies the header state.
        vpEventProperty.setCurrentItem(currentClickIndex);
    }

    private class RadioOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            handleRadioClick(view);
        }
    }

    private void setEventTittleStatus(int i, boolean haschecked) {
        // Out-of-range indexes are ignored, but the header array itself must already exist.
        if (i >= 0 && i < eventPropertyHeader.length) {
            if (haschecked) {
                eventPropertyHeader[i].setChecked(true);
                eventPropertyHeader[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                eventPropertyHeader[i].setChecked(false);
                eventPropertyHeader[i].setTextColor(getResources().getColor(R.color.event_tab_40b2a9));
            }
        }
    }

    private void requestProperty() {
        // The indicator is hidden either in onEventMainThread or on HTTP failure. The success
        // callbacks here do nothing with the returned list.
        showViewStubLoading();
        CEventManager.getInstance().requestEventProperty(null, new IEventPropertyCallback<List<IEventProperty>>() {
            @Override
            public void onEventPropertyDBSuccess(List<IEventProperty> ostore) {
            }

            @Override
            public void onEventPropertyHTTPSuccess(List<IEventProperty> propertys) {
            }

            @Override
            public void onEventPropertyHTTPFailed(VolleyEntity result) {
                hideViewStubLoading();
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    private void registListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mTvSend.setOnClickListener(this);
        btn_chose.setOnClickListener(this);
        mIvEditPicture.setOnClickListener(this);
    }

    private List<EventPropertyListAdapter.EventTag> tagList(List<EventDetailEntity.EventProperty> propertys){
        // Returns null rather than an empty list for null or empty input.
        if (null == propertys || propertys.size() == 0){
            return null;
        }
        List<EventPropertyListAdapter.EventTag> list =new ArrayList<>();
        for (int i = 0,size = propertys.size();i<size;i++){
            // Each property becomes a tag built from its name and id.
            EventPropertyListAdapter.EventTag tag =new EventPropertyListAdapter.EventTag(
                    propertys.get(i).getProperty_name(),
                    propertys.get(i).getProperty_id());
            list.add(tag);
        }
        return list;
    }

    @Deprecated
    private void updateEventPropertyToTag(List<IEventProperty> propertys) {
        // Clears the cloud and refills it from the given list. A null or empty list still redraws,
        // leaving an empty cloud.
        tagCloudLinkView.getTags().clear();

        if (propertys != null && propertys.size() != 0) {
            for (IEventProperty iep : propertys) {
                tagCloudLinkView.add(tagCloudLinkView.new Tag(iep.getPropertyName(), iep.getPropertyID()));
            }
            tagCloudLinkView.drawTags();
        } else {
            tagCloudLinkView.drawTags();
        }
    }

    private void updateEventPropertyToTag(List<EventDetailEntity.EventProperty> propertys, TagCloudLinkView tagEventView) {
        // Same clear, fill and redraw as above, on the given view and with entity properties.
        tagEventView.getTags().clear();

        if (propertys != null && propertys.size() != 0) {
            for (EventDetailEntity.EventProperty iep : propertys) {
                tagEventView.add(tagEventView.new Tag(iep.getProperty_name(), iep.getProperty_id()));
            }
            tagEventView.drawTags();
        } else {
            tagEventView.drawTags();
        }
    }

    private String getImageName(String url) {
        // Takes the last path segment: "dir/sub/photo.jpg" gives "photo.jpg". A null url throws
        // inside the try, so null is returned.
        String name = null;
        try {
            String[] names = url.split("/");
            name = names[names.length - 1];
        } catch (Exception e) {
        }
        return name;
    }

    private String getValue(String value, String defValue) {
        // A null or whitespace-only value gives defValue; any other value is returned untrimmed.
        return (value == null || value.trim().length() == 0) ? defValue : value;
    }

    // 创建事件
    private void requestCreateEvent() {

        // Builds ",id1,id2,…" from every page's selected keys. The order follows HashMap
        // iteration, not page order.
        StringBuilder stringBuilder = new StringBuilder();
        for (Map<String, String> eventMap : eventPropertyMap.values()) {
            for (String key : eventMap.keySet()) {
                stringBuilder.append("," + key);
            }
        }
        // Empty means no property is selected on any page, including pages whose stored map is
        // empty.
        if (stringBuilder.length() == 0) {
            Toast.makeText(this, R.string.choose_property_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // Null, empty or "0" recipient IDs are rejected.
        if (mChooseIDS == null || mChooseIDS.length() == 0 || mChooseIDS.equals("0")) {
            Toast.makeText(this, R.string.choose_people_null, Toast.LENGTH_SHORT).show();
            return;
        }
        String desc = mLetInput.getText().toString();
        // Descriptions of 200 characters or more are rejected, so 199 is the longest accepted.
        if (desc != null && desc.length() >= 200) {
            Toast.makeText(this, R.string.choose_conclusion_length, Toast.LENGTH_SHORT).show();
            return;
        }

        // 未编辑图片时使用原图信息
        if (mEditMap.size() == 0) {
            // When the picture has an id, only pic_id is sent. Otherwise the name, bucket, cloud
            // type and capacity describe it.
            String picid = mIShotPicture.getPicID();
            if (picid == null || picid.trim().length() == 0) {
                mEditMap.put("pic_name", getImageName(mIShotPicture.getUrl()));
                mEditMap.put("pic_bucket", mIShotPicture.getPicPath());
                mEditMap.put("pic_cloud_type", mIShotPicture.getCloudType());
                mEditMap.put("pic_capacity", mIShotPicture.getCapacity());
            } else {
                mEditMap.put("pic_id", picid);
            }
        }

        mEditMap.put("store_id", mIShotPicture.getStoreID());
        // A blank device id is sent as "0".
        mEditMap.put("device_auto_id", TextUtils.isEmpty(getValue(mIShotPicture.getDeviceAutoID(), "")) ? "0" : getValue(mIShotPicture.getDeviceAutoID(), ""));
        // Concatenation turns the channel into a string such as "3"; "1" is used only when that
        // string is blank.
        mEditMap.put("channel_id", getValue(mIShotPicture.getChannel() + "", "1"));
        mEditMap.put("screenshot_time", mIShotPicture.getCreateTime());
        mEditMap.put("event_type", mIShotPicture.getPicType());
        mEditMap.put("event_description", desc);
        mEditMap.put("user_ids", mChooseIDS);
        // Drops the leading comma: ",5,9" becomes "5,9". The earlier empty check guarantees at
        // least one character.
        mEditMap.put("property_ids", stringBuilder.toString().substring(1, stringBuilder.toString().length()));
        showViewStubLoading();
        // On success the caller gets RESULT_OK and the screen closes. On failure it stays open
        // with all inputs kept.
        CEventManager.getInstance().requestEventCreate(mEditMap, new IEventCreateCallback<Void>() {
            @Override
            public void onEventCreateSuccess(Void result) {
                hideViewStubLoading();
                Toast.makeText(EventCenterCreateActivity.this, R.string.create_ecent_success, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onEventCreateFailed(VolleyEntity result) {
                hideViewStubLoading();
                Toast.makeText(EventCenterCreateActivity.this, R.string.create_ecent_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Repeats the property request without the loading indicator; only a failure ends the
        // refresh. Pulling is switched off for the scroll view in initViews.
        CEventManager.getInstance().requestEventProperty(null, new IEventPropertyCallback<List<IEventProperty>>() {
            @Override
            public void onEventPropertyDBSuccess(List<IEventProperty> ostore) {
            }

            @Override
            public void onEventPropertyHTTPSuccess(List<IEventProperty> propertys) {
            }

            @Override
            public void onEventPropertyHTTPFailed(VolleyEntity result) {
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_editpicture) {
            // The popup is created on first use and reused afterwards.
            if (mEditPicturePopupWindow == null) {
                mEditPicturePopupWindow = new EditPicturePopupWindow(this);
            }
            // The map is cleared only when a marked edit's params arrive, so a cancelled or unmarked
            // edit keeps the data of the picture currently displayed.
            mEditPicturePopupWindow.addCallback(new EditPicturePopupWindow.IEditPictureCallback() {
                @Override
                public void onEditPictureResult(Bitmap bitmap, Map<String, String> editMap) {
                    if (editMap != null) {
                        mEditMap.clear();
                    }
                    // With a null editMap this puts the map into itself, leaving its contents
                    // unchanged.
                    mEditMap.putAll((editMap == null) ? mEditMap : editMap);
                    // Shows a mutable ARGB_8888 copy of the returned bitmap, which must be
                    // non-null here.
                    detailImg.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                }
            });
            // Edits start from the image currently shown, so a second edit builds on the first.
            mEditPicturePopupWindow.showPopupWindow(detailImg.getBitmap());
        } else if (viewId == R.id.btn_chose) {
            // Opens the chooser by action name. Request code 2 is the one onActivityResult
            // accepts.
            Intent intent = new Intent("com.dramerio.view.activity.action.EventCenterChosePeopleActivity");
            // Passes the current selection and the store user so the chooser receives the present
            // state.
            intent.putExtra("choose_people_store", mIShotPicture.getStoreID());
            intent.putExtra("choose_people_id", mChooseIDS);
            intent.putExtra("choose_people_name", mChooseNames);
            intent.putExtra("choose_people_role", mChooseRoles);
            intent.putExtra("key_store_user", mUserID);
            startActivityForResult(intent, 2);
        } else if (viewId == R.id.tv_user_eventdetail_send) {
            // 1.校验用户创建事件的权限（EventMgrUtils->PermissionFactory.checkUserFunction()）
            // 2.通过创建事件的请求（CEventManager.requestEventCreate()）
            // 在 onEventCreateSuccess()、onEventCreateFailed() 方法中成功或失败
            EventMgrUtils.getInstance().getPermissionFactory().checkUserFunction("10001005", new IPermissionCallback<Boolean>() {
                @Override
                public void onPermissionResult(Boolean isEnable) {
                    L.i("hb-4", "是否有创建事件的权限：" + isEnable);
                    if (!isEnable) {
                        Toast.makeText(EventCenterCreateActivity.this, R.string.event_permission_create_none, Toast.LENGTH_SHORT).show();
                    } else {
                        requestCreateEvent();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful chooser result replaces the recipients.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mChooseIDS = intent.getStringExtra("choose_people_id");
            mChooseNames = intent.getStringExtra("choose_people_name");
            mChooseRoles = intent.getStringExtra("choose_people_role");

            StringBuilder sb = new StringBuilder();
            try {
                // Names are split on commas and joined with two spaces: "a,b" shows "a  b  ". A
                // null names extra throws here, is caught, and leaves the label empty.
                String[] array_name = mChooseNames.split(",");
                for (String name : array_name) {
                    sb.append(name).append("  ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_names.setText(sb.toString());
        }
    }

    @Override
    public void callBack(Map<String, String> eventPropertyMap) {
        // Replaces only the current page's entry, so selections made on other pages are kept.
        this.eventPropertyMap.put(currentPageIndex, eventPropertyMap);
    }
}
