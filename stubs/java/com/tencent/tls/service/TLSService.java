/*
 * Stand-in for Tencent's TLS sign-in SDK, a service no registry serves and that is not rebuilt
 * here: it reaches no server. It keeps one ticket (user signature) per identifier, the one the IM
 * stand-in (TIMManager) was last logged in with, in the application's preferences once
 * initTlsSdk was called (in memory before). A ticket ends when the signature itself says so: a
 * Tencent-style signature (base64 of zlib-packed JSON, '+' '/' '=' written '*' '-' '_') carrying
 * "TLS.time" and "TLS.expire" in seconds, as the stand-in server issues them; any other
 * signature never ends. Callbacks run at once on the calling thread.
 */
package com.tencent.tls.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Inflater;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSUserInfo;

/**
 * The TLS tickets of the identifiers that logged in: whether one needs a new login, and the
 * refresh of a kept ticket.
 */
public class TLSService {

    /** refreshUserSig found the ticket past its end. */
    public static final int ERR_USER_SIG_EXPIRED = 70001;

    private static final String PREFS = "tls_stand_in_tickets";

    /** The outcome of refreshUserSig; exactly one of these is called. */
    public interface RefreshUserSigListener {

        /** No ticket is kept for the identifier. */
        void onUserSigNotExist();

        void OnRefreshUserSigSuccess(TLSUserInfo userInfo);

        /** The ticket could not be refreshed (here: it has ended). */
        void OnRefreshUserSigFail(TLSErrInfo errInfo);

        /** The TLS server did not answer in time (never, here: no server is asked). */
        void OnRefreshUserSigTimeout(TLSErrInfo errInfo);
    }

    private static TLSService instance;

    /** The kept signature by identifier. */
    private final Map<String, String> mTickets = new HashMap<String, String>();
    private SharedPreferences mPrefs;

    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    /** Opens the ticket store of the application; the tickets are those this application kept. */
    public synchronized void initTlsSdk(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mTickets.clear();
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                mTickets.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /** Keeps sig as identifier's ticket, replacing the one before (called by the IM stand-in's login). */
    public synchronized void keepUserSig(String identifier, String sig) {
        mTickets.put(identifier, sig);
        if (mPrefs != null) {
            mPrefs.edit().putString(identifier, sig).apply();
        }
    }

    /** identifier's kept ticket, or null when none is kept. */
    public synchronized String getUserSig(String identifier) {
        return identifier == null ? null : mTickets.get(identifier);
    }

    /** True when identifier has no ticket, or its ticket has ended. */
    public synchronized boolean needLogin(String identifier) {
        String sig = identifier == null ? null : mTickets.get(identifier);
        return sig == null || System.currentTimeMillis() >= endOf(sig);
    }

    /**
     * Refreshes identifier's ticket: onUserSigNotExist when none is kept, OnRefreshUserSigFail
     * (ERR_USER_SIG_EXPIRED) when it has ended, else OnRefreshUserSigSuccess.
     */
    public void refreshUserSig(String identifier, RefreshUserSigListener listener) {
        String sig;
        synchronized (this) {
            sig = identifier == null ? null : mTickets.get(identifier);
        }
        if (sig == null) {
            listener.onUserSigNotExist();
        } else if (System.currentTimeMillis() >= endOf(sig)) {
            listener.OnRefreshUserSigFail(new TLSErrInfo(ERR_USER_SIG_EXPIRED, "expired", "user sig expired"));
        } else {
            listener.OnRefreshUserSigSuccess(new TLSUserInfo(identifier));
        }
    }

    /** When sig ends, in ms since 1970, read from its TLS.time + TLS.expire; Long.MAX_VALUE if it tells none. */
    static long endOf(String sig) {
        try {
            String base64 = sig.replace('*', '+').replace('-', '/').replace('_', '=');
            byte[] packed = Base64.decode(base64, Base64.DEFAULT);
            Inflater inflater = new Inflater();
            inflater.setInput(packed);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
            inflater.end();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            return (json.getLong("TLS.time") + json.getLong("TLS.expire")) * 1000L;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }
}
