package com.welmerex.cm.common;

public class CmUtil {
}
