/*
 * Describes one E1 mapping entry as three signed bytes, 3 bytes per entry in this order: the
 * ONU-end E1 number, the TDM card slot and the card-side E1 number. E1ServiceData_5116 reads and
 * writes these back to back after its count.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class E1ServicePort_5116 extends BaseDataBean {
    /**
     * readByte is signed, so numbers above 127 read back as negative.
     */
    public byte onuEndE1NO = 0;    // E1号
    public byte tdmCardSlotNO = 0; // TDM板卡号
    public byte localeEndE1NO = 0; // 板卡 E1 号

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        onuEndE1NO = is.readByte();
        tdmCardSlotNO = is.readByte();
        localeEndE1NO = is.readByte();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(onuEndE1NO);
        os.writeByte(tdmCardSlotNO);
        os.writeByte(localeEndE1NO);
    }

    @Override
    public String toString() {
        return "E1ServicePort_5116[" + "\n "
                + "onuEndE1NO = " + onuEndE1NO
                + "\n " + "tdmCardSlotNO = " + tdmCardSlotNO
                + "\n " + "localeEndE1NO = " + localeEndE1NO
                + ']';
    }
}
