package com.welmerex.interfaces.anm.onu;

public class FaultDetectionParam {
}
