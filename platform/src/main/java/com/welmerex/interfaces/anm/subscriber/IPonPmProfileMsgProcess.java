package com.welmerex.interfaces.anm.subscriber;

public class IPonPmProfileMsgProcess {
}
