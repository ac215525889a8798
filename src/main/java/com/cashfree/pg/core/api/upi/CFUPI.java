package com.cashfree.pg.core.api.upi;

import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

/** How a UPI payment is made: INTENT opens the app whose id is the UPI id. */
public final class CFUPI {
    public enum Mode { INTENT, COLLECT }

    private final Mode mode;
    private final String upiId;

    private CFUPI(Mode mode, String upiId) {
        this.mode = mode;
        this.upiId = upiId;
    }

    public Mode getMode() {
        return mode;
    }

    public String getUpiId() {
        return upiId;
    }

    public static final class CFUPIBuilder {
        private Mode mode;
        private String upiId;

        public CFUPIBuilder setMode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public CFUPIBuilder setUPIID(String upiId) {
            this.upiId = upiId;
            return this;
        }

        public CFUPI build() throws CFInvalidArgumentException {
            if (mode == null) {
                throw new CFInvalidArgumentException("The UPI mode is missing.");
            }
            if (upiId == null || upiId.isEmpty()) {
                throw new CFInvalidArgumentException("The UPI id is missing.");
            }
            return new CFUPI(mode, upiId);
        }
    }
}
