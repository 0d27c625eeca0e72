package com.welmerex.interfaces.anm.subscriber;

public interface IPonPmProfileBindNeCallBack {
}
