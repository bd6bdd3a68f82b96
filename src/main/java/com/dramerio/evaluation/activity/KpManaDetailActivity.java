/*
 * Shows the detail of one evaluation as an expandable list with every group expanded. initData
 * shows a loading view and sends the intent's "id" extra as "examine_id" to EvaluationManager. The
 * reply arrives through EventBus as an EvaluationManagerDetailEntity. It builds a new adapter from
 * data.type, fills it with data.content and expands each group. Group clicks are consumed, so
 * groups stay open.
 */
package com.dramerio.evaluation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.evaluation.adapter.KpmanaDetailExpandableAdapter;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.EvaluationManager;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;

/**
 * 文件描述：考评经理详情
 */

public class KpManaDetailActivity extends BaseTitleBarActivity implements ExpandableListView.OnGroupClickListener {
    private ExpandableListView kpstart_expandlistview;
    private KpmanaDetailExpandableAdapter adapter;
    NameValueUtils name = new NameValueUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpmanadetail);

        initViews();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(getString(R.string.kp_manadetail));
    }

    private void initViews() {
        kpstart_expandlistview = (ExpandableListView) findViewById(R.id.kpmanadetail_expandlistview);
        kpstart_expandlistview.setOnGroupClickListener(this);
    }

    private void initData() {
        // Stays visible until onEventMainThread hides it when the reply arrives.
        showViewStubLoading();
        String id = getIntent().getStringExtra("id");
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("examine_id", id);
        EvaluationManager.getInstance().kpmanageListDetail(nameValueUtils);
    }

    public void onEventMainThread(EvaluationManagerDetailEntity entity) {
        hideViewStubLoading();
        // The adapter is built from the reply's type, so a fresh one is made for each reply rather
        // than reused.
        adapter = new KpmanaDetailExpandableAdapter(this, entity.data.type);
        kpstart_expandlistview.setAdapter(adapter);
        adapter.updateAdapter(entity.data.content);
        // Expands every group after the content is set, since the group count is known only then.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            kpstart_expandlistview.expandGroup(i);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events reach this activity from onStart until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning true consumes the click, so the list never collapses a group.
        return true;
    }
}
