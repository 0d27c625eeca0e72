/*
 * Extends the CATV port enable record with a 16-bit RF output offset and a trailing 64-byte
 * reserved block. The full form is reserved 32, slot 1, PON 2, ONU 2, enable 1, offset 2 and
 * reserved 64, giving 104 bytes. The query form stops after the ONU number at 37 bytes. Writes
 * follow the same order as reads, and isEnable and setEnable turn bEnable into a boolean.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CATVServiceData_5516_V4 extends BaseDataBean {
    public byte[] reserved = new byte[32]; // 预留	 char	 char reserved[32];
    public byte slotNO = 0; // 槽位号(子地址)，CATV板卡
    public short ponNo = 0; // PON号
    public short onuNO = 0; // ONU号
    public byte bEnable = 0; // CATV端口使能	 使能或去使能，默认值：去使能
    /**
     * Read and written as a signed big-endian short, so its range is -32768 to 32767.
     */
    public short rfOutputOffset = 0;// 射频输出偏移
    public byte[] reserved2 = new byte[64]; // 预留	char	char reserved[64];

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNO = is.readShort();
        bEnable = is.readByte();
        rfOutputOffset = is.readShort();
        reserved2 = new byte[64];
        is.read(reserved2);
    }

    /**
     * The query read leaves bEnable, rfOutputOffset and reserved2 at whatever they held before.
     */
    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNO = is.readShort();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNO);
        os.writeByte(bEnable);
        os.writeShort(rfOutputOffset);
        // reserved2 is written at its current length, so it must hold 64 bytes for the record to
        // be 104 bytes long.
        os.write(reserved2);
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNO);
    }

    @Override
    public String toString() {
        return "CATVServiceData_5516_V4[" + "\n "
                + "reserved = " + Arrays.toString(reserved)
                + "\n " + "slotNO = " + slotNO
                + "\n " + "ponNo = " + ponNo
                + "\n " + "onuNO = " + onuNO
                + "\n " + "bEnable = " + bEnable
                + "\n " + "rfOutputOffset = " + rfOutputOffset
                + "\n " + "reserved2 = " + Arrays.toString(reserved2)
                + ']';
    }



    public boolean isEnable() {
        return bEnable != 0;
    }

    public void setEnable(boolean bVal) {
        this.bEnable = bVal ? (byte) 1 : (byte) 0;
    }
}
