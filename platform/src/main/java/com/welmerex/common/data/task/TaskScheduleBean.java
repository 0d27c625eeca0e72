/*
 * Describes a schedule as independent fields; nothing here decides which of time points, interval
 * or period applies, or checks that the arrays fit the period type. Every array is stored and
 * returned as the same reference, so changing an array passed to a setter or got from a getter
 * changes the bean.
 */
package com.welmerex.common.data.task;

import com.welmerex.interfaces.core.PeriodType;

/**
 * When a task runs: fixed time points ("now" runs it at once), an interval in seconds, or a
 * period with the months, days, hours, minutes and seconds it fires at.
 */
public class TaskScheduleBean {

    /**
     * The strings are not parsed here; fields left unset stay null for the arrays and 0 for the
     * interval.
     */
    private String[] timePoints;
    private int timeIntervalInSeconds;
    private PeriodType periodType;
    private int[] months;
    private int[] daysOfMonth;
    /**
     * Days of month and days of week are both kept; no check stops both being set at once.
     */
    private int[] daysOfWeek;
    private int[] hours;
    private int[] minutes;
    private int[] seconds;

    public String[] getTimePoints() {
        // Returns the stored array itself, not a copy.
        return timePoints;
    }

    public void setTimePoints(String[] timePoints) {
        this.timePoints = timePoints;
    }

    public int getTimeIntervalInSeconds() {
        return timeIntervalInSeconds;
    }

    public void setTimeIntervalInSeconds(int timeIntervalInSeconds) {
        this.timeIntervalInSeconds = timeIntervalInSeconds;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public void setPeriodType(PeriodType periodType) {
        this.periodType = periodType;
    }

    public int[] getMonths() {
        return months;
    }

    public void setMonths(int[] months) {
        this.months = months;
    }

    public int[] getDaysOfMonth() {
        return daysOfMonth;
    }

    public void setDaysOfMonth(int[] daysOfMonth) {
        this.daysOfMonth = daysOfMonth;
    }

    public int[] getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(int[] daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public int[] getHours() {
        return hours;
    }

    public void setHours(int[] hours) {
        this.hours = hours;
    }

    public int[] getMinutes() {
        return minutes;
    }

    public void setMinutes(int[] minutes) {
        this.minutes = minutes;
    }

    public int[] getSeconds() {
        return seconds;
    }

    public void setSeconds(int[] seconds) {
        this.seconds = seconds;
    }
}
