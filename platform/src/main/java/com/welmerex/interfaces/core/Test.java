package com.welmerex.interfaces.core;

public class Test {
}
