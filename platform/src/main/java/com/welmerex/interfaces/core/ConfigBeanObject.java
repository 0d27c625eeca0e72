package com.welmerex.interfaces.core;

public class ConfigBeanObject {
}
