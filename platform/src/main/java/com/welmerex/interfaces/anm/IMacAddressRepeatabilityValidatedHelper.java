package com.welmerex.interfaces.anm;

public class IMacAddressRepeatabilityValidatedHelper {
}
