package com.welmerex.interfaces.anm.bizextra;

public class V5NGNUplinkPhoneNumberData {
}
