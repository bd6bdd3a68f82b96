/*
 * Checks the typed address and, if it looks like a mail address, asks the system for an app that
 * handles a mailto link to it, with the report's subject filled in. The screen closes once such an
 * app starts, and stays open with a short notice when none is installed.
 */
package com.dramerio.model.thridpart.activity.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

/**
 * Mails a report: the user enters the address to send it to, and Send hands a new mail to that
 * address, with the report's subject, to the device's mail app.
 */
public class MailReportActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private EditText mEtAddress;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MailReportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-bar base lays out the bar here and calls onChangedTitleBarStyle during this
        // call, so the title is set before the field is looked up.
        setContentView(R.layout.bases_activity_mailreport);
        mEtAddress = (EditText) findViewById(R.id.bases_et_mailreport_address);
        findViewById(R.id.bases_btn_mailreport_send).setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.bases_mailreport_title);
    }

    @Override
    public void onClick(View v) {
        String address = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address) || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            mEtAddress.setError(getString(R.string.bases_mailreport_invalid));
            return;
        }
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bases_mailreport_subject));
        try {
            startActivity(intent);
            // If no app is found, the exception skips finish, so the user can try again.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.bases_mailreport_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
