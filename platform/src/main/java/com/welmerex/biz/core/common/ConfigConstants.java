package com.welmerex.biz.core.common;

public class ConfigConstants {
}
