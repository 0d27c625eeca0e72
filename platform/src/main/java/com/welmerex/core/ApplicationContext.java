package com.welmerex.core;

public class ApplicationContext {
}
