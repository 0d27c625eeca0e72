/*
 * Carries the dynamic MAC table learned on one ONU port, addressed by slot, PON, ONU and port
 * numbers after a 32-char reserved block. A query sends only this addressing part. The full form
 * adds two shorts, macNum and number, then number entries of 8 bytes each: a 6-byte MAC and a VLAN
 * short. Char arrays pass through the BaseDataBean helpers, and toString shows the reserved block
 * as a string through getreserved.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EponMacLearningTableOnPort extends BaseDataBean {
    public char[] reserved = new char[32];          // 预留
    public byte   slotNO = 0;   // 槽位号
    public short  ponNo = 0;    // PON号
    public short  onuNo = 0;    // ONU号
    public byte   portNO = 0;   // 端口号
    /**
     * Read and written as is but never used for sizing; only number decides how many entries
     * follow.
     */
    public short  macNum = 0;   // 返回每口的动态MAC个数
    public short  number = 0;   // 返回动态MAC条数
    public EponMacLearningTableOnPortInfo[] infos = null;

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = readCharArray(is, 32);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNo = is.readShort();
        portNO = is.readByte();
        macNum = is.readShort();
        number = is.readShort();
        // Negative counts, from wire values 0x8000 upward, abort with an IOException; zero leaves
        // an empty infos array.
        if (number < 0) {
            throw new IOException("Invalid MAC entry count: " + number);
        }
        infos = new EponMacLearningTableOnPortInfo[number];
        for (int i = 0; i < number; i++) {
            infos[i] = new EponMacLearningTableOnPortInfo();
            infos[i].read(parm, is);
        }
    }

    /**
     * Leaves macNum, number and infos as they were.
     */
    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = readCharArray(is, 32);
        slotNO = is.readByte();
        ponNo = is.readShort();
        onuNo = is.readShort();
        portNO = is.readByte();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        writeCharArray(os, reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNo);
        os.writeByte(portNO);
        os.writeShort(macNum);
        os.writeShort(number);
        if (0 < number) {
            // Entries are written by infos.length, so infos must hold exactly number items; with
            // number 3, the table adds 3 × 8 = 24 bytes.
            for (int i = 0; i < infos.length; i++) {
                infos[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        writeCharArray(os, reserved);
        os.writeByte(slotNO);
        os.writeShort(ponNo);
        os.writeShort(onuNo);
        os.writeByte(portNO);
    }

    @Override
    public String toString() {
        return "EponMacLearningTableOnPort[" + "\n "
                + "reserved = " + getreserved()
                + "\n " + "slotNO = " + slotNO
                + "\n " + "ponNo = " + ponNo
                + "\n " + "onuNo = " + onuNo
                + "\n " + "portNO = " + portNO
                + "\n " + "macNum = " + macNum
                + "\n " + "number = " + number
                + "\n " + "infos = " + Arrays.toString(infos)
                + ']';
    }

    public String getreserved() {
        return charToString(reserved);
    }

    public void setreserved(String str) {
        setCharFromStr(str, reserved, 32);
    }
}
