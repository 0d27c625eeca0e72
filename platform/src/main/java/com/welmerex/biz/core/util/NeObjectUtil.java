package com.welmerex.biz.core.util;

public class NeObjectUtil {
}
