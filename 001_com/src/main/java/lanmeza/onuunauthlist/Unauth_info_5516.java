/*
 * Holds one fixed-layout record of ONU identity and status fields and converts it to and from a
 * binary stream. read and write walk the same field sequence in the same order: fixed-width char
 * arrays through readCharArray and writeCharArray, raw reserved byte blocks, two BDate timestamps
 * and two big-endian shorts. A change to a field's width or position has to be made in read, write
 * and the matching setter together, or the stream layout shifts for every later field. The getters
 * and setters convert the char arrays to and from String through the inherited charToString and
 * setCharFromStr.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Unauth_info_5516 extends BaseDataBean {

    /**
     * Each char width here is the same count passed to readCharArray in read and to setCharFromStr
     * in the setter, and all three must stay equal.
     */
    public char[] physic = new char[12];
    public char[] vendorID = new char[4];
    public char[] onuEquipmentId = new char[20];//ONU的物理ID
    public byte[] reserved2 = new byte[8];//保留
    public char[] physicPassword = new char[10];
    public char[] softwareVersion = new char[16];
    public char[] snLoid = new char[24];
    public char[] hardwareVersion = new char[16];
    public byte[] reserved4 = new byte[48];//保留
    public char[] snLogicPassword = new char[12];//snLoid的密码
    /**
     * upTime and authTime are filled in place by their own read, so these instances are reused
     * across reads rather than replaced.
     */
    public BaseDataBean.BDate upTime = new BaseDataBean.BDate();

    public byte[] reserved5 = new byte[13];
    public short onuType = 0;
    public short error = 0;
    public BaseDataBean.BDate authTime = new BaseDataBean.BDate();
    public byte[] reserved6 = new byte[21];

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        // readCharArray returns a new array, so each char field is replaced on every read, unlike
        // the two BDate fields.
        physic = readCharArray(in, 12);
        vendorID = readCharArray(in, 4);
        onuEquipmentId = readCharArray(in, 20);
        // Reserved blocks are reallocated before reading, so their sizes after read always match
        // the fixed widths, even if a caller had assigned an array of another size.
        reserved2 = new byte[8];
        in.read(reserved2);
        physicPassword = readCharArray(in, 10);
        softwareVersion = readCharArray(in, 16);
        snLoid = readCharArray(in, 24);
        hardwareVersion = readCharArray(in, 16);
        reserved4 = new byte[48];
        in.read(reserved4);
        snLogicPassword = readCharArray(in, 12);
        upTime.read(parm, in);
        reserved5 = new byte[13];
        in.read(reserved5);
        // onuType and error are signed 16-bit reads, so a wire value above 32767 shows here as
        // negative, and writeShort sends back the same two bytes.
        onuType = in.readShort();
        error = in.readShort();
        authTime.read(parm, in);
        reserved6 = new byte[21];
        in.read(reserved6);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        // Each array is written at its current length, so every char and reserved array must keep
        // the width read expects, or all later fields shift.
        writeCharArray(out, physic);
        writeCharArray(out, vendorID);
        writeCharArray(out, onuEquipmentId);
        out.write(reserved2);
        writeCharArray(out, physicPassword);
        writeCharArray(out, softwareVersion);
        writeCharArray(out, snLoid);
        writeCharArray(out, hardwareVersion);
        out.write(reserved4);
        writeCharArray(out, snLogicPassword);
        upTime.write(parm, out);
        out.write(reserved5);
        out.writeShort(onuType);
        out.writeShort(error);
        authTime.write(parm, out);
        out.write(reserved6);
    }

    @Override
    public String toString() {
        // Char fields print through their getters, so they appear as strings, while the reserved
        // blocks print as byte lists.
        return "Unauth_info_5516[" +
                "\n physic = " + getphysic() +
                "\n vendorID = " + getvendorID() +
                "\n onuEquipmentId = " + getonuEquipmentId() +
                "\n reserved2 = " + Arrays.toString(reserved2) +
                "\n physicPassword = " + getphysicPassword() +
                "\n softwareVersion = " + getsoftwareVersion() +
                "\n snLoid = " + getsnLoid() +
                "\n hardwareVersion = " + gethardwareVersion() +
                "\n reserved4 = " + Arrays.toString(reserved4) +
                "\n snLogicPassword = " + getsnLogicPassword() +
                "\n upTime = " + upTime +
                "\n reserved5 = " + Arrays.toString(reserved5) +
                "\n onuType = " + onuType +
                "\n error = " + error +
                "\n authTime = " + authTime +
                "\n reserved6 = " + Arrays.toString(reserved6) +
                "]";
    }

    public String getphysic() {
        return charToString(physic);
    }

    /**
     * The result is not assigned, so the string goes into the existing physic array with the width
     * of 12 used in read.
     */
    public void setphysic(String physic) {
        setCharFromStr(physic, this.physic, 12);
    }

    public String getvendorID() {
        return charToString(vendorID);
    }

    public void setvendorID(String vendorID) {
        setCharFromStr(vendorID, this.vendorID, 4);
    }

    public String getonuEquipmentId() {
        return charToString(onuEquipmentId);
    }

    public void setonuEquipmentId(String onuEquipmentId) {
        setCharFromStr(onuEquipmentId, this.onuEquipmentId, 20);
    }

    public String getphysicPassword() {
        return charToString(physicPassword);
    }

    public void setphysicPassword(String physicPassword) {
        setCharFromStr(physicPassword, this.physicPassword, 10);
    }

    public String getsoftwareVersion() {
        return charToString(softwareVersion);
    }

    public void setsoftwareVersion(String softwareVersion) {
        setCharFromStr(softwareVersion, this.softwareVersion, 16);
    }

    public String getsnLoid() {
        return charToString(snLoid);
    }

    public void setsnLoid(String snLoid) {
        setCharFromStr(snLoid, this.snLoid, 24);
    }

    public String gethardwareVersion() {
        return charToString(hardwareVersion);
    }

    public void sethardwareVersion(String hardwareVersion) {
        setCharFromStr(hardwareVersion, this.hardwareVersion, 16);
    }

    public String getsnLogicPassword() {
        return charToString(snLogicPassword);
    }

    public void setsnLogicPassword(String snLogicPassword) {
        setCharFromStr(snLogicPassword, this.snLogicPassword, 12);
    }
}
