package com.welmerex.interfaces.anm.subscriber;

public interface IPonPmProfileListener {
}
