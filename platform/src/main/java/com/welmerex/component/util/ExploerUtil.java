package com.welmerex.component.util;

public class ExploerUtil {
}
