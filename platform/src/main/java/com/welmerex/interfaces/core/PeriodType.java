package com.welmerex.interfaces.core;

/** The period of a periodic task. */
public enum PeriodType {
    WEEK, MONTH, SEASON, HALF_YEAR, YEAR
}
