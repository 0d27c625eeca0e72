package com.welmerex.interfaces.anm;

public class IMacAddressPageBizHelper {
}
