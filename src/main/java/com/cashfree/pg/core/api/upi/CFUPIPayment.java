package com.cashfree.pg.core.api.upi;

import android.text.TextUtils;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.base.CFSession;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;

public final class CFUPIPayment extends CFPayment {
    private final CFUPI cfUPI;

    private CFUPIPayment(CFSession session, CFUPI cfUPI) {
        super(session);
        this.cfUPI = cfUPI;
    }

    public CFUPI getCfUPI() {
        return cfUPI;
    }

    public static final class CFUPIPaymentBuilder {
        private CFSession session;
        private CFUPI cfUPI;

        public CFUPIPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFUPIPaymentBuilder setCfUPI(CFUPI cfUPI) {
            this.cfUPI = cfUPI;
            return this;
        }

        public CFUPIPayment build() throws CFInvalidArgumentException {
            if (session == null || TextUtils.isEmpty(session.getPaymentSessionId())
                    || TextUtils.isEmpty(session.getOrderId())) {
                throw new CFInvalidArgumentException("The session is missing.");
            }
            if (cfUPI == null) {
                throw new CFInvalidArgumentException("The UPI details are missing.");
            }
            return new CFUPIPayment(session, cfUPI);
        }
    }
}
