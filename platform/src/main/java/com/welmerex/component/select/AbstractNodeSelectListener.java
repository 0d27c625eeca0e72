package com.welmerex.component.select;

public class AbstractNodeSelectListener {
}
