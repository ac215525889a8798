package com.cashfree.pg.core.api.ui;

import com.cashfree.pg.core.api.state.PaymentMode;

/** What the user chose to pay with: the mode, and the app's name, id and icon. */
public final class PaymentInitiationData {
    public final PaymentMode paymentMode;
    private String name;
    private String id;
    private String imageRawData;

    public PaymentInitiationData(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageRawData(String imageRawData) {
        this.imageRawData = imageRawData;
    }
}
