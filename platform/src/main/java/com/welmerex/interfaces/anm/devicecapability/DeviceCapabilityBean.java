package com.welmerex.interfaces.anm.devicecapability;

public class DeviceCapabilityBean {
}
