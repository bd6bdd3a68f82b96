/*
 * Collects analytics events and posts them in batches. uploadEventLog stores an event code with
 * the current time through EventLogManager. httpEventLog starts a repeating task that reads the
 * stored events, builds a JSON array, and looks up the current user. It then posts the Base64 form
 * of that array with a U-Agent header built from product, OS, app version and user ids, and the
 * stored table is emptied once a response or error arrives. cancelSchedule stops the scheduler,
 * and a lazily created singleton shares it among callers.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SystemUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserManager;
import com.dramerio.model.user.model.interf.IUserInfoCallback;
import com.dramerio.model.util.eventLog.EventLogManager;
import com.dramerio.model.util.eventLog.db.EventLogBean;
import com.dramerio.model.util.reportLog.UploadReportLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UploadEventLogUtils {

    /**
     * Seven-digit event codes; within each block below, every code shares its leading digit with
     * the block's first entry.
     */
    public static final String CODE_DONGTAI = "2000000";//动态
    public static final String CODE_DONGTAI_ZXXX = "2000200"; //动态-资讯消息
    public static final String CODE_DONGTAI_SJZX = "2000201"; //动态-资讯消息-事件资讯
    public static final String CODE_DONGTAI_MDDJ = "2000202"; //动态-资讯消息-门店动态
    public static final String CODE_DONGTAI_RXBJ = "2000203"; //动态-资讯消息-风险报警(入选报警)
    public static final String CODE_DONGTAI_GKFX = "2000204"; //动态-资讯消息-高客分析
    public static final String CODE_DONGTAI_DSXD = "2000205"; //动态-资讯消息-大设巡店
    public static final String CODE_DONGTAI_ZXKP = "2000206"; //动态-资讯消息-在线考评
    public static final String CODE_DONGTAI_SYDJ = "2000207"; //动态-资讯消息-生意达旧

    public static final String CODE_DONGTAI_KJ_SJZX= "2000100"; //动态-快捷入口-事件资讯
    public static final String CODE_DONGTAI_KJ_MDDJ= "2000101"; //动态-快捷入口-门店动态
    public static final String CODE_DONGTAI_KJ_RXBJ= "2000102"; //动态-快捷入口-风险报警(入选报警)
    public static final String CODE_DONGTAI_KJ_GKFX= "2000103"; //动态-快捷入口-高客分析
    public static final String CODE_DONGTAI_KJ_DSXD= "2000104"; //动态-快捷入口-大设巡店
    public static final String CODE_DONGTAI_KJ_ZXKP= "2000105"; //动态-快捷入口-在线考评
    public static final String CODE_DONGTAI_KJ_SJZB= "2000106"; //动态-快捷入口-视觉指标
    public static final String CODE_DONGTAI_KJ_SYDJ= "2000107"; //动态-快捷入口-生意达旧
    public static final String CODE_DONGTAI_KJ_QD= "2000108"; //动态-快捷入口-签到
    public static final String CODE_DONGTAI_KJ_KL= "2000109"; //动态-快捷入口-客流
    public static final String CODE_DONGTAI_KJ_CL= "2000110"; //动态-快捷入口-存量
    public static final String CODE_DONGTAI_KJ_XCXD= "2000111"; //动态-快捷入口-行程巡店
    public static final String CODE_DONGTAI_KJ_YYY= "2000112"; //动态-快捷入口-营业员
    public static final String CODE_DONGTAI_KJ_MDFD= "2000113"; //动态-快捷入口-门店复盘
    public static final String CODE_DONGTAI_KJ_TGXC= "2000114"; //动态-快捷入口-探馆行程
    public static final String CODE_MESSAGE = "2000010";//消息模块 //
    public static final String CODE_MESSAGE_SET = "2000001";//-设置 //
    public static final String CODE_MESSAGE_XT = "2000002";//-系统推送和运营通知设置 //
    public static final String CODE_MESSAGE_RX = "2000003";//-入选报警消息推送推送设置 //
    public static final String CODE_MESSAGE_FD = "2000004";//-风险点提醒 //
    public static final String CODE_MESSAGE_SJ = "2000005";//- 事件提醒 //
    public static final String CODE_MESSAGE_KP = "2000006";//- 考评提醒 //
    public static final String CODE_MESSAGE_XD = "2000007";//- 巡店提醒 //
    public static final String CODE_MESSAGE_TG = "2000008";//- 探馆提醒 //

    public static final String CODE_FAXIAN = "4000000";//发现
    public static final String CODE_FAXIAN_WKT = "4000001";// -网卡通
    public static final String CODE_FAXIAN_WQX = "4000002";
    public static final String CODE_FAXIAN_LXFWS = "4000003";// -美恰达客服-联系服务商
    public static final String CODE_FAXIAN_SJZX_SJTJ= "4000102"; //发现-事件资讯-事件统计
    public static final String CODE_FAXIAN_SJZX_SJGL= "4000101"; //发现-事件资讯-事件管理
    public static final String CODE_FAXIAN_SJZX= "4000100"; //发现-事件资讯
    public static final String CODE_FAXIAN_RXBJ_TJYM= "4000202"; //流量云-风险报警-图解热点(入选报警)
    public static final String CODE_FAXIAN_RXBJ_DDYM= "4000201"; //流量云-风险报警-到店热点(入选报警)
    public static final String CODE_FAXIAN_RXBJ= "4000200"; //流量云-风险报警(入选报警)
    public static final String CODE_FAXIAN_MDFD= "4000300"; //流量云-门店复盘
    public static final String CODE_FAXIAN_DSXD= "4000400"; //流量云-大设巡店
    public static final String CODE_FAXIAN_ZXKP= "4000500"; //流量云-在线考评
    public static final String CODE_FAXIAN_SJZB= "4000600"; //流量云-视觉指标
    public static final String CODE_FAXIAN_KL= "4000700"; //流量云-客流
    public static final String CODE_FAXIAN_CL= "4000800"; //流量云-存量
    public static final String CODE_FAXIAN_YYY= "4000900"; //流量云-营业员
    public static final String CODE_FAXIAN_TGXC= "4001000"; //流量云-探馆行程
    public static final String CODE_FAXIAN_XCXD= "4001400"; //流量云-行程巡店
    public static final String CODE_FAXIAN_QD= "4001500"; //流量云-签到
    public static final String CODE_FAXIAN_MDDJ= "4001300"; //商家-门店动态
    public static final String CODE_FAXIAN_SYDJ= "4001200"; //商家-生意定见
    public static final String CODE_FAXIAN_GKFX= "4001100"; //商家-高客分析
    public static final String CODE_FAXIAN_GKFX_GKGL= "4001105"; //商家-高客分析-高客管理
    public static final String CODE_FAXIAN_GKFX_MDPH= "4001104"; //商家-高客分析-门店排行
    public static final String CODE_FAXIAN_GKFX_HTKFX= "4001103"; //商家-高客分析-活跃客分析
    public static final String CODE_FAXIAN_GKFX_XFFX= "4001102"; //商家-高客分析-消费分析
    public static final String CODE_FAXIAN_GKFX_GKTJ= "4001101"; //商家-高客分析-高客统计

    public static final String CODE_MENDIAN = "3000000";//门店
    public static final String CODE_MENDIAN_CJSX = "3000001";// -拆机筛选
    public static final String CODE_MENDIAN_SS = "3000002";// -搜索
    public static final String CODE_MENDIAN_TJSX = "3000003";// -添加筛选
    public static final String CODE_MENDIAN_SC = "3000005";// -删除筛选条件
    public static final String CODE_MENDIAN_HJDZ = "3000006";// -获奖典质
    public static final String CODE_MENDIAN_SPBF = "3000007";// -视频播放

    public static final String CODE_WODE = "5000000";// 我的
    public static final String CODE_WODE_WOXC = "5000001";//-我的行程
    public static final String CODE_WODE_ZJGK = "5000002";//-最佳观看时间
    public static final String CODE_WODE_JYFK = "5000003";//-意见反馈
    public static final String CODE_WODE_SYBZ = "5000004";//-使用帮助
    public static final String CODE_WODE_SZ = "5000005";//-设置

    public static final String CODE_DENGLU = "1000001";// -登录

    /**
     * Log tag used for every Log.i call in this class.
     */
    private String logtag = "evtlog66666";
    /**
     * Name of the form field that carries the Base64-encoded event batch.
     */
    private String keyname = "data";
    private String url = "http://logcollect.example/business/track/c3";

    /**
     * Created on first call to getInsance and reused afterwards.
     */
    private static UploadEventLogUtils instance;

    /**
     * Tag set on each upload request, so they can be found in the Volley queue by this value.
     */
    private String EVENT_VOLLEY_TAG = "volleypost_LogEvent";

    /**
     * A single worker thread, so scheduled upload runs never overlap with each other.
     */
    private ScheduledExecutorService scheduExec = Executors.newScheduledThreadPool(1);

    private UploadEventLogUtils() {

    }

    /**
     * Double-checked lazy creation: the null test is repeated inside the lock so that two threads
     * racing past the first test still create only one instance.
     */
    public static UploadEventLogUtils getInsance() {
        if (instance == null) {
            synchronized (UploadReportLogUtils.class) {
                if (instance == null) {
                    instance = new UploadEventLogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A null context or an empty code is ignored. Otherwise the event is queued with the current
     * epoch milliseconds as a string, to be sent by the next scheduled run of httpEventLog.
     */
    public void uploadEventLog(Context context, String event_code) {
        if (context == null || TextUtils.isEmpty(event_code)) {
            return;
        }
        EventLogManager.getInstance().addEventLog(new EventLogBean(event_code, String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Each call schedules one more repeating task on the executor. After cancelSchedule, a new
     * executor is created here, so uploads can be restarted.
     */
    public void httpEventLog(final Context context) {

        if (context == null) {
            return;
        }
        if (scheduExec == null) {
            scheduExec = Executors.newScheduledThreadPool(1);
        }
        scheduExec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                List<EventLogBean> list = EventLogManager.getInstance().queryEventLogList();
                // With no stored events the run ends early. This also keeps the trailing-comma
                // removal below from deleting the opening bracket.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // Builds the array by hand. One event with code 2000000 and time 1700000000000
                // becomes [{"event":"2000000","properties":{"time":1700000000000}}].
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                for (EventLogBean bean : list) {
                    builder.append("{\"event\":");
                    builder.append("\""+bean.code+"\"" + ",");
                    builder.append("\"properties\":{");
                    // time is written without quotes, so a digit string from uploadEventLog
                    // appears as a JSON number.
                    builder.append("\"time\":"+bean.time );
                    builder.append("}},");
                }
                // Drops the comma left after the last object before closing the array.
                builder.deleteCharAt(builder.length() - 1);
                builder.append("]");
                final String params = builder.toString();
                Log.i(logtag, params);
                // Product tag, version pair and account are read on the scheduler thread and
                // captured as finals for the callbacks below.
                final String product = getProduct(context);
                final String[] version = getUpdateVersion(context);
                final String account = AppMgrUtils.getInstance().getAccount();

                CUserManager.getInstance(context).queryUserInfo(account, new IUserInfoCallback<IUserInfo>() {
                    @Override
                    public void onUserInfoSuccess(IUserInfo iUserInfo) {
                        // Without user info nothing is posted and the table is not cleared, so the
                        // events wait for the next run.
                        if (iUserInfo != null) {
                            String mUrl = Common.getNewUrl(UploadEventLogUtils.this.url);
                            StringRequest stringRequest = new StringRequest(
                                    Request.Method.POST,
                                    mUrl,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.i(logtag, "post请求成功" + response);
                                            // The whole event table is emptied once the server
                                            // replies.
                                            EventLogManager.getInstance().clearEventLogTable();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.i(logtag, "post请求失败" + error.toString());
                                    // The table is emptied on an error as well, so a failed batch
                                    // is not sent again.
                                    EventLogManager.getInstance().clearEventLogTable();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    //在这里设置需要post的参数
                                    Map<String, String> map = new HashMap<String, String>();
                                    // The JSON is Base64-encoded when Volley asks for the body,
                                    // and sent under the field named by keyname.
                                    String mparams = UploadEventLogUtils.getBase64(params);
                                    map.put(keyname, mparams);
                                    return map;
                                }

                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<String, String>();
                                    // version[0] is versionCode and version[1] is versionName. For
                                    // code 12 and name 2.3.0 this part reads "2.3.0(12)".
                                    String version_name = "(" + version[0] + ")";
                                    String u_id = iUserInfo.getBAutoId() + "";// 自增长id
                                    String uid = iUserInfo.getUserId();// uid
                                    // Pipe-separated header: product, "android" plus OS version,
                                    // app version, auto-increment id, and user id.
                                    String u_agent = product + "|android" + SystemUtils.getSystemVersion() + "|" + version[1] + version_name + "|" + u_id + "|" + uid;
                                    Log.i(logtag, u_agent);
                                    headers.put("U-Agent", u_agent);
                                    return headers;
                                }
                            };
                            stringRequest.setTag(EVENT_VOLLEY_TAG);
                            HttpManager.getInstance().getRequestQueue().add(stringRequest);
                        }
                    }

                    // On a lookup failure nothing is sent or cleared, so the stored events remain
                    // for the next run.
                    @Override
                    public void onUserInfoFailed(VolleyEntity volleyEntity) {

                    }
                });


            }
        }, 10, 300, TimeUnit.SECONDS); //间隔5分钟上传一次

    }

    /**
     * shutdown lets a run already in progress finish but starts no more. The field is nulled so
     * the next httpEventLog builds a fresh executor.
     */
    public void cancelSchedule() {
        if (scheduExec != null) {
            scheduExec.shutdown();
            scheduExec = null;
        }
    }



    /**
     * Returns {versionCode, versionName, packageName}. If the lookup fails, it falls back to {"1",
     * "1.0.0", packageName}.
     */
    private String[] getUpdateVersion(Context context) {
        String package_name = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(package_name, 0);
            return new String[]{info.versionCode + "", info.versionName, package_name};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{"1", "1.0.0", package_name};
    }

    /**
     * The first matching OtherConfigUtils check decides the tag, so their order matters; if none
     * match, "other" is returned.
     */
    private String getProduct(Context context) {
        if (OtherConfigUtils.getInstance().isAnyan(context)) {
            return "xd";
        }else if (OtherConfigUtils.getInstance().isHuidian(context)) {
            return "hd";
        }else if (OtherConfigUtils.getInstance().isCloudPatrol(context)) {
            return "cloudpatrol";
        }
        return "other";
    }



    /*********************base64的处理**********************************/

    /**
     * base64编码
     *
     * @param text
     * @return
     */
    public static String getBase64(String text) {
        // null gives "". URL_SAFE without NO_WRAP means Android's encoder keeps padding and adds
        // line breaks to long output.
        if (text != null) {
            try {
                byte[]  textByte = text.getBytes("utf-8");
                return new String(Base64.encode(textByte, Base64.URL_SAFE), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * base64解码
     *
     * @param base64
     * @return
     */
    public static String getFromBase64(String base64) {
        // Expects the same URL_SAFE alphabet that getBase64 uses; null gives "".
        if (base64 != null) {
            try {
                return new String(Base64.decode(base64,Base64.URL_SAFE), "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }



}
