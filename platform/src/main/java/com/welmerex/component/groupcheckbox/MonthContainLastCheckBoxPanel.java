package com.welmerex.component.groupcheckbox;

public class MonthContainLastCheckBoxPanel {
}
