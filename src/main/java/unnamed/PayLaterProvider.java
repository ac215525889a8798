/*
 * Maps pay-later provider names to logo image URLs. A name is normalized to an enum constant, and
 * that constant's key names the PNG under a fixed 128 path. More than one constant can share a
 * key.
 */
package unnamed;

import java.util.Locale;

public enum PayLaterProvider {
    flexipay("hdfc"),
    hdfc_paylater("hdfc"),
    kotak_paylater("kotak"),
    freecharge_paylater("freecharge"),
    zestmoney("zestmoneypaylater");

    private final String key;
    private static final String PAY_LATER_FORMATTED_URL = "https://cashfreelogo.cashfree.com/assets_images/pg/paylater/%s%s.png";

    PayLaterProvider(String key) {
        this.key = key;
    }

    public static String getLogoUrl(String paylaterProviderName) {

        String LOGO_URL = "https://cashfreelogo.cashfree.com/assets_images/pg/paylater/128/";

        try {
            // The name is lowercased with spaces turned into underscores, so a name "A B" looks up
            // constant a_b. A null name throws NullPointerException, which the catch below turns
            // into a URL ending in "null.png".
            PayLaterProvider payLaterProvider = PayLaterProvider.valueOf(paylaterProviderName.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
            return LOGO_URL + payLaterProvider.key + ".png";
        } catch (Exception e) {
            // Unknown providers fall back to their raw name as the logo file name.
            return LOGO_URL + paylaterProviderName + ".png";
        }
    }
}
