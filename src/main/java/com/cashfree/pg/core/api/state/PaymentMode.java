package com.cashfree.pg.core.api.state;

public enum PaymentMode {
    UPI_INTENT
}
