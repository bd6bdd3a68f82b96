/*
 * Turns the server's per-store passenger detail lists into IPassenger objects, one per store
 * entry, each holding one CPassengerPointer per time slot. convertList picks the conversion by
 * request type and always returns a new list. That list stays empty for null or empty input or an
 * unmatched type. The three converters differ only in how each slot's number is derived: copied
 * from the item's hour, counted by list position so the last slot is 6, or computed as days past
 * currentTime. No state is kept between calls.
 */
package com.dramerio.model.passenger.task;

import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.CPassengerPointer;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.http.entity.PassengerDetailEntity;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerDataTask {
    /**
     * requestType 0 and 4 use the hourly conversion, 1 the weekly one, and 2 and 3 the day-offset
     * one; currentTime is read only by the last. Any other type matches no case and yields an
     * empty list.
     */
    public List<IPassenger> convertList(int requestType, String currentTime, List<PassengerDetailEntity.PassengerDetail> list) {
        List<IPassenger> listPassengers = new ArrayList<IPassenger>();
        if (list == null || list.size() == 0) {
            return listPassengers;
        }
        switch (requestType) {
            case 0:
            case 4:
                convertListToday(listPassengers, list);
                break;
            case 1:
                convertListWeek(listPassengers, list);
                break;
            case 2:
            case 3:
                convertListMonth(listPassengers, list, currentTime);
                break;
        }
        return listPassengers;
    }

    /**
     * Copies each slot's hour, entry count and pass count unchanged. A store whose sub-list is
     * null is still added with no pointers, so the output has one element per input entry.
     */
    private void convertListToday(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list) {
        IPassenger passenger = null;
        IPassengerPointer passengerPointer = null;
        for (PassengerDetailEntity.PassengerDetail item : list) {
            passenger = new CPassenger(item.getStore_id(), item.getStore_label());
            if (item.getList() != null) {
                for (PassengerDetailEntity.PassengerItem subItem : item.getList()) {
                    passengerPointer = new CPassengerPointer();
                    passengerPointer.setHour(subItem.getHour());
                    passengerPointer.setEnterCount(subItem.getEntry_count());
                    passengerPointer.setPassCount(subItem.getPass_count());
                    passenger.addPointer(passengerPointer);
                }
            }
            listPassengers.add(passenger);
        }
    }

    /**
     * Ignores any hour the server sends and numbers slots by position so the last one always lands
     * on 6. With 7 items they get 0 to 6, and with 3 items they get 4, 5 and 6. More than 7 items
     * gives negative numbers to the first ones: 9 items start at -2.
     */
    private void convertListWeek(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list) {
        IPassenger passenger = null;
        IPassengerPointer passengerPointer = null;
        for (PassengerDetailEntity.PassengerDetail item : list) {
            passenger = new CPassenger(item.getStore_id(), item.getStore_label());
            if (item.getList() != null) {
                int size = item.getList().size();
                int index = 0;
                for (PassengerDetailEntity.PassengerItem subItem : item.getList()) {
                    passengerPointer = new CPassengerPointer();
                    // index++ is a post-increment, so the first item uses index 0.
                    int hour = 7 - size + (index++);
                    passengerPointer.setHour(String.valueOf(hour));
                    passengerPointer.setEnterCount(subItem.getEntry_count());
                    passengerPointer.setPassCount(subItem.getPass_count());
                    passenger.addPointer(passengerPointer);

                }
            }
            listPassengers.add(passenger);
        }
    }

    /**
     * Numbers each slot by how many whole days its date lies after currentTime, minus one. Both
     * dates go through the same DateUtils conversion, and the difference is divided by 86,400,000,
     * the milliseconds in a day, with integer division truncating toward zero.
     */
    private void convertListMonth(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list, String currentTime) {
        IPassenger passenger = null;
        IPassengerPointer passengerPointer = null;
        for (PassengerDetailEntity.PassengerDetail item : list) {
            passenger = new CPassenger(item.getStore_id(), item.getStore_label());
            if (item.getList() != null) {
                // The reference time is parsed once per store, inside the null check, and gives
                // the same value for every store.
                long start_count = DateUtils.getInstance().convertoDateYMD(currentTime);
                long curr_count = 0;
                String hour = "";
                String enter = "";
                String pass = "";
                for (PassengerDetailEntity.PassengerItem subItem : item.getList()) {
                    //日期转时间戳
                    curr_count = DateUtils.getInstance().convertoDateYMD(subItem.getDate());
                    // Example: a date three days after currentTime gives 3 - 1 = 2, and a date
                    // equal to currentTime gives -1. The divisor 86,400,000 fits in an int before
                    // it widens to long.
                    hour = String.valueOf((curr_count - start_count) / (1000 * 60 * 60 * 24) - 1);
                    enter = String.valueOf(subItem.getEntry_count());
                    pass = String.valueOf(subItem.getPass_count());

                    // Unlike the other converters, this uses the four-argument constructor with
                    // string values, passing the entry count in both the second and third
                    // positions.
                    passenger.addPointer(new CPassengerPointer(hour, enter, enter, pass));
                }

            }
            listPassengers.add(passenger);
        }
    }
}
