package com.welmerex.component.groupcheckbox;

public class MonthContainLastCheckBoxDialog {
}
