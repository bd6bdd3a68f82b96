/*
 * Shows one buy button and a state line: each click hands the fixed product key to PayClient.pay,
 * and the callback writes paid or unpaid into the state line and sets the inherited mResultCode to
 * match.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.stub.pay.PayClient;

/**
 * Buying cloud storage for the cameras' recordings, through the payment service; the screen says
 * whether the purchase was paid.
 */
public class DeviceCloudStorageBuyActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * The product key sent to PayClient.pay; it is the only product this screen asks for.
     */
    static final String PRODUCT_CLOUD_STORAGE = "cloud_storage";

    private TextView mTvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_storage_buy);
        mTvState = (TextView) findViewById(R.id.tv_cloud_storage_state);
        findViewById(R.id.btn_cloud_storage_buy).setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        title.setText(R.string.user_center_cloudstorage);
    }

    @Override
    public void onClick(View v) {
        PayClient.pay(this, PRODUCT_CLOUD_STORAGE, new PayClient.PayCallback() {
            @Override
            public void onPayResult(boolean paid) {
                mTvState.setText(paid ? R.string.cloud_storage_paid : R.string.cloud_storage_unpaid);
                // Each callback overwrites the last, so after several clicks only the latest
                // outcome stays: a later unpaid reply turns RESULT_OK back into RESULT_CANCELED.
                mResultCode = paid ? RESULT_OK : RESULT_CANCELED;
            }
        });
    }
}
