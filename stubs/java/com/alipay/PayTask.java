/*
 * Stand-in for Alipay's pay call (the payment SDK is served by no registry). It takes no money:
 * it answers unpaid, unless a test's own call has set paid.
 */
package com.alipay;

import android.app.Activity;

public class PayTask {

    /** Set only by a test: the next calls answer paid. */
    public static boolean paid;
    /** The order text of the last call. */
    public static String lastOrder;

    /**
     * Ignores the activity, on which Alipay's PayTask shows its pay screen.
     */
    public PayTask(Activity activity) {
    }

    /** Answers in the form resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={支付未完成};result={}";
    }
}
