/*
 * Drives StorePlayerActivity under Robolectric through live view, playback of device and cloud
 * recordings, sound and talk-back, recording and screenshots, camera control, sharing with a
 * chosen rate, and the picture pager. All but the last test go through open, which starts a
 * StubServer signed in as the given account and builds the activity for one store, device and
 * channel; close tears both down after every test. AppStart.settle follows each action whose
 * effect arrives asynchronously, so assertions see the finished result. The sdk and session
 * helpers read private fields by reflection, so they depend on those field names.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramerio.HYPlayer.HYPlayer;
import com.dramerio.HYPlayer.view.VideoGLSurfaceView;
import com.dramerio.HYPlayer.view.VideoPlayView;
import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.CommPicsActivity;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.wheel.WheelView;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.player.http.PlayerHttpManager;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.fragment.StorePlayerDateTimeFrament;
import com.dramerio.view.utils.CPlayerManager;
import com.frame.lib.log.F;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The player of a channel, against the server stand-in and the device stand-in behind the player SDK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

    /**
     * One hour in milliseconds (3,600,000); the times below are offsets into the day built from
     * it, e.g. 7 * HOUR + 30 minutes = 27,000,000 for 07:30.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * Set by open, or directly by the pager test, and used by the helpers and assertions that read
     * string resources.
     */
    private Application app;
    /**
     * Replaced in the offline test after it stops the server, so close always stops the current
     * one.
     */
    private StubServer server;
    /**
     * Kept so close and the playback test can drive the activity's lifecycle after setup.
     */
    private ActivityController<StorePlayerActivity> controller;

    /**
     * Signs in before the activity exists, then runs setup (create, start, resume) with the player
     * as the "IStorePlayer" extra; setRealtime(true) asks for live view, and settle lets the
     * start's asynchronous work finish so the returned screen is already playing or showing why
     * not.
     */
    private StorePlayerActivity open(String account, String password, String store, String device, String channel) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        IStorePlayer player = new CStorePlayer();
        player.setStoreID(store);
        player.setDeviceAutoID(device);
        player.setChannelID(channel);
        player.setRealtime(true);
        controller = Robolectric.buildActivity(StorePlayerActivity.class,
                new Intent(app, StorePlayerActivity.class).putExtra("IStorePlayer", player)).setup();
        AppStart.settle();
        return controller.get();
    }

    @After
    public void close() {
        // Null only in the pager test, which never builds the player screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Reads the text of play_video's loading overlay, which tests compare with the offline and
     * load-failure strings.
     */
    private static String loadingInfo(StorePlayerActivity player) {
        return ((TextView) player.play_video.getmVideoLoading().findViewById(com.dramerio.library.player.R.id.tv_store_videoplay_loading_info))
                .getText().toString();
    }

    /**
     * Follows play_video's mSurfaceHolder to its mHyPlayer; getDeclaredField finds only fields
     * declared on that exact class, so this works only while play_video is a VideoGLSurfaceView
     * and both fields keep these names.
     */
    private static HYPlayer sdk(StorePlayerActivity player) throws Exception {
        Field holder = VideoGLSurfaceView.class.getDeclaredField("mSurfaceHolder");
        holder.setAccessible(true);
        Object surfaceHolder = holder.get(player.play_video);
        Field sdk = surfaceHolder.getClass().getDeclaredField("mHyPlayer");
        sdk.setAccessible(true);
        return (HYPlayer) sdk.get(surfaceHolder);
    }

    /**
     * The session is null once the activity is stopped and present again after it resumes, as the
     * playback test checks.
     */
    private static Object session(StorePlayerActivity player) throws Exception {
        Field session = HYPlayer.class.getDeclaredField("mSession");
        session.setAccessible(true);
        return session.get(sdk(player));
    }

    /**
     * Sends one event at the view's centre with equal down and event times; a tap is one
     * ACTION_DOWN call followed by one ACTION_UP call.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void liveViewPlaysTheChannelWithItsToken() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // A live start must be both playing and in realtime mode.
        assertTrue(player.isPlaying() && player.isRealtime);
        // The token's live part must point at the device the screen was opened for.
        assertEquals("D100", player.mIStoreToken.getLive().getDeviceID());
        assertTrue(((TextView) player.findViewById(R.id.tv_store_player_speed)).getText().toString().endsWith("KB/s"));
        // Hidden may mean INVISIBLE or GONE; only VISIBLE fails.
        assertTrue(player.play_video.getmVideoLoading().getVisibility() != View.VISIBLE);

        // A tap on the picture shows or hides its overlays.
        View picture = (View) player.play_video;
        // Snapshot of the three overlays' visibility before the tap.
        String before = overlays(picture);
        touch(picture, MotionEvent.ACTION_DOWN);
        touch(picture, MotionEvent.ACTION_UP);
        // Comparing whole snapshots means a change in any one overlay passes.
        assertFalse(before.equals(overlays(picture)));
    }

    /**
     * Joins the visibility values of the control bar, title bar and direction pad, e.g. "0,0,8,"
     * when the first two are VISIBLE (0) and the pad is GONE (8).
     */
    private static String overlays(View picture) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{com.dramerio.library.player.R.id.ll_video_play_controll, com.dramerio.library.player.R.id.ll_video_play_controllTitle,
                com.dramerio.library.player.R.id.ll_video_play_direction}) {
            shown.append(picture.findViewById(id).getVisibility()).append(',');
        }
        return shown.toString();
    }

    @Test
    public void anOfflineChannelShowsTheOfflineOverlayAndAnUnreachableDeviceTimesOut() throws Exception {
        // On this server, channel 1 of D200 is offline, so the screen does not play and shows the
        // offline text instead of loading.
        StorePlayerActivity player = open("owner", "owner123", "S2", "D200", "1");
        assertFalse(player.isPlaying());
        assertEquals(app.getString(com.dramerio.library.player.R.string.info_video_noonlice), loadingInfo(player));

        // With the device out of reach, the play fails as a time-out.
        server.stop();
        // Asks for the picture again while nothing answers, so the request can only end in the
        // load-failure text.
        player.requestPlay();
        AppStart.settle();
        assertFalse(player.isPlaying());
        assertEquals(app.getString(com.dramerio.library.player.R.string.info_video_load_fail), loadingInfo(player));
        // A running server is put back in the field for close to stop.
        server = StubHost.startAndSignIn(app, "owner", "owner123");
    }

    @Test
    public void deviceRecordingsFillTheTimelineAndPlayFromAChosenTime() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // Today's device recordings, 06:00-07:30 and 09:00-10:00, and the cloud one at 08:00-08:40.
        List<Long> device = new ArrayList<Long>();
        device.add(6 * HOUR);
        device.add(7 * HOUR + 30 * 60 * 1000);
        device.add(9 * HOUR);
        device.add(10 * HOUR);
        // The device timeline is a flat list of start/end pairs: 06:00-07:30 and 09:00-10:00
        // become 21,600,000, 27,000,000, 32,400,000, 36,000,000.
        assertEquals(device, player.NVRArray);
        // 8 * HOUR = 28,800,000, the start of the cloud recording.
        assertEquals(8 * HOUR, (long) player.cloudArray.get(0));

        // 09:30 (34,200,000) lies in the device range 09:00-10:00, so playback runs on the device
        // and the picture is a VideoGLSurfaceView.
        player.mSecondsTime = 9 * HOUR + 30 * 60 * 1000;
        player.requestPlayBack();
        AppStart.settle();
        assertTrue(player.isPlaying() && !player.isRealtime);
        assertTrue(player.play_video instanceof VideoGLSurfaceView);

        // Left for another screen the picture stops; back, it plays on from where it was.
        controller.pause().stop();
        assertNull(session(player));
        controller.restart().resume();
        AppStart.settle();
        // The chosen moment in seconds: date plus time of day in milliseconds, divided by 1000.
        long chosen = (player.mSecondsDate + player.mSecondsTime) / 1000;
        Object session = session(player);
        Field from = session.getClass().getDeclaredField("seekSeconds");
        from.setAccessible(true);
        // The resumed session seeks to the chosen moment or later, since playback moved on before
        // the pause.
        assertTrue((Long) from.get(session) >= chosen);

        // "Now" goes back to live.
        StorePlayerDateTimeFrament dateTime = player.createDateTimeFrament();
        // Clicking play_realTime in the date-time fragment returns playback to live.
        dateTime.getView().findViewById(R.id.play_realTime).performClick();
        AppStart.settle();
        assertTrue(player.isPlaying() && player.isRealtime);
    }

    @Test
    public void aCloudRecordingPlaysFromItsUrl() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // 08:10 (29,400,000) lies in the cloud range 08:00-08:40, so the picture becomes a
        // VideoPlayView playing a URL rather than the device stream.
        player.mSecondsTime = 8 * HOUR + 10 * 60 * 1000;
        player.requestPlayBack();
        AppStart.settle();
        assertTrue(player.play_video instanceof VideoPlayView);
        VideoView video = (VideoView) ((View) player.play_video).findViewById(com.dramerio.library.player.R.id.videoView);
        // Checks the URL the inner VideoView was given, read through its shadow.
        assertTrue(shadowOf(video).getVideoURIString().contains("cloud.video.example"));
    }

    @Test
    public void soundAndTalkBackReachTheDeviceForAUserWithTheFunction() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // Turns sound on first; talk-back is pressed afterwards on the same device.
        player.findViewById(R.id.cb_store_player_sound).performClick();
        AppStart.settle();
        View talk = player.findViewById(R.id.play_voiced11);
        // Settling between press and release lets the talk start before the button is let go.
        touch(talk, MotionEvent.ACTION_DOWN);
        AppStart.settle();
        touch(talk, MotionEvent.ACTION_UP);
        AppStart.settle();
        // A non-zero speak count on the player's HYPlayer shows talk reached the device.
        assertTrue(sdk(player).getSpeakCount() > 0);
    }

    @Test
    public void aUserWithoutTheFunctionCannotTalk() throws Exception {
        // The manager account lacks talk-back, so the same press and release must reach the device
        // zero times.
        StorePlayerActivity player = open("manager", "manager123", "S1", "D100", "1");
        View talk = player.findViewById(R.id.play_voiced11);
        touch(talk, MotionEvent.ACTION_DOWN);
        touch(talk, MotionEvent.ACTION_UP);
        AppStart.settle();
        assertEquals(0, sdk(player).getSpeakCount());
    }

    @Test
    public void recordingWritesAFileAndAScreenshotIsUploadedAndReported() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // The first click starts recording and the second stops it; each needs a settle for the
        // file to be written.
        player.player_video.performClick();
        AppStart.settle();
        player.player_video.performClick();
        AppStart.settle();
        // listFiles returns null if the folder is absent, so this assertion also needs the folder
        // to exist.
        File[] recordings = new File(F.getVideoFile(AppMgrUtils.getInstance().getUserID())).listFiles();
        assertEquals(1, recordings.length);
        assertTrue(recordings[0].getName().endsWith(".mp4") && recordings[0].length() > 0);

        player.findViewById(R.id.play_screen).performClick();
        AppStart.settle();
        // The screenshot is judged by the toast, the latest one shown.
        assertEquals(app.getString(R.string.store_player_shot_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraControlGoesToTheDeviceUnlessItCannotMove() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // Opens camera control before any action is sent.
        player.findViewById(R.id.tv_store_player_ptz).performClick();
        AppStart.settle();
        // Collects answers in arrival order: "code:user_id" on success, the failure code alone
        // otherwise.
        final List<String> answers = new ArrayList<String>();
        OnRequestListener<PTZEntity> listener = new OnRequestListener<PTZEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PTZEntity data) {
                answers.add(data.getCode() + ":" + data.getData().getUser_id());
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                answers.add(entity.getCode());
            }
        };
        // A successful action answers code 0 for user 1001.
        player.sendAction("100010041001", 1, listener);
        AppStart.settle();
        assertEquals("0:1001", answers.get(0));

        // Bamboo Mall's camera cannot pan or tilt.
        PTZBean fixed = new PTZBean();
        fixed.setDevice_id("D200");
        fixed.setChannel_id("1");
        fixed.setType("1");
        PlayerHttpManager.getInstance().requestStartPTZ(fixed, listener);
        AppStart.settle();
        // That device answers with failure code "20003" instead of success.
        assertEquals("20003", answers.get(1));
    }

    @Test
    public void aLiveLinkIsSharedWithItsTokenAndTheRateCanBeChosen() throws Exception {
        StorePlayerActivity player = open("owner", "owner123", "S1", "D100", "1");
        // Reset first so the request read at the end comes from this share.
        WXAPIFactory.reset();
        player.findViewById(R.id.tv_store_player_share).performClick();
        View wheels = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wv_popup_time_hour)).setCurrentItem(1);
        wheels.findViewById(R.id.btn_popup_wheel_wx).performClick();
        AppStart.settle();
        // The link carries a share token the server issued.
        assertTrue(((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl.contains("/t@"));

        // The rate popup's item at position 2 picks rate "1024"; the screen must still be playing
        // after the switch.
        player.findViewById(R.id.tv_store_player_rate).performClick();
        ListView rates = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_store_videoplay_popup);
        rates.performItemClick(null, 2, 2);
        AppStart.settle();
        assertEquals("1024", player.mCurrentRate);
        assertTrue(player.isPlaying());
    }

    @Test
    public void playerFactoryOpensThePicturePager() throws Exception {
        // Only a signed-in server is needed here; no player screen is built.
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, "owner", "owner123");
        ArrayList<IShotPicture> pictures = new ArrayList<IShotPicture>();
        CShotPicture picture = new CShotPicture();
        picture.setUrl("http://anyan-pic.pics.example/avatar/1001.png");
        pictures.add(picture);
        // A bare activity serves as the host that starts the pager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CPlayerManager.getInstance().startPicturePreviewActivity(host, 0, 3, pictures);
        // Only the class of the next started activity is checked, not its extras.
        assertEquals(CommPicsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
