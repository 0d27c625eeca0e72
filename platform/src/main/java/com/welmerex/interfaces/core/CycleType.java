package com.welmerex.interfaces.core;

public class CycleType {
}
