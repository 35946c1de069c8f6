package net.telrevan.aimee.pay.util;

import java.util.Currency;
import java.util.Locale;

public class SetEcommerceUtil {

    /**
     * Two decimals with a dot, as the order forms send amounts; for example, 12.5 gives "12.50".
     */
    public static String formatPrice(float price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * The symbol of an ISO currency code ("USD" gives "$"); a code Java does not know is shown as it is.
     */
    public static String getCurrencySymbol(String currencyUnit) {
        if (currencyUnit == null) {
            return "";
        }
        try {
            return Currency.getInstance(currencyUnit).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyUnit;
        }
    }
}
