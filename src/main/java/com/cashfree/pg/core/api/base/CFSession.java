package com.cashfree.pg.core.api.base;

/** The payment session the checkout pays for. */
public final class CFSession {
    private final String paymentSessionId;
    private final String orderId;

    public CFSession(String paymentSessionId, String orderId) {
        this.paymentSessionId = paymentSessionId;
        this.orderId = orderId;
    }

    public String getPaymentSessionId() {
        return paymentSessionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
