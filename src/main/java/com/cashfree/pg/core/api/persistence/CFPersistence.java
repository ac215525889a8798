package com.cashfree.pg.core.api.persistence;

import com.cashfree.pg.core.api.ui.PaymentInitiationData;

/** Keeps the current payment's data in memory. */
public final class CFPersistence {
    private static final CFPersistence INSTANCE = new CFPersistence();

    private PaymentInitiationData paymentInitiationData;

    public static CFPersistence getInstance() {
        return INSTANCE;
    }

    public PaymentInitiationData getPaymentInitiationData() {
        return paymentInitiationData;
    }

    public void setPaymentInitiationData(PaymentInitiationData paymentInitiationData) {
        this.paymentInitiationData = paymentInitiationData;
    }
}
