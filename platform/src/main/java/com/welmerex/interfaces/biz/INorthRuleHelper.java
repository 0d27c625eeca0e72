package com.welmerex.interfaces.biz;

public class INorthRuleHelper {
}
