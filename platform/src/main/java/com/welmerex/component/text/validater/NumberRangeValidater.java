package com.welmerex.component.text.validater;

public class NumberRangeValidater {
}
