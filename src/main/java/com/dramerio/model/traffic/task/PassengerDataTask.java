/*
 * Converts per-store count rows from PassengerDetailEntity into IPassenger objects that hold one
 * IPassengerPointer per row. convertList picks a converter from the range view, and each converter
 * decides the point's x value in its own way. Views 0 and 4 copy the row's hour. View 1 derives
 * the position from each row's place in the list. Views 2 and 3 use the day offset from currDay.
 * The class keeps no state, so one instance can be reused.
 */
package com.dramerio.model.traffic.task;

import android.text.TextUtils;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.db.bean.CPassenger;
import com.dramerio.model.traffic.db.bean.CPassengerPointer;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.http.entity.PassengerDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class PassengerDataTask {
    /**
     * Always returns a new list. It is empty when the input is null or empty, and also when
     * rangeView is not one of 0 to 4, because no case matches.
     */
    public List<IPassenger> convertList(int rangeView, String currDay, List<PassengerDetailEntity.PassengerDetail> list) {
        List<IPassenger> listPassengers = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return listPassengers;
        }

        switch (rangeView) {
            case 0:
            case 4:
                convertListToday(listPassengers, list);
                break;

            case 1:
                convertListWeek(listPassengers, list);
                break;

            case 2:
            case 3:
                convertListMonth(listPassengers, list, currDay);
                break;
        }

        return listPassengers;
    }

    /**
     * Copies hour, enter count and pass count only when they are non-empty, so missing fields keep
     * whatever default CPassengerPointer has. The leave count is never copied here.
     */
    private void convertListToday(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list) {
        //遍历门店
        for (PassengerDetailEntity.PassengerDetail detail : list) {

            IPassenger iPassenger = new CPassenger(detail.getStore_id(), detail.getStore_label());

            //遍历客流汇总数据列
            if (detail.getList() != null) {
                for (PassengerDetailEntity.PassengerItem item : detail.getList()) {
                    IPassengerPointer pointer = new CPassengerPointer();
                    if (!TextUtils.isEmpty(item.getHour())) {
                        pointer.setHour(item.getHour());
                    }
                    //进店数
                    if (!TextUtils.isEmpty(item.getEnter_count())) {
                        pointer.setEnterCount(item.getEnter_count());
                    }

                    //客流量
                    if (!TextUtils.isEmpty(item.getPass_count())) {
                        pointer.setPassCount(item.getPass_count());
                    }
                    iPassenger.addPointer(pointer);
                }
            }

            listPassengers.add(iPassenger);
        }
    }

    /**
     * Ignores each row's own date or hour and derives the x value from the row's position instead.
     */
    private void convertListWeek(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list) {
        //遍历门店
        for (PassengerDetailEntity.PassengerDetail detail : list) {

            IPassenger iPassenger = new CPassenger(detail.getStore_id(), detail.getStore_label());

            //遍历客流汇总数据列
            if (detail.getList() == null) {
                listPassengers.add(iPassenger);
                continue;
            }

            //获取数据size
            int size = detail.getList().size();
            int index = 0;
            //遍历客流汇总数据列
            for (PassengerDetailEntity.PassengerItem item : detail.getList()) {
                IPassengerPointer pointer = new CPassengerPointer();

                //时
                int i = (7 - size + index);
                pointer.setHour(String.valueOf(i));

                //进店数
                pointer.setEnterCount(item.getEnter_count());

                //客流量
                pointer.setPassCount(item.getPass_count());

                iPassenger.addPointer(pointer);

                index++;
            }

            listPassengers.add(iPassenger);
        }
    }

    /**
     * Places each row by its whole-day distance from currDay. Both dates go through
     * DateUtils.convertoDateYMD.
     */
    private void convertListMonth(List<IPassenger> listPassengers, List<PassengerDetailEntity.PassengerDetail> list, String currDay) {
        //遍历门店
        for (PassengerDetailEntity.PassengerDetail detail : list) {

            IPassenger iPassenger = new CPassenger(detail.getStore_id(), detail.getStore_label());

            //遍历客流汇总数据列
            if (detail.getList() == null) {
                listPassengers.add(iPassenger);
                continue;
            }

            //获取Index
            long cntStart = DateUtils.getInstance().convertoDateYMD(currDay);

            //遍历客流汇总数据列
            for (PassengerDetailEntity.PassengerItem item : detail.getList()) {
                long currDayTime = DateUtils.getInstance().convertoDateYMD(item.getDate());

                // Takes the millisecond difference, divides it by 86,400,000 with integer
                // division, then subtracts 1. A row dated the same day as currDay gives -1, and a
                // row one day later gives 0.
                String strDay = String.valueOf(((currDayTime - cntStart) / (1000 * 60 * 60 * 24)) - 1);
                String outCount = String.valueOf(item.getEnter_count());
                String inCount = String.valueOf(item.getEnter_count());
                // Passing a null String to String.valueOf produces the text "null" rather than a
                // null value.
                String passCount = String.valueOf(item.getPass_count());

                //设置x.　y的值
                iPassenger.addPointer(new CPassengerPointer(strDay, inCount, outCount, passCount));
            }

            listPassengers.add(iPassenger);
        }
    }
}
