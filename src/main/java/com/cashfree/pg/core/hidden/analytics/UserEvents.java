package com.cashfree.pg.core.hidden.analytics;

public enum UserEvents {
    LOTTIE_ANIMATION_FAILED,
    UPI_INTENT_CHECKOUT_PAYMENT_INITIATE,
    UPI_INTENT_CHECKOUT_PAYMENT_INITIATE_FAILED
}
