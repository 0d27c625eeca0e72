package com.welmerex.interfaces.anm.expansiontool;

public interface CheckRealTimeResultBean {
}
