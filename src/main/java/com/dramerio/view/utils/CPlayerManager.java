package com.dramerio.view.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dramerio.model.thridpart.CommPicsActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.factory.IPlayerFactory;

import java.util.ArrayList;

/**
 * The host's picture screens, handed to the modules: pictures open in the full-screen pager
 * (CommPicsActivity).
 */
public class CPlayerManager implements IPlayerFactory {

    private static CPlayerManager instance;

    public static synchronized CPlayerManager getInstance() {
        if (instance == null) {
            instance = new CPlayerManager();
        }
        return instance;
    }

    /**
     * Opens the pictures' addresses in the pager at position. Pictures with no address are left
     * out (position then moves to the next one that has one); nothing opens when none has one.
     * The pager shows any module's pictures alike, so type is not needed.
     */
    @Override
    public void startPicturePreviewActivity(Activity activity, int position, int type, ArrayList<IShotPicture> pictures) {
        if (activity == null || pictures == null) {
            return;
        }
        ArrayList<CommPicsActivity.PictureBean> urls = new ArrayList<CommPicsActivity.PictureBean>();
        // A position before the first picture opens the first, one past the last the last.
        int start = position < 0 ? 0 : -1;
        for (int i = 0; i < pictures.size(); i++) {
            IShotPicture picture = pictures.get(i);
            if (i == position) {
                start = urls.size();
            }
            if (picture != null && !TextUtils.isEmpty(picture.getUrl())) {
                urls.add(new CommPicsActivity.PictureBean(picture.getUrl()));
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        if (start < 0 || start >= urls.size()) {
            start = urls.size() - 1;
        }
        CommPicsActivity.openActivity(activity, urls, start);
    }
}
