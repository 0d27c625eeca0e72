package com.welmerex.component.groupcheckbox;

public class WeekDayCheckBoxPanel {
}
