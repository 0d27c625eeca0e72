/*
 * Checks two parts of the same utility: the record of the last send kept per NE and per command,
 * and the unicast tests on IPv4 and on typed general addresses. Each part compares fixed inputs
 * against expected results.
 */
package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.interfaces.anm.biz.CommandInfo;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/** The unicast checks of the address pages, and the last-sent record of the reset and switch commands. */
public class BizAnmUtilTest {

    /** One record per NE and command: a newer send replaces the older one, and it outlives the call. */
    @Test
    public void lastSentCommandIsKeptPerNeAndCommand() throws IOException {
        // Points user.home at a fresh temporary directory before any record is added, so whatever
        // the utility keeps under the home directory starts empty for this run.
        System.setProperty("user.home", Files.createTempDirectory("anm-home").toString());
        BizAnmUtil.addCommandInfo(command(7, 0x21, 1000L));
        BizAnmUtil.addCommandInfo(command(7, 0x22, 2000L));
        // Same NE and code as the first send with a later time, so the lookup below must return
        // 3000, not 1000.
        BizAnmUtil.addCommandInfo(command(7, 0x21, 3000L));
        CommandInfo last = BizAnmUtil.getCommandInfo(7, 0x21);
        assertNotNull("the sent command was not kept", last);
        assertEquals(3000L, last.getLastSendTime());
        assertEquals(2000L, BizAnmUtil.getCommandInfo(7, 0x22).getLastSendTime());
        // The same command code on another NE finds nothing, so records are keyed by both NE id
        // and code.
        assertNull(BizAnmUtil.getCommandInfo(8, 0x21));
    }

    private static CommandInfo command(int neId, int cmdCode, long time) {
        CommandInfo info = new CommandInfo();
        info.setNeId(neId);
        info.setCmdCode(cmdCode);
        info.setLastSendTime(time);
        return info;
    }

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
        // The tag before the semicolon is matched without regard to case, and a trailing /24 mask
        // does not change the result.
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
