// Stand-in for Google Play Billing's purchase, a billing service not rebuilt here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String orderId;
    private final String purchaseToken;

    /**
     * Takes order id and token, unlike Play Billing's JSON-and-signature constructor.
     */
    public Purchase(String orderId, String purchaseToken) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("orderId", orderId).put("purchaseToken", purchaseToken).toString();
        } catch (JSONException e) {
            return orderId;
        }
    }
}
