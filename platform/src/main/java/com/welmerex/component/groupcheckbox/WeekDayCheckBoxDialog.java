package com.welmerex.component.groupcheckbox;

public class WeekDayCheckBoxDialog {
}
