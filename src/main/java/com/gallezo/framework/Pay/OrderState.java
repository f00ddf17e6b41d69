package com.gallezo.framework.Pay;

/**
 * The "state" of an Event_Pay payload; the analytics compare its toString with it.
 */
public enum OrderState {
    PLACE_ORDER,
    CANCEL_ORDER,
    ORDER_PAY_SUCCESS
}
