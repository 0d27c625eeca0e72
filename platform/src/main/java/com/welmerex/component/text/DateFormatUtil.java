package com.welmerex.component.text;

public class DateFormatUtil {
}
