/*
 * Tests the message module and the IM library under Robolectric. The detail, category-row and
 * cache tests build their screen, adapter or database directly and never start a server, which is
 * why stopServer checks for null. The IM tests sign in to the StubServer and run imLogin, which
 * initialises the IM, records the login callback's answer and settles. They then check the
 * logged-in identity or issue the IM http calls. The jump test finds the module that provides the
 * IM jump among the registered modules and calls it.
 */
package com.dramerio.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.model.message.activity.MessageListDetailActivity;
import com.dramerio.model.message.adapter.MessageListAdapter1;
import com.dramerio.model.message.db.bean.CMessageItemList;
import com.dramerio.model.message.db.bean.CMessageList;
import com.dramerio.model.message.db.bean.IMessageList;
import com.dramerio.model.message.http.entity.MessageItemInfo;
import com.dramerio.model.message.model.CMessageDatabase;
import com.dramerio.model.message.model.interf.IMessageListCallback;
import com.dramerio.model.message.utils.MessageDataUtils;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.thridpart.module.jump.IJumpTIMCenterProvider;
import com.dramerio.stub.StubServer;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.utils.ModuleMgrUtils;
import com.tencent.TIMManager;
import dramerio.library.model.im.IMInit;
import dramerio.library.model.im.c2c.UserInfoManagerNew;
import dramerio.library.model.im.http.GroupEntity;
import dramerio.library.model.im.http.GroupReqEntity;
import dramerio.library.model.im.http.HttpMake;
import dramerio.library.model.im.http.LoginManager;
import dramerio.library.model.im.http.UserListEntity;
import dramerio.library.model.im.http.UserListGroupEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Messages: the detail screen, the category rows and the local cache; and the IM module, sign-in and calls. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private Application app;
    private StubServer server;

    /**
     * Sets app and the server field; the tests that skip this leave server null.
     */
    private HomeTabActivity signIn(String account, String password) throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, account, password);
        return StubHost.openHome();
    }

    @After
    public void stopServer() {
        // Tests without a sign-in have no server to stop.
        if (server != null) {
            server.stop();
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void theDetailShowsTheMessageItIsHanded() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CMessageItemList message = new CMessageItemList(4, "The shop opens at nine.", "2026-12-17 09:30:00");
        message.setTitle("Opening hours");
        message.setImages(new String[]{"http://anyan-pic.pics.example/avatar/1001.png"});
        // The message reaches the screen as the "key_message_detail" extra; setup() runs the
        // lifecycle through resume and visible, so the views are filled before the checks.
        Activity detail = Robolectric.buildActivity(MessageListDetailActivity.class,
                new Intent(app, MessageListDetailActivity.class).putExtra("key_message_detail", message)).setup().get();
        assertEquals("Opening hours", text(detail.findViewById(com.dramerio.library.model.message.R.id.tv_message_detail_name)));
        assertEquals("The shop opens at nine.", text(detail.findViewById(com.dramerio.library.model.message.R.id.tv_message_detail_text)));
        assertEquals("2026-12-17 09:30:00", text(detail.findViewById(com.dramerio.library.model.message.R.id.tv_message_detail_time)));
        // The image view shows because the message carries one image.
        assertEquals(View.VISIBLE, detail.findViewById(com.dramerio.library.model.message.R.id.civ_message_detail_image).getVisibility());
    }

    @Test
    public void theRowsShowTheLatestOfEachCategoryNewestFirst() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gson parses two items whose newer one comes second, so the adapter's order is what the
        // test observes.
        List<MessageItemInfo> items = new Gson().fromJson("["
                + "{\"type\":\"4\",\"message_id\":\"m1\",\"title\":\"System\",\"text\":\"New version\",\"create_time\":\"2026-12-16 08:00:00\"},"
                + "{\"type\":\"5\",\"message_id\":\"m2\",\"title\":\"Alarm\",\"text\":\"Door opened\",\"create_time\":\"2026-12-17 10:00:00\"}]",
                new TypeToken<List<MessageItemInfo>>() {
                }.getType());
        MessageListAdapter1 rows = new MessageListAdapter1(app, 720);
        // convert turns the parsed items into rows, and the adapter puts the newest first, so row
        // 0 is the door alarm even though it was listed second.
        rows.updateAdapter(MessageDataUtils.getInstance().convert(items));
        View first = rows.getView(0, null, null);
        assertEquals("Door opened", text(first.findViewById(com.dramerio.library.model.message.R.id.tv_itemview_message_text)));
        assertEquals("New version", text(rows.getView(1, null, null).findViewById(com.dramerio.library.model.message.R.id.tv_itemview_message_text)));
    }

    @Test
    public void theCacheGivesBackTheListItKeeps() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The cache is opened for the user name "owner".
        CMessageDatabase cache = new CMessageDatabase(app, "owner");
        // Replaces the stored list with two rows, the alarm row first.
        cache.replaceMessageList(Arrays.<IMessageList>asList(
                new CMessageList("Alarm", "Door opened", "2026-12-17 10:00:00", new String[]{"a.png"}, "c2"),
                new CMessageList("System", "New version", "2026-12-16 08:00:00", null, "c1")));
        final List<IMessageList> read = new ArrayList<IMessageList>();
        // The answer comes through onMessageListDBSuccess; the HTTP callbacks are not used by a
        // database query here.
        cache.queryMessageList(new IMessageListCallback<List<IMessageList>>() {
            @Override
            public void onMessageListDBSuccess(List<IMessageList> list) {
                read.addAll(list);
            }

            @Override
            public void onMessageListHTTPSuccess(List<IMessageList> list) {
            }

            @Override
            public void onMessageListHTTPFailed(String message) {
            }
        });
        // Idles the main looper until the callback has filled the list, bounded by the given
        // attempts and wait.
        AppStart.idleUntil(() -> !read.isEmpty(), 50, 50);
        assertEquals(2, read.size());
        // The first row read back is the alarm, in the order it was stored.
        assertEquals("Door opened", read.get(0).getText());
    }

    @Test
    public void theIMJumpOpensTheIMScreenBehindWidget1000035() throws Exception {
        signIn("owner", "owner123");
        // Walks every registered module and calls the IM jump on each one that provides it, with
        // the user id "1002".
        for (IModuleExtra extra : ModuleMgrUtils.getInstance().getIModule()) {
            if (extra.getModule() instanceof IJumpTIMCenterProvider) {
                ((IJumpTIMCenterProvider) extra.getModule()).onJumpTIMCenter("1002");
            }
        }
        // The jump goes through the widget check, so settling lets it answer before the launch is
        // read.
        AppStart.settle();
        assertEquals("dramerio.library.model.im.activity.MainActivity", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Signs in with the IM: the signature from the server, then the IM login; what the callback heard. */
    private List<String> imLogin() throws Exception {
        // The IM is initialised before the login, which needs it ready.
        IMInit.getInstance().init(app);
        final List<String> heard = new ArrayList<String>();
        // The callback is set before login() so the one answer is recorded in heard.
        LoginManager.getInstance().setCb(new LoginManager.LoginCallBack() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onFail(String msg) {
                heard.add("failed");
            }
        });
        LoginManager.getInstance().login();
        AppStart.settle();
        // Returned after settling, so the list holds the answer of this login.
        return heard;
    }

    @Test
    public void theIMSignInFetchesTheSignatureThenLogsIn() throws Exception {
        signIn("owner", "owner123");
        assertEquals(Arrays.asList("ok"), imLogin());
        // The IM login user and the profile identifier both carry the owner's id 1001 after the
        // prefix.
        assertEquals("dramerio_c2_1001", TIMManager.getInstance().getLoginUser());
        assertEquals("dramerio_c2_1001", UserInfoManagerNew.getInstance().getProfile().getIdentifier());
    }

    @Test
    public void aRefusedSignatureFailsTheIMSignIn() throws Exception {
        // The manager lacks the IM widget, so the server refuses the signature.
        signIn("manager", "manager123");
        // Only the failure callback fired, once.
        assertEquals(Arrays.asList("failed"), imLogin());
    }

    @Test
    public void theIMCallsGetTheUsersAndCreateAGroup() throws Exception {
        signIn("owner", "owner123");
        // The IM login runs first, so the three calls go out after it.
        imLogin();
        final List<Object> replies = new ArrayList<Object>();
        OnRequestListener<Object> listener = new OnRequestListener<Object>() {
            @Override
            public void onRequestSuccess(int requestCode, Object reply) {
                replies.add(reply);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                replies.add(entity);
            }
        };
        // The raw cast lets one listener typed to Object receive each call's own reply type,
        // either the parsed entity or, on failure, the VolleyEntity.
        HttpMake.getInstance().requestUserList((OnRequestListener) listener);
        HttpMake.getInstance().requestUserListGroup((OnRequestListener) listener);
        HttpMake.getInstance().createGroup(new GroupReqEntity("Private", "Team", Arrays.asList("dramerio_c2_1002")), (OnRequestListener) listener);
        AppStart.settle();
        // One reply per call. The arrival order is not relied on, so the loop dispatches by type;
        // a reply that is neither list is cast as the group entity, and a failure would end the
        // test there.
        assertEquals(3, replies.size());
        for (Object reply : replies) {
            if (reply instanceof UserListEntity) {
                assertEquals(2, ((UserListEntity) reply).getData().size());
            } else if (reply instanceof UserListGroupEntity) {
                assertEquals(2, ((UserListGroupEntity) reply).getData().size());
            } else {
                assertEquals("@TGS#1", ((GroupEntity) reply).getGroupId());
            }
        }
    }
}
