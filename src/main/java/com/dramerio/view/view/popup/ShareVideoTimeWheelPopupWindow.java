/*
 * Lets the user pick a share duration on two cyclic wheels, hours 0 to 11 and minutes in
 * ten-minute steps, then shares a video link to WeChat chat, WeChat Moments, QQ or QZone. A share
 * button turns the wheel positions into seconds, notifies the registered OnPopupWheelCallback,
 * closes the popup and requests a share token for the device and channel set through the setters.
 * On success it builds the share URL from the token, grabs a snapshot of the playing video as an
 * optional image, and hands both to the chosen SDK. The WeChat and QQ SDK handles are created once
 * in the constructor and reused for every share.
 */
package com.dramerio.view.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.VideoShareTokenEnity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.wheel.ArrayWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.OnWheelScrollListener;
import com.dramerio.model.thridpart.view.wheel.WheelView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.StorePlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ShareVideoTimeWheelPopupWindow extends com.dramerio.model.thridpart.popup.BasePopupWindow implements OnWheelScrollListener, View.OnClickListener {

    /**
     * These are configuration keys, not values; the app ids and app name are read through
     * OtherConfigUtils with these keys.
     */
    public static final String weixin_appId = "weixin_appId";
    public static final String app_name = "app_name";

    private IWXAPI api;

    private WheelView mWheelHour; // 小时
    private WheelView mWheelMinute; // 分钟

    /**
     * Labels for the minute wheel; the wheel index selects a label and Integer.valueOf turns it
     * back into minutes, so index 3 means 30 minutes.
     */
    String[] allMin = new String[] { "00", "10", "20", "30", "40", "50" };
    private TextView mTvOutSide;
    private TextView tv_popup_wheel_cacel;

    private Button btn_popup_wheel_wx;
    private Button btn_popup_wheel_wxfriend;
    private Button btn_popup_wheel_qq;
    private Button btn_popup_wheel_qzone;

    StorePlayerActivity activity;

    /**
     * Share targets, passed to startShare, to the callback and to the switch in startShareTo.
     */
    public final static int WX = 0;
    public final static int WX_FRIEND = 1;
    public final static int QQ = 2;
    public final static int QZONE = 3;

    public final String qq_appid = "qq_appid";
    Tencent mTencent;
    private OnPopupWheelCallback mCallback;

    /**
     * The steps must run in this order: the content view has to be inflated before initViews looks
     * up its children, and the wheels and buttons have to exist before adapters and listeners are
     * attached.
     */
    public ShareVideoTimeWheelPopupWindow(StorePlayerActivity activity) {
        super(activity);
        this.activity = activity;
        initPopup();
        initViews();
        fillAdapter();
        registListener();
        initQQ();
        initWX();
    }

    private void initWX() {
        // The same configured app id is used both to create the API handle and to register the app
        // with it.
        api = WXAPIFactory.createWXAPI(activity, OtherConfigUtils.getInstance().getPropertyValueByKey(activity,weixin_appId), false);
        api.registerApp(OtherConfigUtils.getInstance().getPropertyValueByKey(activity,weixin_appId));
    }

    private void initQQ() {
        mTencent = Tencent.createInstance(OtherConfigUtils.getInstance().getPropertyValueByKey(activity,qq_appid), activity.getApplicationContext());
    }

    private void initPopup() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.layout_sharevideo_popup_time_wheelview, null);

        // Reads the display metrics; the popup is as wide as the display and as tall as the
        // display minus the status bar. mContext must be an Activity for the cast.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        makePopupWindow(dm.widthPixels, dm.heightPixels-getStatusBarHeight(), false);
    }

    private void initViews() {
        mWheelHour = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour);
        mWheelMinute = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute);
        mTvOutSide = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_outside);
        tv_popup_wheel_cacel = (TextView) mViewContent.findViewById(R.id.tv_popup_wheel_cacel);
        btn_popup_wheel_wx = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_wx);
        btn_popup_wheel_wxfriend = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_wxfriend);
        btn_popup_wheel_qq = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_qq);
        btn_popup_wheel_qzone = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_qzone);
    }

    private void fillAdapter() {
        // The hour wheel shows 0 to 11 as two-digit labels, so its index is the hour itself; both
        // wheels are cyclic and wrap from the last item back to the first.
        mWheelHour.setViewAdapter(new NumericWheelAdapter(mContext, 0, 11, "%02d"));

        mWheelMinute.setViewAdapter(new ArrayWheelAdapter<String>(mContext, allMin));

        mWheelHour.setCyclic(true);
        mWheelMinute.setCyclic(true);
    }

    private void registListener() {

        mWheelHour.addScrollingListener(this);
        mWheelMinute.addScrollingListener(this);

        mTvOutSide.setOnClickListener(this);

        tv_popup_wheel_cacel.setOnClickListener(this);

        btn_popup_wheel_wx.setOnClickListener(this);
        btn_popup_wheel_wxfriend.setOnClickListener(this);
        btn_popup_wheel_qq.setOnClickListener(this);
        btn_popup_wheel_qzone.setOnClickListener(this);
    }

    public interface OnPopupWheelCallback {
        public void onPopupWheelResult(int type, int hour, int min);
    }

    public void addCallback(OnPopupWheelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void showPopupWindow() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // The wheels are reset to 00:00 only when the popup goes from hidden to shown, so a
            // repeated call while visible keeps the user's choice.
            mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            mWheelHour.setCurrentItem(0);
            mWheelMinute.setCurrentItem(0);
        }
    }

    @Override
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    
    /**
     * Scroll events need no handling; the wheels are read only when a share button is pressed.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_popup_wheel_outside) {
            hidePopupWindow();
        } else if (id == R.id.btn_popup_wheel_wx) {
            // The WeChat targets check that the app is installed and show a message instead of
            // sharing; the QQ targets go straight to startShare.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_LONG).show();
            } else {
                startShare(WX, mWheelHour.getCurrentItem(), Integer.valueOf(allMin[mWheelMinute.getCurrentItem()]));
            }
        } else if (id == R.id.btn_popup_wheel_wxfriend) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare11), Toast.LENGTH_LONG).show();
            } else {
                startShare(WX_FRIEND, mWheelHour.getCurrentItem(), Integer.valueOf(allMin[mWheelMinute.getCurrentItem()]));
            }
        } else if (id == R.id.btn_popup_wheel_qq) {
            startShare(QQ, mWheelHour.getCurrentItem(), Integer.valueOf(allMin[mWheelMinute.getCurrentItem()]));
        } else if (id == R.id.btn_popup_wheel_qzone) {
            startShare(QZONE, mWheelHour.getCurrentItem(), Integer.valueOf(allMin[mWheelMinute.getCurrentItem()]));
        } else if (id == R.id.tv_popup_wheel_cacel) {
            hidePopupWindow();
        }
    }

    /**
     * Does nothing unless a callback is registered. The duration is hour*3600 + min*60, so 2 hours
     * and 30 minutes gives 9000 seconds. A choice of 00:00 gives 0, shows a message and leaves the
     * popup open. Otherwise the callback first receives the raw hour and minute, then the popup
     * closes and the token request starts with the seconds as a string.
     */
    private void startShare(int type, int hour, int min) {
        if (mCallback != null) {
            int cutDownSeconds = hour * 60 * 60 + min * 60;
            Log.i("aaa", "分享时长：" + cutDownSeconds);
            if (cutDownSeconds == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare10), Toast.LENGTH_SHORT).show();
                return;
            }
            mCallback.onPopupWheelResult(type, hour, min);
            hidePopupWindow();
            request_share_token(String.valueOf(cutDownSeconds), type);
        }
    }

    /**
     * Reports the outcome of QQ and QZone shares as a toast for error, cancel and completion.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare8), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare9), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends nothing unless the device id, channel id and expiry are all non-empty, so
     * setDevice_auto_id and setChannel_id must be called before a share. The loading indicator is
     * shown before the request and hidden in both outcomes.
     */
    private void request_share_token(String expires, final int type) {
        if (!TextUtils.isEmpty(device_auto_id) && !TextUtils.isEmpty(channel_id) && !TextUtils.isEmpty(expires)) {
            activity.showViewStubLoading();
            CStoreManager.getInstance().requestVideoShareToken(device_auto_id, channel_id, expires, new BaseIF<VideoShareTokenEnity>() {

                @Override
                public void onSuccess(com.dramerio.model.store.http.bean.VideoShareTokenEnity t) {
                    activity.hideViewStubLoading();
                    // A missing or empty token ends the flow with no message once the loader is
                    // hidden.
                    if (t.getData() != null && t.getData().getShare_token() != null && !"".equals(t.getData().getShare_token())) {
                        String url = get_share_url(t.getData().getShare_token());
                        // The snapshot may be null, and startShareTo then shares the link without
                        // an image.
                        File file = shotPic();
                        startShareTo(type, url, file);
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    activity.hideViewStubLoading();
                    try {
                        // The toast appears only when the error code parses as an integer;
                        // otherwise the parse exception is printed and nothing is shown.
                        Integer.parseInt(volleyEntity.getCode());
                        Toast.makeText(activity, activity.getResources().getString(R.string.device_thirdshare7), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void startShareTo(int type, String url, File file) {
        // One bundle serves both QQ branches; the WeChat branches do not use it.
        Bundle params = new Bundle();
        String title  = activity.getResources().getString(R.string.device_thirdshare5);
        String neirong = activity.getResources().getString(R.string.device_thirdshare6);
        switch (type) {
        case WX:
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = neirong;
            if(file!=null) {
                if(file.getAbsolutePath()!=null) {
                    if (file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null) {
                            // WeChat gets a 60 by 60 thumbnail scaled from the snapshot, and the
                            // scaled copy is recycled once it is encoded.
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                            msg.thumbData = bmpToByteArray(thumbBmp, true);
                        }
                    }
                }
            }
            SendMessageToWX.Req req1 = new SendMessageToWX.Req();
            // The timestamp keeps transaction ids distinct between requests.
            req1.transaction = "webpage" + System.currentTimeMillis();
            req1.message = msg;
            // WXSceneSession sends to a chat, while WXSceneTimeline in the next branch posts to
            // Moments.
            req1.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req1);
            break;
        case WX_FRIEND:
            WXWebpageObject webpage2 = new WXWebpageObject();
            webpage2.webpageUrl = url;
            WXMediaMessage msg2 = new WXMediaMessage(webpage2);
            msg2.title = title;
            msg2.description = neirong;
            if(file!=null) {
                if(file.getAbsolutePath()!=null) {
                    if (file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null) {
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                            msg2.thumbData = bmpToByteArray(thumbBmp, true);
                        }
                    }
                }
            }
            SendMessageToWX.Req req2 = new SendMessageToWX.Req();
            req2.transaction = "webpage" + System.currentTimeMillis();
            req2.message = msg2;
            req2.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req2);
            break;
        case QQ:
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", neirong);
            params.putString("targetUrl", url);
            if(file!=null) {
                if(file.getAbsolutePath()!=null) {
                    if (file.exists()) {
                        // QQ takes the local image path as a single string, while QZone below
                        // takes it as a one-element list under the same key.
                        params.putString("imageUrl", file.getAbsolutePath());
                    }
                }
            }
            mTencent.shareToQQ(activity, params, new BaseUiListener());
            break;
        case QZONE:
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", neirong);
            params.putString("targetUrl", url);

            if(file!=null) {
                if(file.getAbsolutePath()!=null) {
                    if (file.exists()) {
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(file.getAbsolutePath());
                        params.putStringArrayList("imageUrl", list);
                    }
                }
            }
            mTencent.shareToQzone(activity, params, new BaseUiListener());
            break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 into a byte array. With needRecycle set, the
     * bitmap is recycled after compressing, so the caller must not use it afterwards.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String get_share_url(String share_token) {
        StringBuilder loadurl = new StringBuilder();
        // The URL is built from the fixed base, then the configured app name or a fixed default
        // segment, the token after "t@", the URL-encoded alias after "d@", and finally the channel
        // id. For example, token abc, alias "cam 1" and channel 2 give .../t@abc/d@cam+1/2.
        loadurl.append("http://ms.videoshare.example/#/video/share");
        String appname = OtherConfigUtils.getInstance().getPropertyValueByKey(activity, app_name);
        if (TextUtils.isEmpty(appname)) {
            loadurl.append("/huidian");
        } else {
            loadurl.append("/" + appname);
        }
        loadurl.append("/t@" + share_token);
        try {
            loadurl.append("/d@" + URLEncoder.encode(getAlias(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            loadurl.append("/d@" + activity);
        }
        loadurl.append("/" + getChannel_id());
        return loadurl.toString();
    }

    private File shotPic() {
        // Names the file with a time string from DateUtils, creates it in the screenshot folder
        // and asks the player to write the current frame there. Returns the file only when the
        // player exists and reports success; every other case returns null.
        String str = DateUtils.getInstance().createTimeStr();
        String fileName = str + ".jpg";
        File file = F.createNewFile(F.getScreenShotFile(), fileName);
        if(activity!=null) {
            if(activity.play_video!=null) {
                boolean tem = activity.play_video.shotBitmap(file.getAbsolutePath());
                if(tem) {
                    if(file!=null) {
                        return file;
                    }else{
                        return null;
                    }
                }else{
                    return null;
                }
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Set by the caller before sharing: the device id and channel id gate the token request, and
     * the alias and channel id go into the share URL.
     */
    String device_auto_id;
    String channel_id;
    String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDevice_auto_id() {
        return device_auto_id;
    }

    public void setDevice_auto_id(String device_auto_id) {
        this.device_auto_id = device_auto_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
