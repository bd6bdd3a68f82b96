package com.dramerio.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.view.activity.HomeTabActivity;

/**
 * A store's phone numbers (the store's, the shop owner's); a tap on one opens the dialler with it.
 */
public class StorePhoneDialog extends BaseDialog {

    private IStoreList2 mStore;

    public StorePhoneDialog(HomeTabActivity activity) {
        super(activity, R.style.DialogDefaultStyle);
    }

    /** The store whose numbers the dialog shows next. */
    public void addPhoneNumber(IStoreList2 store) {
        mStore = store;
        if (findViewById(R.id.ll_store_phone_numbers) != null) {
            showNumbers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_store_phone);
        findViewById(R.id.tv_store_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showNumbers();
    }

    private void showNumbers() {
        ((TextView) findViewById(R.id.tv_store_phone_title)).setText(mStore.getStoreName());
        LinearLayout numbers = (LinearLayout) findViewById(R.id.ll_store_phone_numbers);
        numbers.removeAllViews();
        addNumber(numbers, R.string.store_phone_store, mStore.getStorePhone());
        addNumber(numbers, R.string.store_phone_owner, mStore.getShoppownerPhone());
        if (numbers.getChildCount() == 0) {
            addNumber(numbers, R.string.store_phone_none, "");
        }
    }

    private void addNumber(LinearLayout numbers, int labelRes, final String number) {
        if (labelRes != R.string.store_phone_none && TextUtils.isEmpty(number)) {
            return;
        }
        TextView row = (TextView) View.inflate(mContext, R.layout.layout_itemview_store_phone, null);
        row.setText(mContext.getString(labelRes, number));
        if (!TextUtils.isEmpty(number)) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                }
            });
        }
        numbers.addView(row);
    }
}
