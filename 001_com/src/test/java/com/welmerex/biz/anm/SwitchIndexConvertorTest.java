/*
 * Encodes interface info into a logical index and decodes it back for each switch family, chosen
 * by the NE type on the info. It then checks the display strings and the hex port-list parsing
 * built on the convertor. Each case pins exact index values, so a change in bit layout shows up
 * here.
 */
package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Interface index <-> interface info of the switch families, as the switch pages show ports. */
public class SwitchIndexConvertorTest {

    /**
     * NE type codes that select a family layout; the codes 1 and 0, used further down, select
     * none.
     */
    private static final int S2800 = 2013;
    private static final int S5800 = 2005;
    private static final int R820 = 2014;
    private static final int OEM = 2015;

    private final SwitchIndexConvertor convertor = new SwitchIndexConvertor();

    /** S2800 layout: an Ethernet port with offsets (the CPU port as it is), a trunk by its number. */
    @Test
    public void s2800EthernetAndTrunkEncodeAndDecodeBack() {
        SwitchInterfaceInfo info = info(S2800, SwitchIndexConvertor.USP_END_ETH);
        info.setUnit(1);
        info.setSlot(1);
        info.setPort(3);
        // 16387 is 0x4003, that is 1<<14 plus 3; decoding it below must restore unit, slot and
        // port.
        assertEquals(16387, convertor.phycalToLogicIndex(info));
        SwitchInterfaceInfo back = convertor.logicIndexToInfo(info(S2800, 0), 16387);
        assertEquals(SwitchIndexConvertor.USP_END_ETH, back.getType());
        assertEquals(1, back.getUnit());
        assertEquals(1, back.getSlot());
        assertEquals(3, back.getPort());
        assertEquals("1/3", convertor.logicIndexToString(back));
        // Index 0 decodes to no interface at all.
        assertNull(convertor.logicIndexToInfo(info(S2800, 0), 0));
        info.setPort(SwitchIndexConvertor.USP_CPU_PORT);
        assertEquals(SwitchIndexConvertor.USP_CPU_PORT, convertor.phycalToLogicIndex(info));

        SwitchInterfaceInfo trunk = info(S2800, SwitchIndexConvertor.USP_END_ETHAGG);
        trunk.setVirtualnum(5);
        long index = convertor.phycalToLogicIndex(trunk);
        // 2<<14 with 4 in the low bits, plus one, gives 32773 for trunk number 5.
        assertEquals((2 << 14 | 4) + 1, index);
        assertEquals("Eth-Trunk5", convertor.logicIndexToString(convertor.logicIndexToInfo(info(S2800, 0), index)));
        // logicToPhyIndex spells the same trunk with a space, unlike the string form above.
        assertEquals("Eth-Trunk 5", convertor.logicToPhyIndex(S2800, (int) index));
    }

    @Test
    public void s5800EthernetKeepsSlotCardPortAndShowsThreeParts() {
        SwitchInterfaceInfo info = info(S5800, SwitchIndexConvertor.USP_END_ETH);
        info.setUnit(1);
        info.setSlot(1);
        info.setCard(0);
        info.setPort(5);
        long index = convertor.phycalToLogicIndex(info);
        // 16384 + 1024 + 5 + 1 = 17414 for unit 1, slot 1, card 0 and port 5.
        assertEquals((1 << 14 | 1 << 10 | 5) + 1, index);
        SwitchInterfaceInfo back = convertor.logicIndexToInfo(info(S5800, 0), index);
        assertEquals(1, back.getUnit());
        assertEquals(1, back.getSlot());
        assertEquals(0, back.getCard());
        assertEquals(5, back.getPort());
        assertEquals("1/0/5", convertor.logicIndexToString(back));
    }

    /** The CPU and internal port codes that the encoders give decode back to those ports, on both layouts. */
    @Test
    public void cpuAndInternalPortCodesDecodeBackToThePort() {
        for (int neType : new int[] {S2800, S5800}) {
            for (long port : new long[] {SwitchIndexConvertor.USP_CPU_PORT, SwitchIndexConvertor.USP_INTERNAL_PORT}) {
                // The special port codes are read as Ethernet ports whose port number is the code
                // itself, on both layouts.
                SwitchInterfaceInfo back = convertor.logicIndexToInfo(info(neType, 0), port);
                assertEquals(SwitchIndexConvertor.USP_END_ETH, back.getType());
                assertEquals(port, back.getPort());
            }
        }
    }

    @Test
    public void r820EthernetHasNoOffsetsAndIsNamedByPort() {
        SwitchInterfaceInfo info = info(R820, SwitchIndexConvertor.R820_PROT_TYPE_ETH_INTF);
        info.setSlot(2);
        info.setPort(3);
        assertEquals(134754304L, convertor.phycalToLogicIndex(info));
        SwitchInterfaceInfo back = convertor.logicIndexToInfo(info(R820, 0), 134754304L);
        assertEquals(2, back.getSlot());
        assertEquals(3, back.getPort());
        // The prefix follows the port: port 3 is named XGE and port 7 is named GE, both under
        // 0/slot.
        assertEquals("XGE0/2/3", convertor.logicIndexToString(back));
        back.setPort(7);
        assertEquals("GE0/2/7", convertor.logicIndexToString(back));
    }

    @Test
    public void unknownFamilyGivesZeroAndOemAndEntityIndexesAreNamed() {
        SwitchInterfaceInfo info = info(1, SwitchIndexConvertor.USP_END_ETH);
        info.setPort(3);
        // NE type 1 matches no family, so encoding yields 0, and a null info also yields 0.
        assertEquals(0, convertor.phycalToLogicIndex(info));
        assertEquals(0, convertor.phycalToLogicIndex(null));
        assertNull(convertor.logicIndexToInfo(info(0, 0), 16387));
        assertEquals("e0/7", convertor.logicIndexToString(convertor.logicIndexToInfo(info(OEM, 0), 7)));
        // Each number of a range list gets the e0/ prefix, while the dashes and commas stay.
        assertEquals("e0/1-e0/3,e0/5", convertor.greentnetPortFormat("1-3,5"));
        // Packs 6 at bit 28, 1 at bit 20 and 2 at bit 12; this reads as Power-2/1 on the S2800
        // layout.
        long power = 6L << 28 | 1 << 20 | 2 << 12;
        assertEquals("Power-2/1", convertor.logicIndexToString(convertor.logicIndexToInfo(info(S2800, 0), power)));
        assertEquals("N/A", convertor.logicIndexToString(null));
    }

    @Test
    public void hexPortListTakesEightDigitsAPortAndSkipsZeros() {
        // Three eight-digit groups plus three leftover digits: 00004003 gives 16387, and neither
        // the zero group nor the short tail gives a port.
        String hex = "00004003" + "00000000" + "00004004" + "000";
        assertEquals(Arrays.asList(16387L, 16388L), SnmObjectAccess.parseHexToList(S2800, hex, convertor));
        assertEquals(Arrays.asList("1/3", "1/4"), SnmObjectAccess.parseHexToListStrings(S2800, hex, convertor));
        // A null hex string gives an empty list, not null.
        assertEquals(Collections.emptyList(), SnmObjectAccess.parseHexToList(S2800, null, convertor));
    }

    /**
     * Sets only the NE type and the interface type; the tests fill in the rest.
     */
    private static SwitchInterfaceInfo info(int neType, long type) {
        SwitchInterfaceInfo info = new SwitchInterfaceInfo();
        info.setNeType(neType);
        info.setType(type);
        return info;
    }
}
