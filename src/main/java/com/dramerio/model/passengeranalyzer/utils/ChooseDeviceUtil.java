package com.dramerio.model.passengeranalyzer.utils;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the stores between the dashboard and the store picker: all stores with counters, and
 * those chosen. Both lists are copied in and out, so neither side changes the other's list.
 */
public class ChooseDeviceUtil {

    private static ChooseDeviceUtil instance;

    private final List<AnalyzerDeviceEntity.Stores> allList = new ArrayList<>();
    private final List<AnalyzerDeviceEntity.Stores> chooseList = new ArrayList<>();

    private ChooseDeviceUtil() {
    }

    public static synchronized ChooseDeviceUtil getInstance() {
        if (instance == null) {
            instance = new ChooseDeviceUtil();
        }
        return instance;
    }

    /** All stores that have passenger counters, as the picker lists them. */
    public void setAllList(List<AnalyzerDeviceEntity.Stores> list) {
        allList.clear();
        if (list != null) {
            allList.addAll(list);
        }
    }

    public List<AnalyzerDeviceEntity.Stores> getAllList() {
        return new ArrayList<>(allList);
    }

    /** The chosen stores: set by the dashboard before the picker opens, by the picker on OK. */
    public void setChooseList(List<AnalyzerDeviceEntity.Stores> list) {
        chooseList.clear();
        if (list != null) {
            chooseList.addAll(list);
        }
    }

    public List<AnalyzerDeviceEntity.Stores> getChooseList() {
        return new ArrayList<>(chooseList);
    }
}
