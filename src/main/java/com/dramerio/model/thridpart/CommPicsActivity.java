/*
 * Full-screen image viewer that pages through a list of picture URLs. openActivity packs the list
 * and a starting index into the Intent. onCreate reads them back, fills a PicturePreviewAdapter
 * whose pages are zoomable PhotoViews, and jumps to the start page. It then sets up a dark title
 * bar whose back button closes the screen. currentPosition is shared by onCreate, onPageSelected
 * and setTextCount, so the "n/total" counter follows every page change.
 */
package com.dramerio.model.thridpart;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.photoview.PhotoView;
import com.dramerio.play.support.DPUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommPicsActivity extends BaseViewStubActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent extra keys: the first carries the Serializable picture list and the second the
     * zero-based start index.
     */
    public static final String EXTRA_PIC_URL = "extra_pic_url";
    public static final String EXTRA_PIC_POSITION = "extra_pic_position";


    private ViewPager viewPager;
    private TextView tv_img_count, tv_include_titlebar_title, tv_include_titlebar_left, tv_include_titlebar_right;
    RelativeLayout rel_include_titlebar_layout;
    ArrayList<PictureBean> urlList = new ArrayList<>();


    public static void openActivity(Context context, ArrayList<PictureBean> urls) {
        openActivity(context, urls, 0);
    }

    /**
     * The list travels as a Serializable extra, so every PictureBean must stay Serializable. No
     * FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void openActivity(Context context, ArrayList<PictureBean> urls, int currentPosition) {
        Intent intent = new Intent(context, CommPicsActivity.class);
        intent.putExtra(CommPicsActivity.EXTRA_PIC_URL, urls);
        intent.putExtra(CommPicsActivity.EXTRA_PIC_POSITION, currentPosition);
        context.startActivity(intent);
    }

    /**
     * Zero-based index of the page on screen; the counter shows it plus one.
     */
    int currentPosition = 0;

    @Override
    protected void setStatusBar(boolean isStatusBar) {
        // The isStatusBar flag is ignored; the status bar is always made translucent so the black
        // title area can extend beneath it.
        StatusBarUtil.translucentStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_pics_activity);

        // A missing extra yields null, which is replaced by an empty list so later size checks
        // cannot fail.
        urlList = (ArrayList<PictureBean>) getIntent().getSerializableExtra(EXTRA_PIC_URL);
        if (urlList == null) {
            urlList = new ArrayList<>();
        }
        // The start index is read only when there are pictures; with an empty list it stays 0.
        if (urlList.size() > 0) {
            currentPosition = getIntent().getIntExtra(EXTRA_PIC_POSITION, 0);
        }
        // A negative start index is clamped to the first page.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        viewPager = (ViewPager) findViewById(R.id.pic_viewpager);
        tv_img_count = (TextView) findViewById(R.id.tv_img_count);
        tv_include_titlebar_title = (TextView) findViewById(R.id.tv_include_titlebar_title);
        tv_include_titlebar_left = (TextView) findViewById(R.id.tv_include_titlebar_left);

        tv_include_titlebar_right = (TextView) findViewById(R.id.tv_include_titlebar_right);
        rel_include_titlebar_layout = (RelativeLayout) findViewById(R.id.rel_include_titlebar_layout);
        PicturePreviewAdapter adapter = new PicturePreviewAdapter(this);
        viewPager.setAdapter(adapter);
        // The list is handed over after setAdapter, and notifyDataSetChanged tells the pager that
        // pages now exist.
        adapter.updateAdapter(urlList);
        // false jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        // Keeps one page on each side of the current one alive, so neighbours are already loaded
        // when swiped to.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
        setTitleLayout();
        setTextCount();
    }

    private void setTitleLayout() {
        tv_include_titlebar_title.setText("图片查看");
        tv_include_titlebar_title.setTextColor(getResources().getColor(R.color.white_color));
        tv_include_titlebar_left.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.comm_white_back);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_include_titlebar_left.setCompoundDrawables(null, null, drawable, null);
        tv_include_titlebar_left.setOnClickListener(v -> finish());
        rel_include_titlebar_layout.setBackgroundResource(R.drawable.comm_title_black_color);
        // The padding is applied in a posted task, so it runs on a later main-thread turn after
        // onCreate has returned.
        rel_include_titlebar_layout.post(() -> setTitlePadding());
    }

    private void setTitlePadding() {
        StatusBarUtil.setViewPadingTop(this, rel_include_titlebar_layout, 0, DPUtils.dip2px(this, 15), 0, DPUtils.dip2px(this, 15));
    }

    /**
     * For example, page index 2 of a 5-item list shows "3/5". With an empty list the text is left
     * unchanged.
     */
    private void setTextCount() {
        if (urlList.size() > 0) {
            tv_img_count.setText((currentPosition + 1) + "/" + (urlList.size()));
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stores the newly selected index before refreshing the counter, because setTextCount
        // reads the field.
        currentPosition = position;
        setTextCount();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * One picture entry. It implements Serializable so that an ArrayList of them can be put into
     * an Intent.
     */
    public static class PictureBean implements Serializable {
        public String url;

        public PictureBean(String url) {
            this.url = url;
        }
    }


    public class PicturePreviewAdapter extends PagerAdapter {
        private Context mContext;
        private List<PictureBean> mList = new ArrayList<>();

        public PicturePreviewAdapter(Context _context) {
            this.mContext = _context;
        }

        /**
         * Keeps the given list itself rather than a copy, so the pager and the activity read the
         * same list.
         */
        public void updateAdapter(List<PictureBean> strings) {
            mList = strings;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh PhotoView is built for every page; its image is loaded from the entry's url
            // by ImageLoaderUtils.
            PhotoView photoView = new PhotoView(container.getContext());
            PictureBean url = mList.get(position);
            ImageLoaderUtils.loadImageViewLoading(mContext, url.url, photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called when a page leaves the offscreen window; removing the view lets
            // instantiateItem build it again on return.
            container.removeView((View) object);
        }

    }
}
