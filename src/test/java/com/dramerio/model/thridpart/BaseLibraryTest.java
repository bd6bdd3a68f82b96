/*
 * Robolectric tests of the shared library: uploading the session log, the network broadcast
 * receiver, the outcome codes CLoggerNetwork reports, and DateUtils' conversions and chart tick
 * labels. Each test signs "manager" in against a fresh StubServer and stops it afterwards. Logger
 * results go through Outcome, which records one string per callback and waits until one arrives. A
 * test can then compare a single string with OK or with the expected failure code.
 */
package com.dramerio.model.thridpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dramerio.anyan.AppStart;
import com.dramerio.anyan.StubHost;
import com.dramerio.model.passenger.http.entity.PassengerDetailEntity;
import com.dramerio.model.passenger.task.PassengerDataTask;
import com.dramerio.model.thridpart.logger.CLoggerManager;
import com.dramerio.model.thridpart.logger.CLoggerNetwork;
import com.dramerio.model.thridpart.logger.ILoggerCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.StubServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /**
     * This marker is kept apart from every failure code, so one string field can tell success from
     * failure.
     */
    private static final String OK = "ok";

    private Application app;
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubHost.startAndSignIn(app, "manager", "manager123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records the logger's outcome: OK, or the failure's code ("null" for no entity). */
    private static class Outcome implements ILoggerCallback {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onLoggerSuccess() {
            results.add(OK);
        }

        @Override
        public void onLoggerFailed(VolleyEntity entity) {
            // A failure with no entity is recorded as the text "null", so it stays distinguishable
            // from a failure with a real code.
            results.add(entity == null ? "null" : entity.getCode());
        }

        String await() throws InterruptedException {
            AppStart.idleUntil(() -> !results.isEmpty(), 250, 20);
            // This waits through AppStart.idleUntil until a result has arrived; asserting one
            // result fails if the logger called back twice.
            assertEquals(1, results.size());
            return results.get(0);
        }
    }

    @Test
    public void theSessionLogIsUploadedWhenTheSessionEnds() throws Exception {
        // The login entry has to be added before cancelLogLogin, because ending the session
        // uploads whatever log has been collected.
        CLoggerManager.getInstance().addLogLogin();
        Outcome upload = new Outcome();
        CLoggerManager.getInstance().cancelLogLogin(upload);
        assertEquals(OK, upload.await());

        // The log went with that upload: ending again has nothing to send.
        Outcome again = new Outcome();
        CLoggerManager.getInstance().cancelLogLogin(again);
        // With nothing left to upload, the failure callback is given no entity.
        assertEquals("null", again.await());
    }

    @Test
    public void theNetworkReceiverTakesAChangeOnADeviceWithoutMobileData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This removes the mobile network entry, so the receiver handles a device that has no
        // mobile data.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Opening home starts the modules before the broadcast is sent.
        StubHost.openHome();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // There are no assertions: the test passes as long as handling the broadcast throws
        // nothing.
        AppStart.settle();
    }

    @Test
    public void requestsReportServerCodesTokenErrorsAndLostConnections() throws Exception {
        Outcome refused = new Outcome();
        // A record that holds only start_time is refused by the server with code "400".
        new CLoggerNetwork().requestLogger("[{\"start_time\":\"2026-12-01 10:00:00\"}]", refused);
        assertEquals("400", refused.await());

        AppMgrUtils.getInstance().saveLogin("manager", "1002", "stale-token");
        Outcome tokenError = new Outcome();
        new CLoggerNetwork().requestLogger("[{\"type\":1}]", tokenError);
        // Once the stored token is stale, the upload fails with "10004" and the relogin screen is
        // started.
        assertEquals("10004", tokenError.await());
        assertEquals("com.dramerio.view.activity.action.ReloginActivity",
                shadowOf(app).getNextStartedActivity().getAction());

        server.stop();
        Outcome offline = new Outcome();
        new CLoggerNetwork().requestLogger("[{\"type\":1}]", offline);
        // With the server stopped, the connection fails with "-1", and no relogin intent follows,
        // so a lost connection is not treated as a token error.
        assertEquals("-1", offline.await());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dateRangesRunFromMidnightToMidnight() {
        DateUtils dates = DateUtils.getInstance();
        long today = dates.formatDateToSeconds(0);
        long weekStart = dates.formatDateToSeconds(6);
        // formatDateToSeconds(n) gives midnight n days before today in milliseconds; a negative n
        // goes forward, so -1 gives tomorrow's midnight.
        long tomorrow = dates.formatDateToSeconds(-1);
        // Today's value must format as the day's text followed by a midnight time.
        assertEquals(dates.createDateToYMD() + " 00:00:00", dates.createDate(today));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        assertEquals(calendar.getTimeInMillis(), weekStart);
        calendar.setTimeInMillis(today);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(calendar.getTimeInMillis(), tomorrow);

        // Text and milliseconds convert both ways; a server's epoch seconds read as the same time.
        assertEquals(today, dates.convertoDate(dates.createDate(today)));
        assertEquals(today, dates.convertoDateYMD(dates.createDateToYMD(0)));
        // The same instant written as epoch seconds, today / 1000, must format to the same text as
        // the milliseconds.
        assertEquals(dates.createDate(today), dates.createDate(String.valueOf(today / 1000)));
        // Text that cannot be parsed converts to 0.
        assertEquals(0, dates.convertoDate("not a time"));

        // The statistics charts label each tick with the day whose count the data code puts there:
        // a week's last day (today) and a month's day 8 days after the range's start.
        List<PassengerDetailEntity.PassengerDetail> rows = new Gson().fromJson(
                "[{\"store_id\":\"S1\",\"list\":[{\"date\":\"2026-11-09\",\"entry_count\":\"5\",\"pass_count\":\"1\"}]}]",
                new TypeToken<List<PassengerDetailEntity.PassengerDetail>>() { }.getType());
        // Mode 1 is the week view; the tick's hour is used as an index into the seven day labels.
        int weekTick = new PassengerDataTask().convertList(1, null, rows).get(0).getPointer().get(0).getHour();
        // substring(5) drops the "yyyy-" part, so a date such as 2026-11-09 is compared as
        // "11-09".
        assertEquals(dates.createDateToYMD(0).substring(5), dates.createDateByDays(7, true)[weekTick]);
        int monthDay = new PassengerDataTask().convertList(2, "2026-11-01", rows).get(0).getPointer().get(0).getHour();
        // In mode 2, starting 2026-11-01, dividing the tick's hour by 4 gives the label index, and
        // that label must read "11-09".
        assertEquals("11-09", dates.createDateByMonth(8, 4, new String[]{"2026-11-01"})[monthDay / 4]);
        // A time 5 hours after midnight (18,000,000 ms) still reports that day's midnight.
        assertTrue(dates.getTimeZero(today + 5 * 3600 * 1000L).endsWith(" 00:00:00"));
    }
}
