/*
 * Stand-in for the payment service through which cloud storage is bought (a billing service,
 * which is not rebuilt): it takes no payment, and every purchase is answered as not paid.
 */
package com.dramerio.stub.pay;

import android.app.Activity;

public class PayClient {

    /** Told how a purchase ended. */
    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    /** Asks to buy product; this stand-in answers at once that nothing was paid. */
    public static void pay(Activity activity, String product, PayCallback callback) {
        callback.onPayResult(false);
    }
}
