package com.welmerex.interfaces;

public class IVoltHelper {
}
