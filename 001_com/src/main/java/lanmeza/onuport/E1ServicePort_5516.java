/*
 * Encodes one 70-byte E1 mapping entry: five big-endian shorts for the ONU-end E1, TDM slot, card
 * E1 and the remote and local jitter buffers, then 60 reserved bytes. E1ServiceData_5516 reads and
 * writes a run of these after its count, so each entry must stay 70 bytes for later entries to
 * line up.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class E1ServicePort_5516 extends BaseDataBean {
    public short onuEndE1NO = 0;       // E1号
    public short tdmCardSlotNO = 0;    // TDM板卡号
    public short localeEndE1NO = 0;    // 板卡E1号
    /**
     * Per the unit noted beside it, the default of 32 means 32 × 125 µs = 4000 µs, that is 4 ms.
     */
    public short remoteJitterBuffer = 32;  // 对端Jittering Buffer时间   N×125us
    public short localeJitterBuffer = 32;  // 本端Jittering Buffer时间   N×125us
    public byte[] reserved2 = new byte[60];

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        onuEndE1NO = is.readShort();
        tdmCardSlotNO = is.readShort();
        localeEndE1NO = is.readShort();
        remoteJitterBuffer = is.readShort();
        localeJitterBuffer = is.readShort();
        reserved2 = new byte[60];
        is.read(reserved2);
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeShort(onuEndE1NO);
        os.writeShort(tdmCardSlotNO);
        os.writeShort(localeEndE1NO);
        os.writeShort(remoteJitterBuffer);
        os.writeShort(localeJitterBuffer);
        // reserved2 goes out at its current length; any length other than 60 shifts every
        // following entry.
        os.write(reserved2);
    }

    @Override
    public String toString() {
        return "E1ServicePort_5516[" + "\n "
                + "onuEndE1NO = " + onuEndE1NO
                + "\n " + "tdmCardSlotNO = " + tdmCardSlotNO
                + "\n " + "localeEndE1NO = " + localeEndE1NO
                + "\n " + "remoteJitterBuffer = " + remoteJitterBuffer
                + "\n " + "localeJitterBuffer = " + localeJitterBuffer
                + "\n " + "reserved2 = " + Arrays.toString(reserved2)
                + ']';
    }
}
