/*
 * Writes public config records into byte arrays through their write methods and checks the size
 * and key bytes of the device layout. Each record is then read back through the matching reader.
 * Several records have more than one form (full, query, delete) with different lengths, and each
 * test pairs a writer with the reader of the same form. The first argument of every read and write
 * is passed as null.
 */
package lanmeza.publicconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import lanmeza.onuport.LANPortServiceProfile;
import lanmeza.onuport.LANPortServiceProfileVce;

import org.junit.Test;

/** Public config payloads in the device layout: written, then read back. */
public class PublicConfigPayloadTest {

    /**
     * The OLT MAC address list: 34-byte header, then 20 bytes an entry; a negative count is refused, and the query
     * form carries only the 32-byte header.
     */
    @Test
    public void macListIsWrittenInTheDeviceLayoutAndReadBackOrRefused() throws IOException {
        OltMacList list = new OltMacList();
        list.item = 2;
        list.OltMacAddressItems = new OltMacAddress[] {entry(1, 2, 100), entry(3, 0, 4094)};
        // Only the first entry gets a MAC; the second keeps its default.
        list.OltMacAddressItems[0].macAddr = new char[] {0x00, 0x1a, 0x2b, 0x3c, 0x4d, 0xee};
        byte[] bytes = write(list);
        assertEquals(34 + 2 * 20, bytes.length);
        // The count is a big-endian short at bytes 32 and 33, so its low byte 2 sits at byte 33.
        assertEquals(2, bytes[33]);

        OltMacList back = new OltMacList();
        back.read(null, in(bytes));
        assertEquals(2, back.item);
        assertEquals(2, back.OltMacAddressItems[0].pon);
        assertEquals(3, back.OltMacAddressItems[1].slot);
        assertEquals(4094, back.OltMacAddressItems[1].vlanId);
        assertArrayEquals(list.OltMacAddressItems[0].macAddr, back.OltMacAddressItems[0].macAddr);
        // Writing the read-back list again reproduces the original bytes exactly.
        assertArrayEquals(bytes, write(back));

        byte[] bad = new byte[34];
        bad[32] = (byte) 0xFF;
        // FF FF read as a signed short is -1, which read must refuse with an IOException.
        bad[33] = (byte) 0xFF;
        try {
            new OltMacList().read(null, in(bad));
            fail("a negative count must be refused");
        } catch (IOException expected) {
        }
        OltMacList query = new OltMacList();
        query.item = 5;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        query.writeForQuery(null, new DataOutputStream(out));
        assertEquals(32, out.size());
        query.readForQuery(null, in(new byte[32]));
        // Reading 32 zero bytes leaves item at 5, so the query form does not carry the count.
        assertEquals(5, query.item);
    }

    /** SNMP settings: four shorts, then text fields of 32, 32, 100 and 100 bytes (GBK, zero padded). */
    @Test
    public void snmpTextFieldsKeepTheirFixedWidthsAndText() throws IOException {
        SnmpConfig config = new SnmpConfig();
        config.item = 1;
        config.setname("public-community-name-longer-than-32");
        config.settrapname("trap");
        config.setlocation("\u673a\u623fA-3");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        config.write(null, new DataOutputStream(out));
        // The four shorts take 8 bytes and the text fields add 264, giving 272 in all whatever the
        // text lengths.
        assertEquals(8 + 32 + 32 + 100 + 100, out.size());

        SnmpConfig back = new SnmpConfig();
        back.read(null, in(out.toByteArray()));
        assertEquals(1, back.item);
        // The 36-character name is cut to its first 32 bytes.
        assertEquals("public-community-name-longer-tha", back.getname());
        assertEquals("trap", back.gettrapname());
        // A field that was never set reads back as the empty string.
        assertEquals("", back.gettel());
        // Two characters of two bytes each in GBK, plus A-3, fit the 100-byte field and come back
        // unchanged.
        assertEquals("\u673a\u623fA-3", back.getlocation());
    }

    /** Call-in simulation start (AN5006): a query of two ports, each in its 86-byte query form, is read back whole. */
    @Test
    public void callInStartQueryIsReadBackInItsQueryForm() throws IOException {
        CallInStartForAN5006 start = new CallInStartForAN5006();
        start.item = 2;
        start.callInStartItems = new CallInStartItemForAN5006[] {new CallInStartItemForAN5006(), new CallInStartItemForAN5006()};
        // Only the second port number is set, so the test also sees that the items keep their
        // order.
        start.callInStartItems[1].portNo = 7;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        start.writeForQuery(null, new DataOutputStream(out));
        // 36 header bytes plus two 86-byte items make 208.
        assertEquals(36 + 2 * 86, out.size());

        CallInStartForAN5006 back = new CallInStartForAN5006();
        back.readForQuery(null, in(out.toByteArray()));
        assertEquals(2, back.callInStartItems.length);
        assertEquals(7, back.callInStartItems[1].portNo);
    }

    /** LAN port service profiles: a delete of two profiles carries each as its 4-byte index, and is read back so. */
    @Test
    public void lanPortServiceProfileDeleteIsReadBackInItsDeleteForm() throws IOException {
        LANPortServiceProfileVce delete = new LANPortServiceProfileVce();
        delete.item = 2;
        delete.profiles = new LANPortServiceProfile[] {new LANPortServiceProfile(), new LANPortServiceProfile()};
        delete.profiles[0].profileIndex = 3;
        delete.profiles[1].profileIndex = 9;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        delete.writeForDelete(null, new DataOutputStream(out));
        // 36 header bytes plus two 4-byte indexes make 44.
        assertEquals(36 + 2 * 4, out.size());

        LANPortServiceProfileVce back = new LANPortServiceProfileVce();
        back.readForDelete(null, in(out.toByteArray()));
        assertEquals(3, back.profiles[0].profileIndex);
        assertEquals(9, back.profiles[1].profileIndex);
    }

    private static OltMacAddress entry(int slot, int pon, int vlan) {
        OltMacAddress a = new OltMacAddress();
        // Each int is narrowed to a short; the values used here fit.
        a.slot = (short) slot;
        a.pon = (short) pon;
        a.vlanId = (short) vlan;
        return a;
    }

    private static byte[] write(OltMacList list) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        list.write(null, new DataOutputStream(out));
        return out.toByteArray();
    }

    /**
     * Wraps the bytes for the read methods, which take a DataInputStream.
     */
    private static DataInputStream in(byte[] bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }
}
