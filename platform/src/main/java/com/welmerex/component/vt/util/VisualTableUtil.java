package com.welmerex.component.vt.util;

public class VisualTableUtil {
}
