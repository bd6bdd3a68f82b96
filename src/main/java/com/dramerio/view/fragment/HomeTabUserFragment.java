/*
 * Builds the user-center tab: a header with the account's name, role and avatar, and a column of
 * entries. These open help, version, feedback, picture, history, language and cloud-storage
 * screens, clear cached files, or log out. initData loads the profile through CUserManager and
 * shows the total cache size on the clean entry, and initListener routes clicks on every entry and
 * on the header to onClick. The clean entry opens a CleanCacheDialog whose confirm comes back to
 * onDialogCommit. The header opens an edit screen whose OK result, request code 7, reloads the
 * header from AppMgrUtils.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.F;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.view.activity.DeviceCloudStorageBuyActivity;
import com.dramerio.view.activity.UserLanguageActivity;
import com.dramerio.view.dialog.BaseDialog;
import com.dramerio.view.dialog.CleanCacheDialog;
import com.dramerio.view.dialog.LogoutDialog;

public class HomeTabUserFragment extends BaseFragment implements View.OnClickListener, BaseDialog.OnDialogListener {

    /**
     * Unit labels for the cache size, indexed by how many further divisions by 1024 followed the
     * first one.
     */
    private final static String UNIT_FILE[] = { "KB", "MB", "GB", "TB" };

    private LinearLayout mLayoutHead;
    private CacheImageView mImageView;
    private TextView mTvName;
    private TextView mTvInfo;
    /**
     * Order matters: index 3 is the clean entry that shows the cache size, and index 8 is the
     * cloud-storage entry that is shown or hidden below.
     */
    private UserListItemView[] mItemViews;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hometab_user;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        updateUserInfo();
        calculateCacheFile();
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        registListener();
    }

    private void initViews() {
        mTvName = (TextView) v.findViewById(R.id.tv_user_center_name);
        mTvInfo = (TextView) v.findViewById(R.id.tv_user_center_info);
        mImageView = (CacheImageView) v.findViewById(R.id.civ_user_center_pic);
        mItemViews = new UserListItemView[] {
                (UserListItemView) v.findViewById(R.id.uciv_user_center_help),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_version),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_feedback),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_clean),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_exit),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_picture),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_history),
                (UserListItemView) v.findViewById(R.id.uciv_user_center_language),
                (UserListItemView) v.findViewById(R.id.uciv_user_cloudstorage)
        };
        mLayoutHead = (LinearLayout) v.findViewById(R.id.ll_user_center_head);
        // The cloud-storage entry is visible only when OtherConfigUtils reports cloud-storage
        // buying for this activity.
        if (OtherConfigUtils.getInstance().hasCloudStorageBuy(getActivity())) {
            mItemViews[8].setVisibility(View.VISIBLE);
        }else{
            mItemViews[8].setVisibility(View.GONE);
        }
    }

    private void updateUserInfo() {
        String account = AppMgrUtils.getInstance().getAccount();
        // On success the callback fills the header and also stores the avatar URL in AppMgrUtils,
        // where UserFeedBackAdapter reads it for user rows.
        CUserManager.getInstance(getActivity()).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {
            @Override
            public void onUserInfoSuccess(IUserInfo iInfo) {
                mTvName.setText(iInfo.getRealName());
                mTvInfo.setText(iInfo.getRoleName());
                mImageView.setImageUrl(iInfo.getAvatar());
                AppMgrUtils.getInstance().setAvatar(iInfo.getAvatar());

            }

            @Override
            public void onUserInfoFailed(VolleyEntity result) {

            }
        });
    }

    private void registListener() {
        // Every entry and the header share this one listener, and onClick tells them apart by view
        // id.
        for (UserListItemView item : mItemViews) {
            item.setOnClickListener(this);
        }
        mLayoutHead.setOnClickListener(this);
    }

    private void calculateCacheFile() {
        // The three sizes are summed before conversion, so the shown value covers all three
        // locations together.
        float size = F.calculateFileSize(F.getImageFile());
        size += F.calculateFileSize(F.getLogcatFile());
        size += F.calculateFileSize(F.getScreenShotFile());
        int flag = 0;
        // The division runs before each test, so the sum is always divided by 1024 at least once,
        // and again while the result is 1000 or more. For example 2,097,152 becomes 2048 (flag 1)
        // and then 2.0, giving "2.00MB", while 512,000 becomes 500 and gives "500.00KB". Because
        // the threshold is 1000, 1,034,240 becomes 1010 and then about 0.99, giving "0.99MB".
        while ((size /= 1024) >= 1000 && flag < UNIT_FILE.length - 1) {
            flag++;
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        String info = String.format("%.2f", size);
        info = new StringBuilder(info).append(UNIT_FILE[flag]).toString();
        mItemViews[3].showItemInfo(info);
    }

    @Override
    public void updateFragment() {
        super.updateFragment();
        // Recomputes the cache size each time updateFragment is called.
        calculateCacheFile();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.uciv_user_center_help) {
            startActivity(new Intent("com.dramerio.view.activity.action.UserHelpActivity"));
        } else if (id == R.id.uciv_user_center_version) {
            startActivity(new Intent("com.dramerio.view.activity.action.UserVersionActivity"));
        } else if (id == R.id.uciv_user_center_feedback) {
            startActivity(new Intent("com.dramerio.view.activity.action.UserFeedBackActivity"));
        } else if (id == R.id.uciv_user_center_clean) {
            CleanCacheDialog cacheDialog = new CleanCacheDialog(getActivity());
            // Registering this fragment routes the dialog's confirm to onDialogCommit and its
            // cancel to onDialogCannel.
            cacheDialog.setOnDialogListener(this);
            cacheDialog.show();
        } else if (id == R.id.uciv_user_center_exit) {
            new LogoutDialog(getActivity()).show();
        } else if (id == R.id.uciv_user_center_picture) {
            startActivity(new Intent("com.dramerio.view.activity.action.UserPictureActivity"));
        } else if (id == R.id.uciv_user_center_history) {
            startActivity(new Intent("com.dramerio.view.activity.action.UserHistoryActivity"));
        } else if (id == R.id.ll_user_center_head) {
            // Request code 7 is matched in onActivityResult to refresh the header after the
            // profile is edited.
            startActivityForResult(new Intent("com.dramerio.view.activity.action.UserModifyActivity"), 7);
        } else if (id == R.id.uciv_user_center_language) {
            startActivity(new Intent(getActivity(), UserLanguageActivity.class));
        } else if (id == R.id.uciv_user_cloudstorage) {
            startActivity(new Intent(getActivity(), DeviceCloudStorageBuyActivity.class));
        }
    }

    @Override
    public void onDialogCommit() {
        ((BaseActivity) getActivity()).showViewStubClean();
        // The deletions run between showing and hiding the clean view stub, and calculateCacheFile
        // then updates the clean entry's size.
        F.deleteFile(F.getImageFile());
        F.deleteFile(F.getLogcatFile());
        F.deleteFile(F.getScreenShotFile());
        calculateCacheFile();
        ((BaseActivity) getActivity()).hideViewStubClean();
    }

    @Override
    public void onDialogCannel() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            // Reads the profile already held by AppMgrUtils instead of querying CUserManager again
            // as updateUserInfo does.
            IUserInfo iInfo = AppMgrUtils.getInstance().getUserInfo();
            mTvName.setText(iInfo.getRealName());
            mTvInfo.setText(iInfo.getRoleName());
            mImageView.setImageUrl(iInfo.getAvatar());
        }
    }
}
