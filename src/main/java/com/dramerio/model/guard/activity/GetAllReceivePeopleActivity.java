/*
 * Picker screen for choosing alert receivers. onCreate registers on the event bus, shows a loading
 * stub and requests the full receiver list. The outcome arrives as a UserListEntity or a
 * VolleyEntity event, handled on the main thread. A loaded list creates the adapter, which filters
 * as the search text changes and hands its results back through searchResult. Confirm returns the
 * chosen ids and names as comma-joined extras with RESULT_OK, while the back key returns 0 with no
 * data. Bus registration is dropped in onStop and restored in onRestart.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.SelectAllReceivePeopleAdapter;
import com.dramerio.model.guard.db.bean.UserListEntity;
import com.dramerio.model.guard.http.CGuardHttpImpl;
import com.dramerio.model.guard.http.IGuardHttpDao;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetAllReceivePeopleActivity extends BaseTitleBarActivity implements View.OnClickListener, TextWatcher,SearchEditText.OnEditClickListener,SelectAllReceivePeopleAdapter.SearchCallBack{
    private ListView mListView;
    private NoAvailableView mAvailableView;//无数据
    private IGuardHttpDao iGuardHttpDao;

    private Button btn_confirm;
    private SearchEditText mSearchEditText;

    private SelectAllReceivePeopleAdapter adapter;

    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_receive_people);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registered before initData fires the request, so a reply posted on the bus already has a
        // subscriber.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        registListener();
    }

    private void initData() {
        showViewStubLoading();
        iGuardHttpDao = new CGuardHttpImpl();
        iGuardHttpDao.getAllReceivePeople();
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStop unregisters, and this check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvTitleCenter, TextView tvTitleLeft, TextView tvTitleRight) {
        super.onChangedTitleBarStyle(tvTitleCenter, tvTitleLeft, tvTitleRight);
        tvTitleCenter.setText(R.string.guard_choose_receiver);
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ListView) findViewById(R.id.listview);
        mAvailableView = (NoAvailableView)findViewById(R.id.nav_noavailableview);
        // Places the empty-state text relative to the screen. On a 1920-pixel-tall screen the
        // second argument is 1920 × 0.8 / 3 = 512.
        mAvailableView.measureDistanceToTextView(mScreenWidth,mScreenHeight*0.8F/3);
        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    /**
     * 更新适配器
     * @param users
     */
    private void updateAdapter(List<UserListEntity.User> users) {
        // Each load replaces the adapter with a new one and sets this activity as its search
        // callback.
        adapter = new SelectAllReceivePeopleAdapter(this, users);
        mListView.setAdapter(adapter);
        adapter.setSearchCallBack(this);
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(UserListEntity entity) {
        hideViewStubLoading();
        // A null entity only hides the loading stub, and the list stays as it was.
        if (entity!=null){
            updateAdapter(entity.getData());
        }
    }


    public void onEventMainThread(VolleyEntity bean) {
        hideViewStubLoading();
        // Any VolleyEntity event is treated as a failure: loading ends and the empty-state view
        // shows, while any list already shown is left in place.
        mAvailableView.setVisibility(View.VISIBLE);
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handler = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result code 0 is RESULT_CANCELED, so the caller gets no extras, and the key is
            // consumed.
            setResult(0);
            finish();
            handler = true;
        } else {
            handler = super.onKeyDown(keyCode, event);
        }
        return handler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
       if (id==R.id.btn_confirm && adapter != null){
            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            Map<String, UserListEntity.User> userMap = adapter.getChooseUser();
            Set<String> set_ = userMap.keySet();
            Iterator<String> iter = set_.iterator();
            // Ids and names are appended in the same pass, so their positions line up in the two
            // strings.
            while (iter.hasNext()) {
                String id_ = iter.next();
                sb_ids.append(",").append(id_);
                sb_names.append(",").append(userMap.get(id_).getReal_name());
            }
            Intent intent = new Intent();
            // Every entry is prefixed with a comma and only the first comma is removed. Ids "7"
            // and "9" build ",7,9" and are returned as "7,9"; with nothing chosen, both extras are
            // "".
            intent.putExtra("people_ids",sb_ids.toString().replaceFirst(",",""));//避免获取的id和name前面多一个逗号
            intent.putExtra("people_name",sb_names.toString().replaceFirst(",",""));
            setResult(RESULT_OK,intent);
            this.finish();
        }
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String text) {
        // Searching only hides the keyboard, because filtering already happens as the text
        // changes.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View view) {
        // Clearing the text also triggers onTextChanged, which refilters with an empty string.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PringLog.print("hb", "匹配字符串：" + s);
        // Passes true when the field is empty or null.
        mSearchEditText.addIconDrawable(s==null||s.length()==0);
        // the adapter exists only once the receiver list has been loaded
        if (adapter != null) {
            adapter.updateAdapter(s.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void searchResult(List<UserListEntity.User> users) {
        // Reached through the search callback set on the adapter in updateAdapter; the filtered
        // users go back into that same adapter.
        adapter.updateAdapter(users);
    }
}
