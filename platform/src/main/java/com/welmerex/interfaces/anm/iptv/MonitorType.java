/*
 * Kinds of quality monitoring; NULL is a real constant, not a null reference.
 */
package com.welmerex.interfaces.anm.iptv;

public enum MonitorType {
    NULL, VMOS, RTP;
}
