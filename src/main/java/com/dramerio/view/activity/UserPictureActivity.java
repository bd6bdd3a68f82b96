/*
 * Lists the user's screenshots or video recordings from a folder, newest first. loadFiles reads
 * the folder each time the screen is resumed and each time the right button switches mode, keeps
 * non-empty files whose extension fits the mode, sorts them and hands them to FileAdapter. mRecode
 * decides the folder, the extensions, the titles, the row thumbnails and what a tap opens. Tapping
 * a screenshot passes every listed picture to the picture pager at the tapped position; tapping a
 * recording hands that file to a video player app.
 */
package com.dramerio.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.CommPicsActivity;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.frame.lib.log.F;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The user's own files from the player, newest first, each with its name and time: the
 * screenshots, or with the boolean extra EXTRA_RECODE true the video recordings. The title bar's
 * right button switches between the two. A tap opens a screenshot in the full-screen picture
 * pager, or a recording in the phone's video player.
 */
public class UserPictureActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener {

    /** Boolean extra: show the recordings instead of the screenshots. */
    public static final String EXTRA_RECODE = "recode";

    private boolean mRecode;
    private TextView mTvTitle;
    private TextView mTvEmpty;
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mRecode is already set if the base class calls
        // onChangedTitleBarStyle from there; showTitles reads it.
        mRecode = getIntent().getBooleanExtra(EXTRA_RECODE, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_picture);
        ListView listView = (ListView) findViewById(R.id.lv_user_picture);
        mTvEmpty = (TextView) findViewById(R.id.tv_user_picture_empty);
        mAdapter = new FileAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so files added or removed meanwhile show.
        loadFiles();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        mTvTitle = title;
        showTitles();
    }

    @Override
    public void onTitleBarClickRight(View view) {
        mRecode = !mRecode;
        showTitles();
        loadFiles();
    }

    private void showTitles() {
        mTvTitle.setText(mRecode ? R.string.user_picture_title_recode : R.string.user_picture_title_shot);
        mTvRight.setText(mRecode ? R.string.user_picture_switch_shot : R.string.user_picture_switch_recode);
    }

    /** Lists the folder's pictures or recordings, newest first. */
    private void loadFiles() {
        // Recordings come from a folder for the current user id; screenshots come from a single
        // folder.
        File folder = new File(mRecode ? F.getVideoFile(AppMgrUtils.getInstance().getUserID())
                : F.getScreenShotFile());
        // listFiles gives null when the folder is missing or cannot be read, and that case shows
        // the empty text.
        File[] found = folder.listFiles();
        List<File> files = new ArrayList<File>();
        if (found != null) {
            for (File file : Arrays.asList(found)) {
                // Empty files are left out, as are folders and files with other extensions.
                if (file.isFile() && file.length() > 0 && isWanted(file.getName())) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newer files come first; for files with the same time the name decides, in
                // descending order, so "b.jpg" comes before "a.jpg".
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        mAdapter.setFiles(files);
        // The empty text matches the mode and shows only when nothing was found.
        mTvEmpty.setText(mRecode ? R.string.user_picture_empty_recode : R.string.user_picture_empty_shot);
        mTvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private boolean isWanted(String name) {
        // Lower-cased with Locale.US, so names like "CLIP.MP4" match whatever the device's
        // language is.
        String lower = name.toLowerCase(Locale.US);
        if (mRecode) {
            return lower.endsWith(".mp4");
        }
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = mAdapter.getItem(position);
        if (mRecode) {
            playVideo(file);
        } else {
            ArrayList<CommPicsActivity.PictureBean> pictures = new ArrayList<CommPicsActivity.PictureBean>();
            // Every listed file goes to the pager in list order, so position opens the tapped
            // picture.
            for (File picture : mAdapter.mFiles) {
                pictures.add(new CommPicsActivity.PictureBean("file://" + picture.getAbsolutePath()));
            }
            CommPicsActivity.openActivity(this, pictures, position);
        }
    }

    /** Hands the recording to a video player; from Android 7 through the app's FileProvider. */
    private void playVideo(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // provider's paths; the catch below turns that into the same toast as having no
                // player.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                // Lets the chosen player read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(this, R.string.user_picture_no_player, Toast.LENGTH_SHORT).show();
        }
    }

    /** One row per file: a thumbnail (pictures only), the file name and its time. */
    private class FileAdapter extends BaseAdapter {

        /**
         * Holds the adapter's own copy; setFiles replaces its whole content and redraws the list.
         */
        private final List<File> mFiles = new ArrayList<File>();

        void setFiles(List<File> files) {
            mFiles.clear();
            mFiles.addAll(files);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public File getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Rows are recycled, so every field below is set again on each call.
            if (row == null) {
                row = LayoutInflater.from(UserPictureActivity.this)
                        .inflate(R.layout.layout_itemview_user_picture, parent, false);
            }
            File file = mFiles.get(position);
            CacheImageView thumb = (CacheImageView) row.findViewById(R.id.iv_user_picture_thumb);
            TextView name = (TextView) row.findViewById(R.id.tv_user_picture_name);
            TextView time = (TextView) row.findViewById(R.id.tv_user_picture_time);
            name.setText(file.getName());
            time.setText(DateUtils.getInstance().createDate(file.lastModified()));
            if (mRecode) {
                // A recycled row may still be loading a picture; it must not land on a recording.
                ImageLoader.getInstance().cancelDisplayTask(thumb);
                thumb.setImageResource(R.drawable.user_picture_video_thumb);
            } else {
                // The thumbnail is loaded as a square, using the view's layout width for both
                // sides.
                int size = thumb.getLayoutParams().width;
                thumb.setImageUrl("file://" + file.getAbsolutePath(), size, size);
            }
            return row;
        }
    }
}
