package com.dramerio.model.thridpart.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen report period: the kind of range (0 today, 1 last 7 days, 2 last 30 days, 3 last 90
 * days, 4 last 180 days, 5 custom) and its first and last day as "yyyy-MM-dd". It travels as the
 * Parcelable extra "chooseTime" to ChooseTimeActivity and back.
 */
public class ChooseTimeBean implements Parcelable {

    private int time;
    private String startTime;
    private String endTime;

    public ChooseTimeBean() {
    }

    protected ChooseTimeBean(Parcel in) {
        time = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public static final Creator<ChooseTimeBean> CREATOR = new Creator<ChooseTimeBean>() {
        @Override
        public ChooseTimeBean createFromParcel(Parcel in) {
            return new ChooseTimeBean(in);
        }

        @Override
        public ChooseTimeBean[] newArray(int size) {
            return new ChooseTimeBean[size];
        }
    };
}
