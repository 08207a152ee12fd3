/*
 * Formats epoch milliseconds as day/month/year and a 12-hour time with no AM/PM marker, so 14:05
 * shows as 02:05. If formatting throws, the result is an empty string.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateFormatter {

    public static String formatDateTime(long time) {
        String dateTime = "";
        try {
            @SuppressLint("SimpleDateFormat")
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy   hh:mm ");
             dateTime = dateFormat.format(time);
        } catch (Exception e) {
            e.getMessage();
        }
        return dateTime;
    }
}
