/*
 * Sets CATV port enable for one ONU addressed by slot, PON and ONU number, behind a 32-byte
 * reserved block. The full form is 38 bytes: reserved 32, slot 1, PON 2, ONU 2 and enable 1. The
 * query form is the same minus the trailing enable byte, 37 bytes. Both read paths allocate a
 * fresh reserved array before filling it.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CATVServiceData_5516 extends BaseDataBean {
    public byte[] reserved = new byte[32]; // 预留	 char	 char reserved[32];
    public byte slotNO = 0; // 槽位号(子地址)，CATV板卡
    public short ponNo = 0; // PON号
    public short onuNO = 0; // ONU号
    public byte bEnable = 0; // CATV端口使能	 使能或去使能，默认值：去使能

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        // readFully blocks until all 32 bytes arrive and throws EOFException if the stream ends
        // first.
        is.readFully(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNO = is.readShort();
        bEnable = is.readByte();
    }

    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.readFully(reserved);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNO = is.readShort();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        // The reserved array is written at its current length, so it must stay 32 bytes for the
        // following fields to sit at their expected offsets.
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNO);
        os.writeByte(bEnable);
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNO);
    }

    @Override
    public String toString() {
        return "CATVServiceData_5516[" + "\n "
                + "reserved = " + Arrays.toString(reserved)
                + "\n " + "slotNO = " + slotNO
                + "\n " + "ponNo = " + ponNo
                + "\n " + "onuNO = " + onuNO
                + "\n " + "bEnable = " + bEnable
                + ']';
    }



    public boolean isEnable() {
        // Any nonzero byte reads as enabled.
        return bEnable != 0;
    }

    public void setEnable(boolean bVal) {
        this.bEnable = bVal ? (byte) 1 : (byte) 0;
    }
}
