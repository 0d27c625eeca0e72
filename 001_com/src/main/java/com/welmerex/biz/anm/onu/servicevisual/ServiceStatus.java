/*
 * Three device states: online, offline or unknown.
 */
package com.welmerex.biz.anm.onu.servicevisual;

/**
 * 设备状态，离线，在线，未知
 */
public enum ServiceStatus {
    
    ONLINE,
    OFFLINE,
    UNKNOWN;
}
