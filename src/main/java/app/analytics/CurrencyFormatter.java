package app.analytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Money and percentage texts in Brazilian reais, such as "R$ 1.234,50" and "10,5%". The parse
 * methods read back what the format methods and the form watchers write; empty text reads as 0.
 */
public class CurrencyFormatter {

    private static final Locale LOCALE = new Locale("pt", "BR");

    public static String format(Number value) {
        return new DecimalFormat("¤ #,##0.00", DecimalFormatSymbols.getInstance(LOCALE))
                .format(value.doubleValue());
    }

    /**
     * The value is a fraction: 0.105 gives "10,5%".
     */
    public static String formatPercent(Number fraction) {
        return new DecimalFormat("0.##%", DecimalFormatSymbols.getInstance(LOCALE))
                .format(fraction.doubleValue());
    }

    /**
     * Reads the digits as cents, the way MoneyTextWatcher takes them: "R$ 1.234,50" and "123450"
     * both give 1234.5.
     */
    public static double parseMoney(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        double value = new BigDecimal(digits).movePointLeft(2).doubleValue();
        return text.contains("-") ? -value : value;
    }

    /**
     * Returns a fraction: "10", "10%" and "10,5 %" give 0.10 and 0.105.
     */
    public static double parsePercentage(String text) {
        String number = text.replaceAll("[^0-9,.]", "").replace(',', '.');
        if (!number.matches(".*[0-9].*")) {
            return 0;
        }
        double value = new BigDecimal(number).movePointLeft(2).doubleValue();
        return text.contains("-") ? -value : value;
    }

    public static String getCurrencySymbol() {
        return DecimalFormatSymbols.getInstance(LOCALE).getCurrencySymbol();
    }
}
