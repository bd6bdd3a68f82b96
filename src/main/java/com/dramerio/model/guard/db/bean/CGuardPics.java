package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's pictures of a guard plan; the day comes from the first picture's create time.
 */
public class CGuardPics implements IGuardPics {

    private String mTime;
    private final List<IShotPicture> mPicList = new ArrayList<IShotPicture>();

    public CGuardPics() {
    }

    /** A group started by its first picture, whose create time names the day. */
    public CGuardPics(IShotPicture first) {
        addPicsList(first);
    }

    @Override
    public String getTime() {
        return mTime;
    }

    @Override
    public void setTime(String time) {
        mTime = time;
    }

    @Override
    public List<IShotPicture> getPicList() {
        return mPicList;
    }

    @Override
    public void addPicsList(IShotPicture picture) {
        if (picture == null) {
            return;
        }
        if (mTime == null) {
            mTime = picture.getCreateTime();
        }
        mPicList.add(picture);
    }

    @Override
    public String getTimeYMD() {
        if (mTime == null) {
            return "";
        }
        int space = mTime.indexOf(' ');
        return space < 0 ? mTime : mTime.substring(0, space);
    }
}
