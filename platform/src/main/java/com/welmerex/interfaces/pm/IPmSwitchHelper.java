package com.welmerex.interfaces.pm;

public class IPmSwitchHelper {
}
