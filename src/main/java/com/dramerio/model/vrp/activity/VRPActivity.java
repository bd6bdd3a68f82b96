/*
 * Shows a pie chart of event counts per event property for a chosen set of stores and a time
 * range. On creation it sets a default range, then loads stores from the host store factory and
 * properties from CVRPManager. Each arrival fills a static "all" list and a static selection list,
 * then calls requestVRP. requestVRP only sends the statistics request once both selections and
 * both full lists are non-empty. The chooser activities read and replace these static lists and
 * return RESULT_OK, and onActivityResult then requests again. handlerData turns the response into
 * pie slices and replaces the chart.
 */
package com.dramerio.model.vrp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.bean.ChoostimeBean;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.http.entity.VRPProperty;
import com.dramerio.model.vrp.model.CVRPManager;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;
import com.dramerio.model.vrp.utils.VRPMgrUtils;
import com.dramerio.model.vrp.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

public class VRPActivity extends BaseTitleBarActivity implements View.OnClickListener{
    private LinearLayout vrp_linear;
    private Button vrpTime,vrpstore,vrpType;
    private PieChartView pieView,pieViewHandler ;

    public static ChoostimeBean chooseTime;
    /**
     * storesAll holds every store the host delivered and stores holds the current selection; only
     * the selection list starts out as an empty list, so storesAll is null until the load callback
     * runs.
     */
    public static ArrayList<IStoreList> storesAll,stores=new ArrayList<IStoreList>();
    /**
     * Same pairing for event properties: propertysAll is the full list, propertys the selected
     * subset.
     */
    public static ArrayList<IEventProperty> propertysAll,propertys=new ArrayList<IEventProperty>();

    private ArrayList<PieChartView.Pie> pies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrp);
        initView();
        initData();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView titleBarTitle, TextView titleBarLeft, TextView titleBarRight) {
        super.onChangedTitleBarStyle(titleBarTitle, titleBarLeft, titleBarRight);
        titleBarTitle.setText(getString(R.string.vrp_event));
        titleBarRight.setText(getString(R.string.confirm));
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        requestVRP();
    }

    private void initView() {

        vrp_linear = (LinearLayout) findViewById(R.id.vrp_linear);

        vrpTime = (Button) findViewById(R.id.vrpTime);
        vrpstore = (Button) findViewById(R.id.vrpstore);
        vrpType = (Button) findViewById(R.id.vrpType);
        vrpTime.setOnClickListener(this);
        vrpstore.setOnClickListener(this);
        vrpType.setOnClickListener(this);
    }
    private void initData() {
        chooseTime=new ChoostimeBean();
        // Index 1 is the one that time() shows with the vrp_week label.
        chooseTime.setTime(1);
        chooseTime.setStartTime(DateUtils.getInstance().getTimeZero(DateUtils
                .getInstance().formatDateToSeconds(6)));
        chooseTime.setEndTime(DateUtils.getInstance().getTimeZero(DateUtils
                .getInstance().formatDateToSeconds(-1)));
        // The loading view is hidden by an early return in requestVRP, by handlerData, or by a
        // failure callback.
        showViewStubLoading();
        VRPMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> data) {
                // The host's list must really be an ArrayList, otherwise this cast throws
                // ClassCastException. Its items are copied into a separate selection list, so
                // every store starts out selected.
                storesAll = (ArrayList<IStoreList>) data;
                stores.clear();
                for(IStoreList list:storesAll){
                    stores.add(list);
                }
                requestVRP();
            }
        });

        CVRPManager.getInstance().requestEventProperty(null, new IEventPropertyCallback<List<IEventProperty>>() {
            @Override
            public void onEventPropertyDBSuccess(List<IEventProperty> iEventPropertyList) {
                // The DB result is treated as the authoritative property list, and all of its
                // entries start out selected.
                propertysAll =(ArrayList)iEventPropertyList;
                propertys.clear();
                for(IEventProperty pro:iEventPropertyList){
                    propertys.add(pro);
                }
                requestVRP();
            }

            @Override
            public void onEventPropertyHTTPSuccess(List<IEventProperty> iEventPropertyList) {
                // The HTTP result fills the lists only when the DB gave nothing. Otherwise the DB
                // data has already triggered a request, so only the loading view is cleared.
                if (propertysAll==null || propertysAll.size()==0) {
                    propertysAll =(ArrayList)iEventPropertyList;
                    propertys.clear();
                    for(IEventProperty pro:iEventPropertyList){
                        propertys.add(pro);
                    }
                    requestVRP();
                } else {
                    hideViewStubLoading();
                }
            }
            @Override
            public void onEventPropertyHTTPFailed(VolleyEntity volleyEntity) {
                hideViewStubLoading();
            }
        });

    }

    /**
     * 获取数据
     */
    private void requestVRP(){

        // Either load may still be pending, or a chooser may have left a list empty; the network
        // request is skipped until both sides have data.
        if (stores==null || stores.size()<=0 || propertys==null || propertys.size()<=0) {//门店或事件为空
            hideViewStubLoading();
            return;
        }
        if (storesAll==null || storesAll.size()<=0 || propertysAll==null || propertysAll.size()<=0) {//门店或事件为空
            hideViewStubLoading();
            return;
        }
        // The label shows a count only when a subset is chosen. For example, with 3 of 10 stores
        // selected the formatted string gets 3, while with all 10 it shows the plain store label.
        if (storesAll.size()>stores.size()) {
            vrpstore.setText(String.format(getString(R.string.vrp_choosedstore), stores.size()));
        }else {
            vrpstore.setText(getString(R.string.vrp_store));
        }
        if (propertysAll.size()>propertys.size()){
            vrpType.setText(String.format(getString(R.string.vrp_choosedproperty),propertys.size()));
        }else {
            vrpType.setText(getString(R.string.vrp_incident));
        }
        CVRPManager.getInstance().requestVRP(propertys, stores, chooseTime.getStartTime(), chooseTime.getEndTime(),
                new IEventPropertyCallback<VRPDate>() {

                    // Only the HTTP answer is drawn; a DB answer for the statistics is ignored.
                    @Override
                    public void onEventPropertyDBSuccess(VRPDate vrpDate) {

                    }

                    @Override
                    public void onEventPropertyHTTPSuccess(VRPDate vrpDate) {
                        handlerData(vrpDate);
                    }

                    @Override
                    public void onEventPropertyHTTPFailed(VolleyEntity volleyEntity) {
                        Toast.makeText(VRPActivity.this, getString(R.string.vrp_getEvent), Toast.LENGTH_SHORT).show();
                        hideViewStubLoading();
                    }
                });
    }

    private void handlerData(VRPDate vrpDate) {
        hideViewStubLoading();
        // The drawing continues only with at least one property statistic. An empty or null
        // response clears the chart and shows a toast.
        if (vrpDate != null && vrpDate.getProperty_statistics() != null && vrpDate.getProperty_statistics().size() > 0) {

        } else {
            vrp_linear.removeAllViews();
            Toast.makeText(this, R.string.vrp_noaboutevent, Toast.LENGTH_SHORT).show();
            return;
        }

        List<VRPProperty> vrps = vrpDate.getProperty_statistics();
        pies.clear();
        float totalCount = vrpDate.getTotal_statistics().getTotal_count();
        float handleCount = vrpDate.getTotal_statistics().getHandle_count();
        //计算总和
        float totalVRP = 0;
        float total_handlerVRP = 0;
        for (VRPProperty vrp : vrps) {
            totalVRP += vrp.getTotal_count();
            total_handlerVRP += vrp.getHandle_count();
        }
        for (VRPProperty vrp : vrps) {
            PieChartView.Pie pie = new PieChartView.Pie();
            pie.setType(vrp.getProperty_name());
            pie.setNum(vrp.getTotal_count());
            pie.setPercent(vrp.getTotal_count()/totalVRP*100);
            pie.setStores(vrp.getStores());
            pies.add(pie);
        }
        // A new chart is built for each response, and removeAllViews drops the previous one before
        // it is added.
        pieView = new PieChartView(VRPActivity.this);
        pieView.init(pies, String.format(getString(R.string.vrp_typepic), (int)totalVRP),
                18, R.color.vrpPieTitle, 15, -1, 12, R.color.vrpPieTitle,0);

        vrp_linear.removeAllViews();
        vrp_linear.addView(pieView);
        vrp_linear.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static full lists and time are reset when the screen closes. The selection lists
        // keep their contents until the next load callbacks clear and refill them.
        chooseTime=null;
        storesAll=null;
        propertysAll=null;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent it = new Intent();
        // Request codes 1, 2 and 3 are the ones onActivityResult tells apart.
        int req = 0;
        if (id == R.id.vrpTime) {
            req = 1;
            it.setClass(VRPActivity.this, VRPChooseTimeActivity.class);
            // Only the time chooser gets state through the intent; the store and event choosers
            // read and write the static lists on VRPActivity directly.
            it.putExtra("chooseTime", chooseTime);
        } else if (id == R.id.vrpstore) {
            req = 2;
            it.setClass(VRPActivity.this, VRPChooseStoreActivity.class);
        } else if (id == R.id.vrpType) {
            req = 3;
            it.setClass(VRPActivity.this, VRPChooseEventActivity.class);
        }
        startActivityForResult(it, req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled chooser (result 0) changes nothing and sends no
        // request.
        if (resultCode != -1)
            return;
        if (requestCode == 1) {
            chooseTime=(ChoostimeBean) data.getExtras().get("chooseTime");
            if (chooseTime!=null) {
                time(chooseTime.getTime());
                requestVRP();
            }

        } else if (requestCode == 2) {
            // The store chooser has already replaced VRPActivity.stores, so this only needs to
            // request again.
            requestVRP();
        } else if (requestCode == 3) {
            requestVRP();
        }
    }

    /**
     * Maps the chosen range index 0 to 5 to the button label; any other value leaves the label
     * unchanged.
     */
    private void time(int time){
        switch (time) {
            case 0:
                vrpTime.setText(getString(R.string.vrp_today));
                break;
            case 1:
                vrpTime.setText(getString(R.string.vrp_week));
                break;
            case 2:
                vrpTime.setText(getString(R.string.vrp_month));
                break;
            case 3:
                vrpTime.setText(getString(R.string.vrp_3month));
                break;
            case 4:
                vrpTime.setText(getString(R.string.vrp_semester));
                break;
            case 5:
                vrpTime.setText(getString(R.string.vrp_data_custom));
                break;
            default:
                break;
        }
    }



}
