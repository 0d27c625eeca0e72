/*
 * Round-trips rule field text through its byte form for several field types. Each call takes the
 * field type, the value length, and the text or the bytes.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.interfaces.bean.NameValue;

import java.nio.ByteBuffer;

import org.junit.Test;

/** ONU port rule values: the text of a rule field to its device bytes and back. */
public class RuleHandleUtilTest {

    @Test
    public void fixedFieldsAreSixBytesLeftAlignedAndReadBack() {
        byte[] mac = RuleHandleUtil.convertRuleStrToValue(0, 6, "00-1A-2B-3C-4D-EE");
        assertArrayEquals(new byte[] {0x00, 0x1a, 0x2b, 0x3c, 0x4d, (byte) 0xee}, mac);
        // The read-back text is upper-cased before comparing, so the test does not fix the case of
        // the hex digits.
        assertEquals("00-1A-2B-3C-4D-EE", RuleHandleUtil.convertRuleValueToStr(0, 6, mac).toUpperCase());

        byte[] ip = RuleHandleUtil.convertRuleStrToValue(2, 4, "10.1.2.3");
        // The four address bytes come first, then zeros up to six.
        assertArrayEquals(new byte[] {10, 1, 2, 3, 0, 0}, ip);
        assertEquals("10.1.2.3", RuleHandleUtil.convertRuleValueToStr(2, 4, ip));

        byte[] vlan = RuleHandleUtil.convertRuleStrToValue(4, 2, " 4094 ");
        // Surrounding spaces are dropped, and 4094 is stored as 0x0FFE, high byte first.
        assertArrayEquals(new byte[] {0x0f, (byte) 0xfe, 0, 0, 0, 0}, vlan);
        assertEquals("4094", RuleHandleUtil.convertRuleValueToStr(4, 2, vlan));
        // A length of 7 gives an empty array rather than six bytes.
        assertEquals(0, RuleHandleUtil.convertRuleStrToValue(4, 7, "1").length);
    }

    @Test
    public void ipVersionFieldShowsItsChoice() {
        byte[] v6 = RuleHandleUtil.convertRuleStrToValue(15, 2, "1");
        assertEquals("v6", RuleHandleUtil.convertRuleValueToStr(15, 2, v6));
        assertEquals("1", ((NameValue) RuleHandleUtil.convertRuleValueToTabelObject(15, 2, v6)).value);
        // A value with no named choice is shown as the bare number.
        assertEquals("7", RuleHandleUtil.convertRuleValueToStr(15, 2, RuleHandleUtil.convertRuleStrToValue(15, 2, "7")));
    }

    /** A general address (with its version) travels as given, not padded to six bytes: IPv6, a type word 2, 28 bytes. */
    @Test
    public void generalAddressKeepsItsVersionAndReadsBack() {
        byte[] v6 = RuleHandleUtil.convertRuleStrToValue(12, 28, RuleHandleUtil.DEFAULT_GENERAL_IPV6);
        assertEquals(28, v6.length);
        // The first four bytes, read as a big-endian int, hold 2.
        assertEquals(2, ByteBuffer.wrap(v6).getInt());
        String text = RuleHandleUtil.convertRuleValueToStr(12, 28, v6);
        assertTrue(text, text.startsWith("IPv6;"));
        // Parsing the shown text gives back the same 28 bytes.
        assertArrayEquals(v6, RuleHandleUtil.convertRuleStrToValue(12, 28, text));
    }
}
