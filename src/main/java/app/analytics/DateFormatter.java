package app.analytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the SQLite sales_date text ("yyyy/MM/dd") and writes dates as day, month and year joined by
 * a separator.
 */
public class DateFormatter {

    public static Date parse(String text) throws ParseException {
        return new SimpleDateFormat("yyyy/MM/dd").parse(text);
    }

    /**
     * format(date, "/") gives, for example, "18/12/2026".
     */
    public static String format(Date date, String separator) {
        return new SimpleDateFormat("dd" + separator + "MM" + separator + "yyyy").format(date);
    }
}
