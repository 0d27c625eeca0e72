package com.welmerex.common.data.tracert;

/**
 * The parameters of a tracert from an ONU: the ONU (NE, slot, PON, ONU number), the target, and
 * the ICMP VLAN, packet count, packet size and timeout in milliseconds (-1: the device default).
 */
public class TracertOntParamBean {

    public int iSystemId;
    public short slotNo;
    public short ponNo;
    public short onuNo;
    public char[] pingstr;
    public short icmpVlan = -1;
    public int iIcmpNum = -1;
    public short icmpSize = -1;
    public int iTimeOut = -1;
}
