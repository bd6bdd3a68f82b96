/*
 * Supplies sample passenger series as IPassenger objects built from CPassenger and
 * CPassengerPointer. One lazily created instance holds a list that getDefauList fills once with
 * two series, ids 0 and 1, dated by DateUtils on that first call, and then returns on every later
 * call. getDatas instead builds a fresh pair on each call. Every series here carries 24 pointers
 * added in order of their first argument, 1 through 24. A further list is created empty and only
 * handed out by reference through getListDraws.
 */
package com.dramerio.model.traffic.utils;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.db.bean.CPassenger;
import com.dramerio.model.traffic.db.bean.CPassengerPointer;
import com.dramerio.model.traffic.db.bean.IPassenger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义数据工具类
 */
@SuppressWarnings({"JavaDoc", "unchecked"})
public class PassengerDataUtils {

    // Created by the first getInstance call and then kept as a static for the life of the class.
    private static PassengerDataUtils instance = null;

    // Starts empty; getListDraws returns this same list object, so whatever one caller adds is
    // seen by every other caller of the single instance.
    private List<IPassenger> mListDraws = new ArrayList<>();

    // Cache for getDefauList: an empty list means the defaults are not built yet. Once its two
    // entries are added, the list itself is returned, so a caller that changes it changes what
    // later calls see.
    private List<IPassenger> mListDefault = new ArrayList<>();

    private PassengerDataUtils() {

    }

    // Lazy creation: the first call builds the instance, and every later call returns that same
    // one.
    public static PassengerDataUtils getInstance() {
        if (instance == null) {
            instance = new PassengerDataUtils();
        }
        return instance;
    }

    public List<IPassenger> getListDraws() {
        return mListDraws;
    }

    // Returns the cached list when it is non-empty; otherwise builds both series, appends them in
    // id order 0 then 1, and returns the list. DrawCensusView reads entries 0 and 1 by index, so
    // it relies on this order and on there being two entries.
    public List<IPassenger> getDefauList() {
        if (mListDefault.size() != 0) {
            return mListDefault;
        }
        // Taken only on the first call; because the list is cached, both default series keep this
        // date for as long as the instance lives.
        String date = DateUtils.getInstance().createDateToYMD();

        // The view joins consecutive pointers with lines in list order, so reordering these calls
        // changes the drawn shape even though the first arguments still run 1 to 24.
        IPassenger iPassenger0 = new CPassenger(0, "def0", date);
        iPassenger0.addPointer(new CPassengerPointer(1,11,11,122));
        iPassenger0.addPointer(new CPassengerPointer(2,14,11,126));
        iPassenger0.addPointer(new CPassengerPointer(3,44,31,255));
        iPassenger0.addPointer(new CPassengerPointer(4,77,71,177));
        iPassenger0.addPointer(new CPassengerPointer(5,55,41,333));
        // The only all-zero row in either default series.
        iPassenger0.addPointer(new CPassengerPointer(6,0,0,0));
        iPassenger0.addPointer(new CPassengerPointer(7,40,30,322));
        iPassenger0.addPointer(new CPassengerPointer(8,89,55,111));
        iPassenger0.addPointer(new CPassengerPointer(9,66,33,221));
        iPassenger0.addPointer(new CPassengerPointer(10,44,33,56));
        iPassenger0.addPointer(new CPassengerPointer(11,30,22,50));
        iPassenger0.addPointer(new CPassengerPointer(12,24,13,25));
        iPassenger0.addPointer(new CPassengerPointer(13,22,11,132));
        iPassenger0.addPointer(new CPassengerPointer(14,24,11,26));
        iPassenger0.addPointer(new CPassengerPointer(15,54,31,55));
        iPassenger0.addPointer(new CPassengerPointer(16,67,71,77));
        iPassenger0.addPointer(new CPassengerPointer(17,75,41,103));
        iPassenger0.addPointer(new CPassengerPointer(18,32,8,125));
        iPassenger0.addPointer(new CPassengerPointer(19,40,30,222));
        iPassenger0.addPointer(new CPassengerPointer(20,79,55,111));
        iPassenger0.addPointer(new CPassengerPointer(21,106,33,121));
        iPassenger0.addPointer(new CPassengerPointer(22,64,33,86));
        iPassenger0.addPointer(new CPassengerPointer(23,60,22,70));
        iPassenger0.addPointer(new CPassengerPointer(24,34,13,45));
        mListDefault.add(iPassenger0);


        // Rows 1 to 12 repeat def0's rows 13 to 24, and rows 13 to 24 repeat def0's rows 1 to 12,
        // except row 18, which differs from def0's all-zero row 6.
        IPassenger iPassenger1 = new CPassenger(1, "def1", date);
        iPassenger1.addPointer(new CPassengerPointer(1,22,11,132));
        iPassenger1.addPointer(new CPassengerPointer(2,24,11,26));
        iPassenger1.addPointer(new CPassengerPointer(3,54,31,55));
        iPassenger1.addPointer(new CPassengerPointer(4,67,71,77));
        iPassenger1.addPointer(new CPassengerPointer(5,75,41,103));
        iPassenger1.addPointer(new CPassengerPointer(6,32,8,125));
        iPassenger1.addPointer(new CPassengerPointer(7,40,30,222));
        iPassenger1.addPointer(new CPassengerPointer(8,79,55,111));
        iPassenger1.addPointer(new CPassengerPointer(9,106,33,121));
        iPassenger1.addPointer(new CPassengerPointer(10,64,33,86));
        iPassenger1.addPointer(new CPassengerPointer(11,60,22,70));
        iPassenger1.addPointer(new CPassengerPointer(12,34,13,45));


        iPassenger1.addPointer(new CPassengerPointer(13,11,11,122));
        iPassenger1.addPointer(new CPassengerPointer(14,14,11,126));
        iPassenger1.addPointer(new CPassengerPointer(15,44,31,255));
        iPassenger1.addPointer(new CPassengerPointer(16,77,71,177));
        iPassenger1.addPointer(new CPassengerPointer(17,55,41,333));
        iPassenger1.addPointer(new CPassengerPointer(18,22,8,25));
        iPassenger1.addPointer(new CPassengerPointer(19,40,30,322));
        iPassenger1.addPointer(new CPassengerPointer(20,89,55,111));
        iPassenger1.addPointer(new CPassengerPointer(21,66,33,221));
        iPassenger1.addPointer(new CPassengerPointer(22,44,33,56));
        iPassenger1.addPointer(new CPassengerPointer(23,30,22,50));
        iPassenger1.addPointer(new CPassengerPointer(24,24,13,25));
        // Added second, so it sits at index 1, where DrawCensusView looks for it.
        mListDefault.add(iPassenger1);
        return mListDefault;
    }

    // Builds a new list with two new series on every call, so nothing is cached and callers may
    // change the result freely. Both series use id -1 and a fixed date string instead of the
    // current date.
    public List<IPassenger> getDatas() {
        List<IPassenger> list = new ArrayList<>();

        // This series and iPassenger1 hold the same 24 rows with their halves swapped: rows 1 to
        // 12 here are iPassenger1's rows 13 to 24, and the reverse.
        IPassenger iPassenger0 = new CPassenger(-1, "10400", "2015-08-10");
        iPassenger0.addPointer(new CPassengerPointer(1,11,11,122));
        iPassenger0.addPointer(new CPassengerPointer(2,14,11,126));
        iPassenger0.addPointer(new CPassengerPointer(3,44,31,255));
        iPassenger0.addPointer(new CPassengerPointer(4,77,71,177));
        iPassenger0.addPointer(new CPassengerPointer(5,55,41,333));
        iPassenger0.addPointer(new CPassengerPointer(6,22,8,25));
        iPassenger0.addPointer(new CPassengerPointer(7,40,30,322));
        iPassenger0.addPointer(new CPassengerPointer(8,89,55,111));
        iPassenger0.addPointer(new CPassengerPointer(9,66,33,221));
        iPassenger0.addPointer(new CPassengerPointer(10,44,33,56));
        iPassenger0.addPointer(new CPassengerPointer(11,30,22,50));
        iPassenger0.addPointer(new CPassengerPointer(12,24,13,25));


        iPassenger0.addPointer(new CPassengerPointer(13,22,11,132));
        iPassenger0.addPointer(new CPassengerPointer(14,24,11,26));
        iPassenger0.addPointer(new CPassengerPointer(15,54,31,55));
        iPassenger0.addPointer(new CPassengerPointer(16,67,71,77));
        iPassenger0.addPointer(new CPassengerPointer(17,75,41,103));
        iPassenger0.addPointer(new CPassengerPointer(18,32,8,125));
        iPassenger0.addPointer(new CPassengerPointer(19,40,30,222));
        iPassenger0.addPointer(new CPassengerPointer(20,79,55,111));
        iPassenger0.addPointer(new CPassengerPointer(21,106,33,121));
        iPassenger0.addPointer(new CPassengerPointer(22,64,33,86));
        iPassenger0.addPointer(new CPassengerPointer(23,60,22,70));
        iPassenger0.addPointer(new CPassengerPointer(24,34,13,45));
        list.add(iPassenger0);

        // Same id and date as iPassenger0; only the pointer order and the name string tell the two
        // apart.
        IPassenger iPassenger1 = new CPassenger(-1, "10401", "2015-08-10");
        iPassenger1.addPointer(new CPassengerPointer(1,22,11,132));
        iPassenger1.addPointer(new CPassengerPointer(2,24,11,26));
        iPassenger1.addPointer(new CPassengerPointer(3,54,31,55));
        iPassenger1.addPointer(new CPassengerPointer(4,67,71,77));
        iPassenger1.addPointer(new CPassengerPointer(5,75,41,103));
        iPassenger1.addPointer(new CPassengerPointer(6,32,8,125));
        iPassenger1.addPointer(new CPassengerPointer(7,40,30,222));
        iPassenger1.addPointer(new CPassengerPointer(8,79,55,111));
        iPassenger1.addPointer(new CPassengerPointer(9,106,33,121));
        iPassenger1.addPointer(new CPassengerPointer(10,64,33,86));
        iPassenger1.addPointer(new CPassengerPointer(11,60,22,70));
        iPassenger1.addPointer(new CPassengerPointer(12,34,13,45));
        iPassenger1.addPointer(new CPassengerPointer(13,11,11,122));
        iPassenger1.addPointer(new CPassengerPointer(14,14,11,126));
        iPassenger1.addPointer(new CPassengerPointer(15,44,31,255));
        iPassenger1.addPointer(new CPassengerPointer(16,77,71,177));
        iPassenger1.addPointer(new CPassengerPointer(17,55,41,333));
        iPassenger1.addPointer(new CPassengerPointer(18,22,8,25));
        iPassenger1.addPointer(new CPassengerPointer(19,40,30,322));
        iPassenger1.addPointer(new CPassengerPointer(20,89,55,111));
        iPassenger1.addPointer(new CPassengerPointer(21,66,33,221));
        iPassenger1.addPointer(new CPassengerPointer(22,44,33,56));
        iPassenger1.addPointer(new CPassengerPointer(23,30,22,50));
        iPassenger1.addPointer(new CPassengerPointer(24,24,13,25));
        list.add(iPassenger1);
        return list;
    }

}
