package com.welmerex.component.text;

import com.welmerex.interfaces.bean.biz.FieldStyle;

/**
 * The date patterns of the field styles.
 */
public class DateFormatUtil {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** A time of day: the pattern of a time cell whose model is of type 2. */
    public static final String TIME = "HH:mm:ss";

    /** The pattern that a field of the style shows its date in. */
    public static String getFormatStr(FieldStyle style) {
        return DATE_TIME;
    }
}
