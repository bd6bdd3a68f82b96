/*
 * Shows the detail of a single message. The message arrives as a parcelable extra under
 * "key_message_detail". onCreate inflates the layout, binds the views, then fills title, text and
 * time, and shows only the first image.
 */
package com.dramerio.model.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.db.bean.IMessageItemList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.CacheImageView;

/**
 * 消息列表--详情
 */
public class MessageListDetailActivity extends BaseTitleBarActivity {

    private TextView mTvTitle;
    private TextView mTvText;
    private TextView mTvTime;
    private CacheImageView mCivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_detail);

        // The order matters: updateViews writes into the fields that initViews looks up, so
        // swapping the calls would hit null views.
        initViews();
        updateViews();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        // Set after the super call so this title replaces whatever the base class put in the
        // centre text.
        tvCenter.setText(R.string.message_list_title_detail);
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_message_detail_name);
        mTvText = (TextView) findViewById(R.id.tv_message_detail_text);
        mTvTime = (TextView) findViewById(R.id.tv_message_detail_time);
        mCivImage = (CacheImageView) findViewById(R.id.civ_message_detail_image);
    }

    private void updateViews() {
        // The extra is required: without it getParcelableExtra returns null and the next line
        // throws NullPointerException.
        IMessageItemList mData = getIntent().getParcelableExtra("key_message_detail");
        mTvTitle.setText(mData.getTitle());
        mTvText.setText(mData.getText());
        mTvTime.setText(mData.getCreateTime());

        // Only images[0] is loaded; with three URLs the other two are ignored. A null or empty
        // array uses GONE, so the image takes no space in the layout.
        String[] url_images = mData.getImages();
        if (url_images != null && url_images.length != 0) {
            mCivImage.setImageUrl(url_images[0]);
            mCivImage.setVisibility(View.VISIBLE);
        } else {
            mCivImage.setVisibility(View.GONE);
        }
    }

}
