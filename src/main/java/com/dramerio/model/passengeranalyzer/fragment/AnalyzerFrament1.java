/*
 * Shows passenger-flow and sales statistics for a date range and a set of stores, as summary
 * numbers, a chart and a child ranking list. On start it sets a default range, looks up the stores
 * and their devices of types 4 and 5, and builds a comma-separated device id string plus per-store
 * device lists. It then fires three requests that take no callback; their replies reach the
 * onEventMainThread handlers once the fragment is registered on EventBus. Daily and per-store
 * replies are cached, and the left/right toggle picks which cache feeds allItems. The chosen
 * indicator radio turns allItems into columnValues, drawn as a line chart per day or a column
 * chart per store; the time and store pickers come back through onActivityResult, which changes
 * the range or ids and re-requests.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.utils.JUtils;
import com.frame.lib.utils.Util;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.AnalyzerRankActivity;
import com.dramerio.model.passengeranalyzer.activity.PassengerSelectStoreActivity;
import com.dramerio.model.passengeranalyzer.dialog.AnalyzerNoticeDialog;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerHourEntity;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerReq;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerStatisticsEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.passengeranalyzer.utils.AnaUtil;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.model.thridpart.activity.common.MailReportActivity;
import com.dramerio.model.thridpart.db.ChooseTimeBean;
import com.dramerio.model.thridpart.dialog.CustomDialogNotice;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.DeviceManager;
import com.dramerio.model.thridpart.http.manager.device.entity.ThirdDeviceInfoEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllDateEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger.PassengerManager;
import com.dramerio.model.thridpart.listener.ScrollViewTouchListener;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.Constant;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.DramerioRadioGroup;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Implements OnClickListener itself so the eight indicator radios can share one onClick that
 * rebuilds the chart for the clicked metric.
 */
public class AnalyzerFrament1 extends BaseFragment implements OnClickListener {
    private final int percentage = 100;
    /**
     * Added to both branches of getHour; at 0 it leaves the hour count unchanged.
     */
    private final int correctionday = 0;
    /**
     * Request codes that onActivityResult uses to tell a time-picker result from a store-picker
     * result.
     */
    private final int REQUEST_TIME = 1;
    private final int REQUEST_STORE = 2;
    float scale = 1;
    private TextView analyzer_passengerValue, analyzer_sale,
            analyzer_univalence, analyzer_guestprice, analyzer_associatedrate,
            analyzer_closerate, txtAdd, tvGdrs, perhourpassengerValue,tvGdzhl;
    private List<List<AnalyzerHourEntity.AnalyzerHourItem>> lineData = new ArrayList<>();
    private LinearLayout analyzerFrag1_time, analyzerFrag1_store;
    private ChooseTimeBean chooseTime;
    /**
     * Sent as the store_ids filter of the device query, so it only has effect if set before initUI
     * starts the lookup; kept non-null by setStoreId.
     */
    private String storeId = "";
    /**
     * Id of the selected indicator radio; it picks which item field becomes columnValues and how
     * point and column labels are formatted.
     */
    private int chooseRadioId;
    /**
     * Child ranking list, created on the first addFragment call and afterwards only given new
     * start and end times and refreshed.
     */
    private AnalyzerRankListFragment fragment;
    private RadioGroup indicators_rp;
    private RadioButton radio1, radio2, radio3, radio4, radio5, radio6, radio7, radio8;
    private TextView analyzer_lookmore;
    private DramerioRadioGroup analyzerRank_uluRadio;
    /**
     * True selects the daily view drawn as a line chart, false the per-store view drawn as a
     * column chart; the toggle flips it and each reply handler redraws only when its view is
     * active.
     */
    private boolean uluRadioSelect = true;
    /**
     * Last non-empty daily and per-store replies, kept so the toggle can redraw from memory
     * without a new request.
     */
    private KeliuStatisticsAllDateEntity statisticsAllDateEntity = new KeliuStatisticsAllDateEntity();
    private KeliuStatisticsAllStoreEntity statisticsAllStoreEntity = new KeliuStatisticsAllStoreEntity();
    /**
     * Rows built from whichever cache is active; index j here matches index j in columnValues and
     * x position j on the chart axis.
     */
    private List<KeliuStatisticsAllEntity.Items> allItems = new ArrayList<>();
    private LineChartView lineView;
    private ColumnChartView columnView;
    /**
     * One value per allItems row for the selected metric; cleared before every rebuild so values
     * don't pile up.
     */
    private List<ColumnValue> columnValues = new ArrayList<>();
    private ScrollView analyzerFrag1_scroll;
    private TextView analyzerFrag1_time_text, analyzerFrag1_store_text,
            annlyzerFrag_dataNotice;
    /**
     * Number of selected stores, shown in the store label after a store-picker result.
     */
    private int storeNum;

    /**
     * Comma-separated device_auto_id list sent as entry_device_ids; while null or empty, initData
     * runs the device lookup and selectStore refuses to open the picker.
     */
    private String propertyIds;
    private AnalyzerNoticeDialog dialog;
    /**
     * Selected stores with their devices; filled by the device lookup, handed to ChooseDeviceUtil,
     * and replaced from it after a store-picker result.
     */
    List<AnalyzerDeviceEntity.Stores> choosestorelist = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.analyzerfragment1;
    }

    /**
     * Null is stored as an empty string, so the store_ids parameter is never null.
     */
    public void setStoreId(String id) {
        storeId = null != id ? id : "";
    }

    /**
     * Views are bound before initData because its requests and replies write to those views and
     * read chooseRadioId.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Two-step lookup: first the store map from CStoreManager, then devices for storeId, keeping
     * only devices whose store_id is a key in that map. From the kept devices it builds
     * propertyIds and one Stores entry per store, gives the full list to ChooseDeviceUtil, and
     * calls request only when at least one id was found. An empty store map or empty device list
     * ends in the notice dialog without any statistics request.
     */
    private void requestKeliuDevice() {
        act.showViewStubLoading();
        CStoreManager.getInstance().deliveryStoreList(new IStoreCallback<Map<String, IStoreList>>() {
            @Override
            public void onDeliveryStoreList(final Map<String, IStoreList> map) {
                // Without any store no device can pass the store-map filter below, so the notice
                // is shown and nothing is requested.
                if (null == map || map.isEmpty()) {
                    act.hideViewStubLoading();
                    final CustomDialogNotice csdialog = new CustomDialogNotice(act);
                    csdialog.setMessage(getString(R.string.analyzer_unfinddevice));
                    csdialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            Constant.isFloatPermissionChecked = true;
                            csdialog.dismiss();
                        }
                    });
                    csdialog.show();
                } else {
                    NameValueUtils params = new NameValueUtils();
                    params.put("store_ids", storeId);
                    // Device type filter sent as one comma-separated value, in the same form as
                    // the id lists.
                    params.put("type", "4,5");
                    DeviceManager.getInstance().urlGetThirdDevice(params, new BaseIF<ThirdDeviceInfoEntity>() {
                        @Override
                        public void onSuccess(ThirdDeviceInfoEntity response) {
                            act.hideViewStubLoading();
                            // Same notice as the empty store map; loading is already hidden above,
                            // so the screen is left without data.
                            if (null == response.data || response.data.isEmpty()) {
                                final CustomDialogNotice csdialog = new CustomDialogNotice(act);
                                csdialog.setMessage(getString(R.string.analyzer_unfinddevice));
                                csdialog.setOnRightClickListener(getString(R.string.player_view_20), new CustomDialogNotice.OnRightClickListener() {
                                    @Override
                                    public void onClick() {
                                        Constant.isFloatPermissionChecked = true;
                                        csdialog.dismiss();
                                    }
                                });
                                csdialog.show();
                            } else {
                                // Runs before the ids are built because the ranking fragment is
                                // given only the time range, not the device ids.
                                addFragment();
                                // Each kept id is written with a leading comma and the first comma
                                // removed afterwards: ids 12 and 34 give ",12,34" and then
                                // "12,34". If no device belongs to a known store the string stays
                                // empty and the request below is skipped.
                                StringBuffer buffer = new StringBuffer();
                                for (ThirdDeviceInfoEntity.DataBean device : response.data) {
                                    if (null == map.get(device.store_id)) {
                                        continue;
                                    }

                                    buffer.append(",");
                                    buffer.append(device.device_auto_id);
                                }
                                propertyIds = buffer.toString().replaceFirst(",", "");

                                // Groups kept devices by store id; each store's list holds a
                                // StoresDataItems with id, alias and store id.
                                ArrayMap<String, List<AnalyzerDeviceEntity.StoresDataItems>> arrayMap = new ArrayMap<>();
                                for (ThirdDeviceInfoEntity.DataBean device : response.data) {
                                    String key = device.store_id;
                                    if (null == map.get(key)) {
                                        continue;
                                    }

                                    List<AnalyzerDeviceEntity.StoresDataItems> list;
                                    // The list fetched from the map is the one stored there, so
                                    // adding to it updates the group without a second put.
                                    if (arrayMap.containsKey(key)) {
                                        list = arrayMap.get(key);
                                        if (null == list) {
                                            list = new ArrayList<>();
                                        }
                                        AnalyzerDeviceEntity.StoresDataItems item = new AnalyzerDeviceEntity.StoresDataItems(device.device_auto_id, device.alias);
                                        item.store_id = key;
                                        list.add(item);
                                    } else {
                                        list = new ArrayList<>();
                                        AnalyzerDeviceEntity.StoresDataItems item = new AnalyzerDeviceEntity.StoresDataItems(device.device_auto_id, device.alias);
                                        item.store_id = key;
                                        list.add(item);
                                        arrayMap.put(key, list);
                                    }
                                }

                                // Turns each group into a Stores entry named from the store map;
                                // the null check repeats the filter used while grouping.
                                for (Map.Entry<String, List<AnalyzerDeviceEntity.StoresDataItems>> entry : arrayMap.entrySet()) {
                                    IStoreList store = map.get(entry.getKey());
                                    if (null == store) {
                                        continue;
                                    }
                                    AnalyzerDeviceEntity.Stores stores = new AnalyzerDeviceEntity.Stores();
                                    stores.setStore_id(entry.getKey());
                                    stores.setDevices(entry.getValue());
                                    stores.setStore_name(store.getStoreName());
                                    choosestorelist.add(stores);
                                }

                                (ChooseDeviceUtil.getInstance()).setAllList(choosestorelist);

                                // storeNum is set only when ids exist; with none, the screen keeps
                                // no statistics and store picking stays blocked.
                                if (propertyIds != null && propertyIds.length() > 0) {
                                    storeNum = choosestorelist.size();
                                    request();
                                }
                            }
                        }

                        @Override
                        public void onFailed(VolleyEntity error) {
                            act.hideViewStubLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Most views are found through the host activity rather than the fragment root, so their ids
     * must resolve in the activity's hierarchy by the time initUI runs; txtAdd, tvGdrs and tvGdzhl
     * come from the fragment's root view v.
     */
    private void initView() {
        analyzerFrag1_scroll = (ScrollView) act
                .findViewById(R.id.analyzerFrag1_scroll);

        analyzerFrag1_time_text = (TextView) act.findViewById(R.id.analyzerFrag1_time_text);
        analyzerFrag1_store_text = (TextView) act.findViewById(R.id.analyzerFrag1_store_text);
        analyzerFrag1_time = (LinearLayout) act.findViewById(R.id.analyzerFrag1_time);
        analyzerFrag1_store = (LinearLayout) act.findViewById(R.id.analyzerFrag1_store);

        analyzer_passengerValue = (TextView) act
                .findViewById(R.id.analyzer_passengerValue);
        perhourpassengerValue = (TextView) act.findViewById(R.id.perhourpassengerValue);
        analyzer_sale = (TextView) act.findViewById(R.id.analyzer_sale);
        analyzer_univalence = (TextView) act
                .findViewById(R.id.analyzer_univalence);
        analyzer_guestprice = (TextView) act
                .findViewById(R.id.analyzer_guestprice);
        analyzer_associatedrate = (TextView) act
                .findViewById(R.id.analyzer_associatedrate);
        analyzer_closerate = (TextView) act
                .findViewById(R.id.analyzer_closerate);
        txtAdd = (TextView) v.findViewById(R.id.txt_add);
        tvGdrs = (TextView) v.findViewById(R.id.tv_gdrs);
        tvGdzhl = (TextView) v.findViewById(R.id.analyzer_zhl);
        txtAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MailReportActivity.start(act);
            }
        });
        analyzerFrag1_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTime();
            }
        });
        analyzerFrag1_store.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectStore();
            }
        });

        analyzer_lookmore = (TextView) act
                .findViewById(R.id.analyzer_lookmore);
        analyzer_lookmore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current range to the rank screen; chooseTime is set in initData right
                // after initView, before any click can happen.
                startActivity(new Intent(act, AnalyzerRankActivity.class).putExtra("startTime", chooseTime.getStartTime()).putExtra("endTime", chooseTime.getEndTime()));
            }
        });
        annlyzerFrag_dataNotice = (TextView) act
                .findViewById(R.id.annlyzerFrag_dataNotice);
        annlyzerFrag_dataNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice dialog is built on first tap and reused; its OK button sets the
                // shared Constant flag before dismissing.
                if (null == dialog) {
                    dialog = new AnalyzerNoticeDialog(act);
                    dialog.setOkClickListener(new AnalyzerNoticeDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick() {
                            Constant.isFloatPermissionChecked = true;
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });

        analyzerRank_uluRadio = (DramerioRadioGroup) act
                .findViewById(R.id.analyzer_uluRadio);
        // The two texts label the toggle's sides; RadioClickLis maps the left side to the daily
        // view and the right to the per-store view.
        analyzerRank_uluRadio.setText(getString(R.string.analyzer_klcx49), getString(R.string.analyzer_klcx50));
        analyzerRank_uluRadio.setLis(new RadioClickLis());

        initRadio();
        initChart();
    }

    /**
     * Radio 1 is both checked and stored in chooseRadioId, so the first chart shows enter_count
     * without any click. Every radio routes to this fragment's onClick.
     */
    private void initRadio() {
        indicators_rp = (RadioGroup) act.findViewById(R.id.indicators_rp);

        chooseRadioId = R.id.indicators_radio1;
        radio1 = (RadioButton) act.findViewById(R.id.indicators_radio1);
        radio2 = (RadioButton) act.findViewById(R.id.indicators_radio2);
        radio3 = (RadioButton) act.findViewById(R.id.indicators_radio3);
        radio4 = (RadioButton) act.findViewById(R.id.indicators_radio4);
        radio5 = (RadioButton) act.findViewById(R.id.indicators_radio5);
        radio6 = (RadioButton) act.findViewById(R.id.indicators_radio6);
        radio7 = (RadioButton) act.findViewById(R.id.indicators_radio7);
        radio8 = (RadioButton) act.findViewById(R.id.indicators_radio8);

        radio1.setChecked(true);

        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);
        radio5.setOnClickListener(this);
        radio6.setOnClickListener(this);
        radio7.setOnClickListener(this);
        radio8.setOnClickListener(this);
    }

    /**
     * initChart:(图表初始化).
     */
    private void initChart() {
        lineView = (LineChartView) act
                .findViewById(R.id.analyzerfrag1_line);
        lineView.setZoomEnabled(false);
        lineView.setZoomType(ZoomType.HORIZONTAL);
        lineView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineView.setOnTouchListener(new ScrollViewTouchListener(
                analyzerFrag1_scroll));
        lineView.setValueSelectionEnabled(true);

        columnView = (ColumnChartView) act
                .findViewById(R.id.analyzerfrag1_column);
        columnView.setZoomEnabled(false);
        columnView.setZoomType(ZoomType.HORIZONTAL);
        columnView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        columnView.setOnTouchListener(new ScrollViewTouchListener(analyzerFrag1_scroll));
        columnView.setValueSelectionEnabled(true);

    }

    /**
     * Default range is time type 1, which setDateTag labels as a week, with start and end from
     * DateUtils.formatDateToSeconds(6) and (0) formatted as yyyy-MM-dd. On the first call
     * propertyIds is still null, so the device lookup runs and calls request itself when ids are
     * found.
     */
    private void initData() {
        SimpleDateFormat formar = new SimpleDateFormat("yyyy-MM-dd");
        chooseTime = new ChooseTimeBean();
        chooseTime.setTime(1);
        chooseTime.setStartTime(formar.format((DateUtils.getInstance()
                .formatDateToSeconds(6))));
        chooseTime.setEndTime(formar.format((DateUtils.getInstance()
                .formatDateToSeconds(0))));

        if (!(propertyIds != null && propertyIds.length() != 0)) {
            requestKeliuDevice();
        } else {
            request();
        }
    }

    /**
     * Three independent requests with the same range and device ids; their replies may arrive in
     * any order, and each handler updates only its own part of the screen.
     */
    private void request() {
        requestStatistics();
        requestAllDate();
        requestAllStore();
    }

    /**
     * Does nothing if the host is gone or finishing. The first call creates the child list with
     * the current range and false, and commits it into the analyzerFrag1_content container; later
     * calls pass the new range to that same instance and refresh it.
     */
    private void addFragment() {
        if (null != act) {
            if (act.isFinishing()) {
                return;
            }
            if (null == fragment) {
                fragment = AnalyzerRankListFragment.getInstance(chooseTime.getStartTime(), chooseTime.getEndTime(), false);
                FragmentTransaction tran = getChildFragmentManager().beginTransaction();
                tran.replace(R.id.analyzerFrag1_content, fragment);
                tran.commit();
            } else {
                fragment.setStartTime(chooseTime.getStartTime());
                fragment.setEndTime(chooseTime.getEndTime());
                fragment.updateFragment();
            }
        }
    }

    /**
     * The summary comes back as an AnalyzerStatisticsEntity to the matching onEventMainThread
     * handler.
     */
    private void requestStatistics() {
        AnalyzerReq req = new AnalyzerReq();
        req.setStart_time(chooseTime.getStartTime());
        req.setEnd_time(chooseTime.getEndTime());
        req.setEntry_device_ids(propertyIds);
        AnalyzeManager.getInstance().analyzerStatistics(req);
    }

    /**
     * Each field goes through stringToFloat, which returns -1 for null, empty or non-numeric text,
     * and -1 is shown as "0". Counts are rounded to whole numbers: "12.6" shows as 13. Money
     * fields are formatted by JUtils.dataUnit.
     */
    public void onEventMainThread(AnalyzerStatisticsEntity response) {
        act.hideViewStubLoading();

        float enterCount = stringToFloat(response.data.enter_count);
        if (enterCount != -1) {
            analyzer_passengerValue.setText("" + Math.round(enterCount));
        } else {
            analyzer_passengerValue.setText("0");
        }

        float passCount = stringToFloat(response.data.pass_count);
        if (passCount != -1) {
            tvGdrs.setText("" + Math.round(passCount));
        } else {
            tvGdrs.setText("0");
        }

        float avg = stringToFloat(response.data.average_enter_count);
        if (avg != -1) {
            perhourpassengerValue.setText("" + Math.round(avg));
        } else {
            perhourpassengerValue.setText("0");
        }

        float amount = stringToFloat(response.data.amount);
        analyzer_sale.setText(amount != -1 ? JUtils.dataUnit(amount) : "0");


        float unit = stringToFloat(response.data.unit_price);
        analyzer_univalence.setText(unit != -1 ? JUtils.dataUnit(unit) : "0");

        float guest = stringToFloat(response.data.pct);
        analyzer_guestprice.setText(guest != -1 ? JUtils.dataUnit(guest) : "0");

        float apr = stringToFloat(response.data.apr);
        // apr falls back to 0 when missing, then goes through roundTwoDecimal with 1 as the second
        // argument.
        analyzer_associatedrate.setText("" + JUtils.roundTwoDecimal(apr != -1 ? apr : 0, 1));
        // These two use AnaUtil.stringToFloat, which returns text for the view directly, unlike
        // the local float helper.
        analyzer_closerate.setText(AnaUtil.stringToFloat(response.data.buy_rate));
        tvGdzhl.setText(AnaUtil.stringToFloat(response.data.pcr));

    }

    /**
     * 获取每天数据
     */
    private void requestAllDate() {
        allItems.clear();
        act.showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("start_date", chooseTime.getStartTime());
        params.put("end_date", chooseTime.getEndTime());
        params.put("entry_device_ids", propertyIds);
        PassengerManager.getInstance().keliuStatisticsAllDate(params);
    }

    /**
     * 获取每家门店数据
     */
    private void requestAllStore() {
        act.showViewStubLoading();
        NameValueUtils params = new NameValueUtils();
        params.put("start_date", chooseTime.getStartTime());
        params.put("end_date", chooseTime.getEndTime());
        params.put("entry_device_ids", propertyIds);
        PassengerManager.getInstance().keliuStatisticsAllStore(params);
    }

    /**
     * 每天数据回复
     */
    public void onEventMainThread(KeliuStatisticsAllDateEntity response) {
        act.hideViewStubLoading();
        if (null == response || null == response.data || null == response.data.items || response.data.items.size() <= 0) {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
            return;
        }

        statisticsAllDateEntity = response;
        if (uluRadioSelect) {
            defaultDate();
        }

    }

    /**
     * 每家门店数据回复
     */
    public void onEventMainThread(KeliuStatisticsAllStoreEntity response) {
        act.hideViewStubLoading();
        if (null == response || null == response.data || null == response.data.items || response.data.items.size() <= 0) {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
            return;
        }

        statisticsAllStoreEntity = response;
        if (!uluRadioSelect) {
            defaultDate();
        }

    }

    /**
     * Copies the active cache's rows into allItems as one common item type, with the daily label
     * as MM/dd from the row's date and the store label as the store name. It appends without
     * clearing, so callers clear allItems first, as defaultDate does.
     */
    private void radioClickDeal() {
        if (uluRadioSelect) {
            if (null == statisticsAllDateEntity || null == statisticsAllDateEntity.data) {
                return;
            }

            if (null == statisticsAllDateEntity.data.items) {
                return;
            }

            for (KeliuStatisticsAllDateEntity.Items items : statisticsAllDateEntity.data.items) {
                KeliuStatisticsAllEntity.Items allItems_ = new KeliuStatisticsAllEntity.Items();
                allItems_.amount = items.amount;
                allItems_.apr = items.apr;
                allItems_.buy_rate = items.buy_rate;
                allItems_.enter_count = items.enter_count;
                allItems_.invoice_count = items.invoice_count;
                allItems_.pct = items.pct;
                allItems_.unit_price = items.unit_price;
                allItems_.columName = getMMdd(items.date);
                allItems_.pass_count = items.pass_count;
                allItems_.pcr = items.pcr;
                allItems.add(allItems_);
            }
        } else {
            if (null == statisticsAllStoreEntity || null == statisticsAllStoreEntity.data) {
                return;
            }

            if (null == statisticsAllStoreEntity.data.items) {
                return;
            }

            for (KeliuStatisticsAllStoreEntity.Items items : statisticsAllStoreEntity.data.items) {
                KeliuStatisticsAllEntity.Items allItems_ = new KeliuStatisticsAllEntity.Items();
                allItems_.amount = items.amount;
                allItems_.apr = items.apr;
                allItems_.buy_rate = items.buy_rate;
                allItems_.enter_count = items.enter_count;
                allItems_.invoice_count = items.invoice_count;
                allItems_.pct = items.pct;
                allItems_.unit_price = items.unit_price;
                allItems_.columName = items.store_name;
                allItems_.pass_count = items.pass_count;
                allItems_.pcr = items.pcr;
                allItems.add(allItems_);
            }
        }
    }

    /**
     * Shows one chart and hides the other, then fills it from columnValues. In both views the
     * visible window runs from x=-1 to x=6, so the first few points show at once and the rest are
     * reached by horizontal scrolling.
     */
    private void dealdata() {
        if (uluRadioSelect) {
            columnView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);

            LineChartData lineData = generateLineData(columnValues);
            Axis axisY1 = (new Axis()).setHasLines(true).setInside(false);
            lineData.setAxisYLeft(axisY1);
            lineView.setLineChartData(lineData);

            lineView.setValueSelectionEnabled(true);
            lineView.setZoomType(ZoomType.HORIZONTAL);

            final Viewport v = new Viewport(lineView.getMaximumViewport());
            v.left = -1;
            v.right = 6;
            // Sets the top 100 above the maximum viewport's height, leaving room above the tallest
            // point once the data is set.
            v.top = lineView.getMaximumViewport().height() + 100;
            v.bottom = -1;
            lineView.setCurrentViewport(v, false);
        } else {
            columnView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);

            ColumnChartData columnData = generateColumnData(allItems,
                    columnValues);
            Axis axisY = (new Axis()).setHasLines(true).setInside(false);
            columnData.setAxisYLeft(axisY);
            columnView.setColumnChartData(columnData);

            columnView.setValueSelectionEnabled(true);
            columnView.setZoomType(ZoomType.HORIZONTAL);

            // Viewport arguments are left, top, right, bottom: x from -1 to 6 and y from 0 up to
            // the maximum viewport's height.
            final Viewport v = new Viewport(-1,
                    columnView.getMaximumViewport().height(), 6, 0);
            columnView.setCurrentViewport(v, false);
        }
    }

    /**
     * Shared by all eight radios: remembers the clicked id and rebuilds values and chart for it.
     */
    @Override
    public void onClick(View v) {
        columnValues.clear();
        chooseRadioId = v.getId();
        clickDeal(chooseRadioId);
    }

    /**
     * With no rows it shows a toast and leaves the chart as is. Otherwise each row's field for the
     * chosen metric is parsed with Float.parseFloat, which throws on null or non-numeric text,
     * unlike the -1 fallback of the summary handler. An id matching no branch adds no values, and
     * the chart is redrawn empty.
     */
    private void clickDeal(int id) {
        if (null == allItems || allItems.size() <= 0) {
            Toast.makeText(act, R.string.nodata, Toast.LENGTH_SHORT).show();
            return;
        }

        if (id == R.id.indicators_radio1) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.enter_count), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio7) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.pass_count), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio8) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.pcr), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio2) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.amount), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio3) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.pct), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio4) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.unit_price), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio5) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                // buy_rate is scaled by 100, so 0.256 becomes 25.6 and is later labeled "25.6%".
                ColumnValue value = new ColumnValue(Float.parseFloat(items.buy_rate) * 100, Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        } else if (id == R.id.indicators_radio6) {
            for (KeliuStatisticsAllEntity.Items items : allItems) {
                ColumnValue value = new ColumnValue(Float.parseFloat(items.apr), Color.parseColor("#589dd5"));
                columnValues.add(value);
            }
        }
        dealdata();
    }

    /**
     * Builds one line whose point j sits at x=j with the value from columnValues, and an x-axis
     * label taken from allItems at the same index, so allItems must hold at least as many rows as
     * there are values. Returns null only for a null list.
     */
    private LineChartData generateLineData(List<ColumnValue> columnValues) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        if (null == columnValues) {
            return null;
        }

        List<AxisValue> aValues = new ArrayList<>();
        for (int j = 0; j < columnValues.size(); j++) {
            String name = "";
            // Labels per metric: rate values are rounded, trimmed by subZeroAndDot and given "%";
            // radios 1 and 7 are trimmed by subZeroAndDot; radios 2, 3 and 4 get two decimals, so
            // 1234.5 becomes "1234.50"; any other radio uses the plain float text.
            if (chooseRadioId == R.id.indicators_radio5) {
                name = JUtils.subZeroAndDot("" + JUtils.roundTwoDecimal(columnValues.get(j).getValue())) + "%";
            } else if (chooseRadioId == R.id.indicators_radio1 || chooseRadioId == R.id.indicators_radio7) {
                name = JUtils.subZeroAndDot("" + columnValues.get(j).getValue());
            } else if (chooseRadioId == R.id.indicators_radio2 || chooseRadioId == R.id.indicators_radio3 || chooseRadioId == R.id.indicators_radio4) {
                name = "" + String.format("%.2f", columnValues.get(j).getValue());
            } else {
                name = "" + columnValues.get(j).getValue();
            }
            values.add(new PointValue(j, columnValues.get(j).getValue()).setLabel(name.toCharArray()));
            String columName = allItems.get(j).columName;
            aValues.add(new AxisValue(j, columName.toCharArray()));
        }

        // With a single value an extra unlabeled point is added at x=1, y=0, and connecting lines
        // are turned off further down.
        if (columnValues.size() == 1) {
            values.add(new PointValue(1, 0).setLabel("".toCharArray()));
        }

        Line line = new Line(values);
        line.setColor(Color.parseColor("#589dd5"));
        line.setCubic(false);
        line.setHasLabels(false);
        line.setHasLines(columnValues.size() == 1 ? false : true);
        line.setPointRadius(3);
        line.setHasPoints(true);
        line.setSolid(false);
        // Labels show only for the point the user selects, not for every point.
        line.setHasLabelsOnlyForSelected(true);
        lines.add(line);

        LineChartData data = new LineChartData(lines);

        Axis aXAxis = new Axis(aValues);
        aXAxis.setHasLines(false);
        aXAxis.setTextSize(10);
        aXAxis.setTextColor(getResources().getColor(R.color.black));

        data.setAxisXBottom(aXAxis);

        return data;
    }

    /**
     * Builds one column per row, each holding the matching entry of columnValues with its label
     * set on that same object. The loop runs over allItems, so columnValues must be at least as
     * long.
     */
    private ColumnChartData generateColumnData(List<KeliuStatisticsAllEntity.Items> allItems, List<ColumnValue> columnValues) {
        int numberColumns = allItems.size();
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> aValues = new ArrayList<>();

        for (int j = 0; j < numberColumns; ++j) {
            List<ColumnValue> values = new ArrayList<ColumnValue>();
            String name = "";
            if (chooseRadioId == R.id.indicators_radio5) {
                name = JUtils.subZeroAndDot("" + JUtils.roundTwoDecimal(columnValues.get(j).getValue())) + "%";
            } else if (chooseRadioId == R.id.indicators_radio1 || chooseRadioId == R.id.indicators_radio7) {
                name = JUtils.subZeroAndDot("" + columnValues.get(j).getValue());
            } else if (chooseRadioId == R.id.indicators_radio2 || chooseRadioId == R.id.indicators_radio3 || chooseRadioId == R.id.indicators_radio4) {
                name = "" + String.format("%.2f", columnValues.get(j).getValue());
            } else {
                name = "" + columnValues.get(j).getValue();
            }
            values.add(columnValues.get(j).setLabel(name.toCharArray()));

            String columName = allItems.get(j).columName;
            // Axis names longer than 3 characters are cut to their first 3 plus "...": a 5-letter
            // name shows as its first three letters and "...".
            if (columName.length() > 3) {
                columName = columName.substring(0, 3) + "...";
            }
            aValues.add(new AxisValue(j, columName.toCharArray()));

            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        ColumnChartData data = new ColumnChartData(columns);

        // A fill ratio of 0.2 makes each bar a fifth of its slot wide.
        data.setFillRatio(0.2f);
        Axis aXAxis = new Axis(aValues);
        aXAxis.setHasLines(false);
        aXAxis.setTextSize(10);
        aXAxis.setTextColor(getResources().getColor(R.color.black));

        data.setAxisXBottom(aXAxis);

        return data;
    }

    /**
     * Handles failures of the posted requests by hiding loading only; the screen keeps whatever it
     * showed before.
     */
    public void onEventMainThread(VolleyEntity error) {
        act.hideViewStubLoading();
    }

    /**
     * The full redraw pipeline: empty both lists, refill allItems from the active cache, then
     * rebuild values for the current radio and draw. Called by both reply handlers and by the
     * toggle.
     */
    private void defaultDate() {
        allItems.clear();
        columnValues.clear();
        radioClickDeal();
        clickDeal(chooseRadioId);
    }

    /**
     * 设置时间标示
     */
    private void setDateTag(int date) {
        String text = getResources().getString(R.string.comm_date_today);
        switch (date) {
            case 1:
                text = getResources().getString(R.string.firgure_week);
                break;

            case 2:
                text = getResources().getString(R.string.firgure_month);
                break;

            case 3:
                text = getResources().getString(R.string.firgure_3month);
                break;

            case 4:
                text = getResources().getString(R.string.firgure_semester);
                break;

            case 5:
                text = getResources().getString(R.string.comm_date_custom);
                break;
        }

        analyzerFrag1_time_text.setText(text);
    }

    /**
     * 选择时间
     */
    private void selectTime() {
        Intent intent = new Intent(act, ChooseTimeActivity.class);
        intent.putExtra("chooseTime", chooseTime);
        startActivityForResult(intent, REQUEST_TIME);
    }

    /**
     * 选择门店
     */
    private void selectStore() {
        if (null == propertyIds || propertyIds.length() <= 0) {
            Toast.makeText(act, R.string.analyzer_unfinddevice, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent i = new Intent(getActivity(), PassengerSelectStoreActivity.class);
        (ChooseDeviceUtil.getInstance()).setChooseList(choosestorelist);
        startActivityForResult(i, REQUEST_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TIME:
                    ChooseTimeBean tempTime = data
                            .getParcelableExtra("chooseTime");
                    if (null != tempTime
                            && (tempTime.getTime() == 5 || tempTime.getTime() != chooseTime.getTime())) {
                        chooseTime = tempTime;
                        setDateTag(chooseTime.getTime());
                        lineData.clear();
                        request();
                        addFragment();
                    }
                    break;

                case REQUEST_STORE:
                    choosestorelist.clear();
                    choosestorelist.addAll((ChooseDeviceUtil.getInstance()).getChooseList());
                    storeNum = choosestorelist.size();
                    analyzerFrag1_store_text.setText("已选" + storeNum + "家门店");
                    // Returns null for an empty selection and an empty string when the chosen
                    // stores have no devices; either is still sent in the new requests.
                    propertyIds = getSelectdeviceIds();
                    lineData.clear();
                    request();
                    break;
            }

        }
    }

    /**
     * Joins the selected store ids with commas and drops the trailing one: stores 3 and 7 give
     * "3,7". Returns null when nothing is selected.
     */
    public String getSelectStoreIds() {
        String ids = null;
        if (choosestorelist != null && !choosestorelist.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (AnalyzerDeviceEntity.Stores stores : choosestorelist) {
                sb.append(stores.getStore_id() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            ids = sb.toString();
        }

        return ids;
    }

    /**
     * Collects every device id of every selected store, comma-joined; the trailing comma is
     * removed only if something was appended. Returns null for an empty selection and an empty
     * string when no store has devices.
     */
    public String getSelectdeviceIds() {
        String ids = null;
        if (choosestorelist != null && !choosestorelist.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (AnalyzerDeviceEntity.Stores stores : choosestorelist) {
                if (stores.getDevices() != null && stores.getDevices().size() > 0) {
                    for (AnalyzerDeviceEntity.StoresDataItems deviceinfo : stores.getDevices()){
                        sb.append(deviceinfo.device_auto_id + ",");
                    }
                }
            }
            if (sb.toString().length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            ids = sb.toString();
        }

        return ids;
    }

    /**
     * Uses -1 as the "no value" result for null, empty or text that Util.isDouble rejects: "abc"
     * gives -1 and "42" gives 42.0. A real value of -1 can't be told apart from a missing one.
     */
    private float stringToFloat(String string) {
        float value = -1;
        if (string != null && string.length() > 0 && Util.isDouble(string)) {
            value = Float.parseFloat(string);
        }

        return value;
    }

    /**
     * 根据时间算出需要有的X坐标
     */
    private int getHour() {
        int reurnValus = 0;
        SimpleDateFormat formar = new SimpleDateFormat("yyyy-MM-dd");
        try {
            int curentHour = DateUtils.getHour(new Date());
            if (0 == chooseTime.getTime()) {
                reurnValus = curentHour + 1 + correctionday;
            } else {
                long beginTime = formar.parse(chooseTime.getStartTime())
                        .getTime();
                long endTime = formar.parse(chooseTime.getEndTime()).getTime();
                // With start equal to end this is (end - start + 24h) / 1h = 24; with start 6 days
                // before end it is 7 × 24 = 168.
                reurnValus = (int) (((endTime - (beginTime - 3600 * 1000 * 24)) / (1000 * 3600))
                        + correctionday);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reurnValus;
    }

    /**
     * Rewrites a yyyy-MM-dd date as MM/dd; an unparsable date returns an empty string, which then
     * appears as an empty axis label.
     */
    private String getMMdd(String date) {
        SimpleDateFormat formar = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formar_ = new SimpleDateFormat("MM/dd");
        String returnValues = "";
        try {
            returnValues = formar_.format(formar.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnValues;
    }

    /**
     * Registers only when not already registered, so repeated calls don't fail; the reply handlers
     * depend on this registration.
     */
    @Override
    public void EventBusRegister() {
        super.EventBusRegister();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters unconditionally after the base class's own unregister step.
     */
    @Override
    public void EventBusUnregister() {
        super.EventBusUnregister();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left selects the daily line view and right the per-store column view, each redrawn from the
     * cached reply without a new request; the center callback does nothing.
     */
    public class RadioClickLis implements DramerioRadioGroup.RadiogroupClickLis {

        @Override
        public void onLeft() {
            uluRadioSelect = true;
            defaultDate();
        }

        @Override
        public void onRight() {
            uluRadioSelect = false;
            defaultDate();
        }

        @Override
        public void onCenter() {
        }
    }
}
