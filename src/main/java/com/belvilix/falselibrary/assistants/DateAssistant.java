/*
 * Formats the present moment in the default time zone and locale; without a pattern it gives
 * yyyy-MM-dd HH:mm:ss.
 */
package com.belvilix.falselibrary.assistants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateAssistant {

    public static String currentDateTime() {
        return currentDateTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String currentDateTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
