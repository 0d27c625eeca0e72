package com.welmerex.component.abstractcomponent;

public class TableUtil {
}
