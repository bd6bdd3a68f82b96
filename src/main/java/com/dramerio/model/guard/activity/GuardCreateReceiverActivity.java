/*
 * Lets the user pick receivers from one store's staff list and hands the picks back to the calling
 * screen. onCreate gets the keyboard service, builds the views, attaches a
 * ChoosePeopleExpandableAdapter, starts loading and then registers the listeners. An earlier
 * selection arrives as three index-aligned comma-joined extras (people_ids, people_name,
 * people_role), which seed the adapter's chosen maps when the store_id user list comes back over
 * HTTP. Typing filters the adapter. Confirm writes the adapter's choices back into the same three
 * extras with RESULT_OK, while the back key returns RESULT_CANCELED.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.ChoosePeopleExpandableAdapter;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.CUserList;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.SearchEditText;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuardCreateReceiverActivity extends BaseTitleBarActivity implements View.OnClickListener,
        NoAvailableView.OnClickRefreshCallback, ChoosePeopleExpandableAdapter.IExpandGroupCallback,
        ExpandableListView.OnGroupClickListener, TextWatcher, SearchEditText.OnEditClickListener {

    private Button btn_confirm;
    private NoAvailableView mAvailableView;
    private ExpandableListView mListView;
    private SearchEditText mSearchEditText;
    private ChoosePeopleExpandableAdapter mExpandableAdapter;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_selectpeople);

        // Must be set before initViews, which uses it to hide the keyboard.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initViews();
        fillAdapter();
        // Relies on mExpandableAdapter already being created by fillAdapter, since the load
        // callbacks write into it.
        updateAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.guard_choose_receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // The back key is consumed here and reports true, so the caller gets RESULT_CANCELED and
        // no extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            setResult(RESULT_CANCELED);
            finish();
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    private void initViews() {
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        mListView = (ExpandableListView) findViewById(R.id.listview);
        mListView.setGroupIndicator(null);
        mAvailableView = (NoAvailableView) findViewById(R.id.nav_noavailableview);
        // The empty-state view is given the inherited screen width and 0.8/3 of the screen height,
        // e.g. 512 on a screen 1920 px tall.
        mAvailableView.measureDistanceToTextView(mScreenWidth, mScreenHeight * 0.8f / 3.0f);

        mSearchEditText = (SearchEditText) findViewById(R.id.set_store_search);
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private void fillAdapter() {
        mExpandableAdapter = new ChoosePeopleExpandableAdapter(this);
        mListView.setAdapter(mExpandableAdapter);
    }

    private void registListener() {
        btn_confirm.setOnClickListener(this);
        mExpandableAdapter.addExpandGroupCallback(this);
        mListView.setOnGroupClickListener(this);
        mAvailableView.executeClickRefreshToTextView(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditClickListener(this);
    }

    private void updateAdapter() {
        showViewStubLoading();
        final Map<String, IUserList> chooseUser = new HashMap<String, IUserList>();
        final Map<String, String> chooseRole = new HashMap<String, String>();
        try {
            // A missing extra makes getStringExtra return null, so split throws; the catch below
            // then leaves both maps empty and nothing is preselected.
            String[] array_ids = getIntent().getStringExtra("people_ids").split(",");
            String[] array_names = getIntent().getStringExtra("people_name").split(",");
            String[] array_roles = getIntent().getStringExtra("people_role").split(",");
            // The three arrays are read as parallel by index, so a length mismatch seeds nothing
            // rather than pairing the wrong values.
            if (array_ids.length != array_names.length || array_ids.length != array_roles.length) {
            } else {
                for (int i = 0; i < array_ids.length; i++) {
                    // Example: ids "a,b", names "x,y", roles "1,2" give chooseUser {a→(a,x),
                    // b→(b,y)} and chooseRole {a→1, b→2}; a repeated id keeps its last index.
                    chooseUser.put(array_ids[i], new CUserList(array_ids[i], array_names[i]));
                    chooseRole.put(array_ids[i], array_roles[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String storeID = getIntent().getStringExtra("store_id");
        // The two maps are final so the anonymous callback can pass them to the adapter whether
        // the request succeeds or fails.
        GuardMgrUtils.getInstance().getStoreFactory()
                .deliveryStoreUserList(storeID, new IUserListCallback<List<IStoreUser>>() {
            // Cached database results are ignored; only the HTTP reply fills the list and ends the
            // loading state.
            @Override
            public void onUserListDBSuccess(List<IStoreUser> result) {
            }

            @Override
            public void onUserListHTTPSuccess(List<IStoreUser> result) {
                mExpandableAdapter.updateAdapter(result, chooseUser, chooseRole);
                hideViewStubLoading();
                // The empty-state view appears for a null or zero-size result and is hidden
                // otherwise.
                mAvailableView.setVisibility((result == null || result.size() == 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onUserListHTTPFailed(VolleyEntity entity) {
                // The adapter still gets the preselection with a null list, and the empty-state
                // view stays up so the user can retry through onClickRefresh.
                mExpandableAdapter.updateAdapter(null, chooseUser, chooseRole);
                hideViewStubLoading();
                mAvailableView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClickRefresh(View v) {
        // Hidden first because updateAdapter shows the loading stub and re-decides visibility when
        // the reply arrives.
        mAvailableView.setVisibility(View.GONE);
        updateAdapter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            StringBuilder sb_ids = new StringBuilder();
            StringBuilder sb_names = new StringBuilder();
            StringBuilder sb_roles = new StringBuilder();
            // Each entry adds a leading comma, and replaceFirst strips only the first one: ids 5
            // and 9 give ",5,9" and then "5,9". All three builders are filled in the same loop, so
            // they stay index-aligned. An empty choice yields empty strings.
            for (Map.Entry<String, IUserList> entry : mExpandableAdapter
                    .getChooseUser().entrySet()) {
                sb_ids.append(",").append(entry.getKey());
                sb_names.append(",").append(entry.getValue().getRealName());
                sb_roles.append(",").append(
                        mExpandableAdapter.getChooseRoleID(entry.getKey()));
            }

            Intent intent = new Intent();
            intent.putExtra("people_ids", sb_ids.toString().replaceFirst(",", ""));
            intent.putExtra("people_name", sb_names.toString().replaceFirst(",", ""));
            intent.putExtra("people_role", sb_roles.toString().replaceFirst(",", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onExpandGroup(List<IStoreUser> result) {

        // Every group is expanded each time the adapter signals; with onGroupClick consuming taps,
        // groups stay open.
        for (int i = 0; i < mExpandableAdapter.getGroupCount(); ++i) {
            mListView.expandGroup(i);

        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the tap, so the list never collapses or expands a group itself.
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search icon shows only while the box is empty, and the adapter is re-filtered on
        // every change.
        mSearchEditText.addIconDrawable(s == null || s.length() == 0 ? true : false);
        mExpandableAdapter.updateAdapter(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onEditClick(View view) {
    }

    @Override
    public void onEditSearch(View view, String str) {
        // The search action only hides the keyboard, because filtering already happened as the
        // text changed.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditDelete(View view) {
        // Clearing the text goes through the TextWatcher registered in registListener, which
        // re-filters with the empty string.
        mSearchEditText.setText("");
        mSearchEditText.addIconDrawable(true);
    }

}
