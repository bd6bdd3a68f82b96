/*
 * Holds hard-coded passenger figures for two stores, each with 24 CPassengerPointer entries whose
 * first argument runs 1 to 24, behind a lazily created single instance. getDefauList builds its
 * two entries once, dated the day of the first call, and returns the same cached list afterwards.
 * getDatas builds a fresh list with a fixed date on every call. getListDraws returns the
 * instance's own list directly, so changes made through it persist for every caller.
 */
package com.dramerio.model.passenger.utils;

import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.CPassengerPointer;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客流原始数据管理类
 */
public class PassengerDataUtils {
    /**
     * Returned by reference, so all callers share it.
     */
    private List<IPassenger> mListDraws;
    /**
     * Cache for getDefauList; an empty list means it has not been built yet.
     */
    private List<IPassenger> mListDefault;
    private static PassengerDataUtils instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private PassengerDataUtils() {
        mListDraws = new ArrayList<IPassenger>();
        mListDefault = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; there is no
     * locking around the null check.
     */
    public static PassengerDataUtils getInstance() {
        if (instance == null)
            instance = new PassengerDataUtils();
        return instance;
    }

    public List<IPassenger> getListDraws() {
        return mListDraws;
    }

    /**
     * Once the cache is filled, the list is returned as is. The date and values from the first
     * build therefore stay for the life of the instance, and changes made by callers persist.
     */
    public List<IPassenger> getDefauList() {
        if (mListDefault.size() != 0) {
            return mListDefault;
        }
        // Today's date is read only on the build path, so a list built before midnight keeps the
        // earlier date.
        String time = DateUtils.getInstance().createDateToYMD();
        IPassenger passenger = null;

        //0-def0
        passenger = new CPassenger(0, "def0", time);
        passenger.addPointer(new CPassengerPointer(1, 11, 11, 122));
        passenger.addPointer(new CPassengerPointer(2, 14, 11, 126));
        passenger.addPointer(new CPassengerPointer(3, 44, 31, 255));
        passenger.addPointer(new CPassengerPointer(4, 77, 71, 177));
        passenger.addPointer(new CPassengerPointer(5, 55, 41, 333));
        passenger.addPointer(new CPassengerPointer(6, 0, 0, 0));
        passenger.addPointer(new CPassengerPointer(7, 40, 30, 322));
        passenger.addPointer(new CPassengerPointer(8, 89, 55, 111));
        passenger.addPointer(new CPassengerPointer(9, 66, 33, 221));
        passenger.addPointer(new CPassengerPointer(10, 44, 33, 56));
        passenger.addPointer(new CPassengerPointer(11, 30, 22, 50));
        passenger.addPointer(new CPassengerPointer(12, 24, 13, 25));
        passenger.addPointer(new CPassengerPointer(13, 22, 11, 132));
        passenger.addPointer(new CPassengerPointer(14, 24, 11, 26));
        passenger.addPointer(new CPassengerPointer(15, 54, 31, 55));
        passenger.addPointer(new CPassengerPointer(16, 67, 71, 77));
        passenger.addPointer(new CPassengerPointer(17, 75, 41, 103));
        passenger.addPointer(new CPassengerPointer(18, 32, 8, 125));
        passenger.addPointer(new CPassengerPointer(19, 40, 30, 222));
        passenger.addPointer(new CPassengerPointer(20, 79, 55, 111));
        passenger.addPointer(new CPassengerPointer(21, 106, 33, 121));
        passenger.addPointer(new CPassengerPointer(22, 64, 33, 86));
        passenger.addPointer(new CPassengerPointer(23, 60, 22, 70));
        passenger.addPointer(new CPassengerPointer(24, 34, 13, 45));
        // Added only after all 24 pointers are attached.
        mListDefault.add(passenger);
        //1-def1
        passenger = new CPassenger(1, "def1", time);
        passenger.addPointer(new CPassengerPointer(1, 22, 11, 132));
        passenger.addPointer(new CPassengerPointer(2, 24, 11, 26));
        passenger.addPointer(new CPassengerPointer(3, 54, 31, 55));
        passenger.addPointer(new CPassengerPointer(4, 67, 71, 77));
        passenger.addPointer(new CPassengerPointer(5, 75, 41, 103));
        passenger.addPointer(new CPassengerPointer(6, 32, 8, 125));
        passenger.addPointer(new CPassengerPointer(7, 40, 30, 222));
        passenger.addPointer(new CPassengerPointer(8, 79, 55, 111));
        passenger.addPointer(new CPassengerPointer(9, 106, 33, 121));
        passenger.addPointer(new CPassengerPointer(10, 64, 33, 86));
        passenger.addPointer(new CPassengerPointer(11, 60, 22, 70));
        passenger.addPointer(new CPassengerPointer(12, 34, 13, 45));

        passenger.addPointer(new CPassengerPointer(13, 11, 11, 122));
        passenger.addPointer(new CPassengerPointer(14, 14, 11, 126));
        passenger.addPointer(new CPassengerPointer(15, 44, 31, 255));
        passenger.addPointer(new CPassengerPointer(16, 77, 71, 177));
        passenger.addPointer(new CPassengerPointer(17, 55, 41, 333));
        passenger.addPointer(new CPassengerPointer(18, 22, 8, 25));
        passenger.addPointer(new CPassengerPointer(19, 40, 30, 322));
        passenger.addPointer(new CPassengerPointer(20, 89, 55, 111));
        passenger.addPointer(new CPassengerPointer(21, 66, 33, 221));
        passenger.addPointer(new CPassengerPointer(22, 44, 33, 56));
        passenger.addPointer(new CPassengerPointer(23, 30, 22, 50));
        passenger.addPointer(new CPassengerPointer(24, 24, 13, 25));
        mListDefault.add(passenger);
        // Later calls return this same list without rebuilding it.
        return mListDefault;
    }

    /**
     * 获取客流原始数据
     */
    public List<IPassenger> getDatas() {
        // New list and new objects on every call, so a caller can change the result without
        // affecting later calls.
        List<IPassenger> listPassengers = new ArrayList<IPassenger>();
        // The date is fixed, unlike getDefauList, which takes it from DateUtils.
        String time = "2015-08-10";
        IPassenger passenger = null;
        // Both store entries take -1 as the first argument, the same value PassengerListTask gives
        // per-store entries, and carry their store ids as strings.
        passenger = new CPassenger(-1, "10400", time);
        passenger.addPointer(new CPassengerPointer(1, 11, 11, 122));
        passenger.addPointer(new CPassengerPointer(2, 14, 11, 126));
        passenger.addPointer(new CPassengerPointer(3, 44, 31, 255));
        passenger.addPointer(new CPassengerPointer(4, 77, 71, 177));
        passenger.addPointer(new CPassengerPointer(5, 55, 41, 333));
        passenger.addPointer(new CPassengerPointer(6, 22, 8, 25));
        passenger.addPointer(new CPassengerPointer(7, 40, 30, 322));
        passenger.addPointer(new CPassengerPointer(8, 89, 55, 111));
        passenger.addPointer(new CPassengerPointer(9, 66, 33, 221));
        passenger.addPointer(new CPassengerPointer(10, 44, 33, 56));
        passenger.addPointer(new CPassengerPointer(11, 30, 22, 50));
        passenger.addPointer(new CPassengerPointer(12, 24, 13, 25));

        passenger.addPointer(new CPassengerPointer(13, 22, 11, 132));
        passenger.addPointer(new CPassengerPointer(14, 24, 11, 26));
        passenger.addPointer(new CPassengerPointer(15, 54, 31, 55));
        passenger.addPointer(new CPassengerPointer(16, 67, 71, 77));
        passenger.addPointer(new CPassengerPointer(17, 75, 41, 103));
        passenger.addPointer(new CPassengerPointer(18, 32, 8, 125));
        passenger.addPointer(new CPassengerPointer(19, 40, 30, 222));
        passenger.addPointer(new CPassengerPointer(20, 79, 55, 111));
        passenger.addPointer(new CPassengerPointer(21, 106, 33, 121));
        passenger.addPointer(new CPassengerPointer(22, 64, 33, 86));
        passenger.addPointer(new CPassengerPointer(23, 60, 22, 70));
        passenger.addPointer(new CPassengerPointer(24, 34, 13, 45));
        listPassengers.add(passenger);
        // This store's values are the first store's with the two 12-slot halves swapped, so slot 1
        // here matches slot 13 there.
        passenger = new CPassenger(-1, "10401", time);
        passenger.addPointer(new CPassengerPointer(1, 22, 11, 132));
        passenger.addPointer(new CPassengerPointer(2, 24, 11, 26));
        passenger.addPointer(new CPassengerPointer(3, 54, 31, 55));
        passenger.addPointer(new CPassengerPointer(4, 67, 71, 77));
        passenger.addPointer(new CPassengerPointer(5, 75, 41, 103));
        passenger.addPointer(new CPassengerPointer(6, 32, 8, 125));
        passenger.addPointer(new CPassengerPointer(7, 40, 30, 222));
        passenger.addPointer(new CPassengerPointer(8, 79, 55, 111));
        passenger.addPointer(new CPassengerPointer(9, 106, 33, 121));
        passenger.addPointer(new CPassengerPointer(10, 64, 33, 86));
        passenger.addPointer(new CPassengerPointer(11, 60, 22, 70));
        passenger.addPointer(new CPassengerPointer(12, 34, 13, 45));

        passenger.addPointer(new CPassengerPointer(13, 11, 11, 122));
        passenger.addPointer(new CPassengerPointer(14, 14, 11, 126));
        passenger.addPointer(new CPassengerPointer(15, 44, 31, 255));
        passenger.addPointer(new CPassengerPointer(16, 77, 71, 177));
        passenger.addPointer(new CPassengerPointer(17, 55, 41, 333));
        passenger.addPointer(new CPassengerPointer(18, 22, 8, 25));
        passenger.addPointer(new CPassengerPointer(19, 40, 30, 322));
        passenger.addPointer(new CPassengerPointer(20, 89, 55, 111));
        passenger.addPointer(new CPassengerPointer(21, 66, 33, 221));
        passenger.addPointer(new CPassengerPointer(22, 44, 33, 56));
        passenger.addPointer(new CPassengerPointer(23, 30, 22, 50));
        passenger.addPointer(new CPassengerPointer(24, 24, 13, 25));
        listPassengers.add(passenger);
        return listPassengers;
    }
}
