package com.welmerex.component.text;

public class DateTextField {
}
