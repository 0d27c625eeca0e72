package com.welmerex.biz.anm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The unicast checks that the encapsulation and address pages rest on. */
public class BizAnmUtilTest {

    @Test
    public void ipv4UnicastIsClassAToCWithoutNetworkAndBroadcastEdges() {
        for (String ip : new String[] {"1.0.0.1", "127.255.255.254", "128.0.0.1", "191.255.255.254",
                "192.0.0.1", "223.255.255.254", "10.20.30.40"}) {
            assertTrue(ip, BizAnmUtil.isUnicastIPv4(ip));
        }
        for (String ip : new String[] {"0.0.0.0", "1.0.0.0", "127.255.255.255", "128.0.0.0", "191.255.255.255",
                "192.0.0.0", "223.255.255.255", "224.0.0.1", "255.255.255.255"}) {
            assertFalse(ip, BizAnmUtil.isUnicastIPv4(ip));
        }
    }

    @Test
    public void generalIpReadsTheTypeTagAndIgnoresTheMask() {
        assertTrue(BizAnmUtil.isUnicastGeneralIP("ipv4;10.1.1.1/24"));
        assertTrue(BizAnmUtil.isUnicastGeneralIP("IPv4;192.168.0.1"));
        assertFalse(BizAnmUtil.isUnicastGeneralIP("ipv4;224.0.0.5/32"));
        assertFalse(BizAnmUtil.isUnicastGeneralIP(null));
        assertFalse(BizAnmUtil.isUnicastGeneralIP("  "));
        assertFalse(BizAnmUtil.isUnicastGeneralIP("mac;10.1.1.1"));
    }

    @Test
    public void ipv6UnicastIsGlobalLinkLocalOrEmbeddedIpv4() {
        assertTrue(BizAnmUtil.isUnicastGeneralIP("ipv6;2001:db8::1/64"));
        assertTrue(BizAnmUtil.isUnicastGeneralIP("ipv6;fe80::1"));
        assertTrue(BizAnmUtil.isUnicastGeneralIP("ipv6;::a01:101"));
        assertFalse(BizAnmUtil.isUnicastGeneralIP("ipv6;ff02::1"));
        assertFalse(BizAnmUtil.isUnicastGeneralIP("ipv6;::"));
    }
}
