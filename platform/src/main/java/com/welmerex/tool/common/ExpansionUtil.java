package com.welmerex.tool.common;

public class ExpansionUtil {
}
