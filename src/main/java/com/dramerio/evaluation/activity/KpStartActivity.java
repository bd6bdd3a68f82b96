package com.dramerio.evaluation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * The evaluation screen opened from the manager lists: for an evaluation waiting for audit
 * (from the check list) or for a draft to continue (from the drafts list). It shows the store,
 * what is to be done and the kind of evaluation; for an audit it can open the record's detail.
 * <p>
 * Extras: "id" (String; examine_id for an audit, draft_id for a draft), "dataType" (int,
 * DATA_TYPE_AUDIT or DATA_TYPE_DRAFT), "kpType" (int, KP_TYPE_MISSION or KP_TYPE_FREE),
 * "storeName" (String), "positionType" (int, 21 from the drafts list; not used here). Closing
 * hands back mResultCode (RESULT_CANCELED), on which KPManagerActivity reloads the check and
 * drafts pages.
 */
public class KpStartActivity extends BaseTitleBarActivity implements View.OnClickListener {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DATA_TYPE = "dataType";
    public static final String EXTRA_KP_TYPE = "kpType";
    public static final String EXTRA_STORE_NAME = "storeName";
    /** dataType of an evaluation record waiting for audit. */
    public static final int DATA_TYPE_AUDIT = 17;
    /** dataType of a saved draft. */
    public static final int DATA_TYPE_DRAFT = 18;
    /** kpType of an evaluation made for a mission (mission_id other than "0"). */
    public static final int KP_TYPE_MISSION = 19;
    /** kpType of an evaluation made without a mission (mission_id "0"). */
    public static final int KP_TYPE_FREE = 20;

    private String mId;
    private int mDataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kp_start);
        Intent intent = getIntent();
        mId = intent.getStringExtra(EXTRA_ID);
        mDataType = intent.getIntExtra(EXTRA_DATA_TYPE, DATA_TYPE_AUDIT);
        int kpType = intent.getIntExtra(EXTRA_KP_TYPE, KP_TYPE_MISSION);
        String storeName = intent.getStringExtra(EXTRA_STORE_NAME);

        TextView tvStore = (TextView) findViewById(R.id.tv_kpstart_store);
        TextView tvTask = (TextView) findViewById(R.id.tv_kpstart_task);
        TextView tvKind = (TextView) findViewById(R.id.tv_kpstart_kind);
        Button btnRecord = (Button) findViewById(R.id.btn_kpstart_record);

        tvStore.setText(storeName == null || storeName.length() == 0 ? getString(R.string.kp_start_unknown_store) : storeName);
        tvTask.setText(mDataType == DATA_TYPE_DRAFT ? R.string.kp_start_task_draft : R.string.kp_start_task_audit);
        tvKind.setText(kpType == KP_TYPE_FREE ? R.string.kp_start_kind_free : R.string.kp_start_kind_mission);
        // Only an audit has a stored record (examine_id) whose detail can be shown.
        boolean hasRecord = mDataType == DATA_TYPE_AUDIT && mId != null && mId.length() > 0;
        btnRecord.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
        btnRecord.setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centerView, TextView leftView, TextView rightView) {
        super.onChangedTitleBarStyle(centerView, leftView, rightView);
        centerView.setText(R.string.kp_start_title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_kpstart_record) {
            Intent intent = new Intent(this, KpManaDetailActivity.class);
            intent.putExtra(EXTRA_ID, mId);
            startActivity(intent);
        }
    }
}
