/*
 * Enables or disables CATV on one ONU of a slot, encoded as three single bytes: slot, ONU and
 * enable. The query form drops the enable byte and carries only slot and ONU, and isEnable and
 * setEnable map bEnable to and from a boolean.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CATVServiceData_5116 extends BaseDataBean {
    public byte slotNO = 0; // 板卡号	 输入参数，CATV 板卡
    public short onuNO = 0; // ONU 号	 输入参数
    public byte bEnable = 0; // 使能(0:DISABLE ; 1:ENABLE)	 默认：DISABLE

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        // The ONU number is read unsigned, so it spans 0 to 255; a wire byte 0xC8 gives 200 here,
        // where readByte would give -56.
        onuNO = (short) is.readUnsignedByte();
        bEnable = is.readByte();
    }

    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        onuNO = (short) is.readUnsignedByte();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        // writeByte keeps only the low 8 bits, so onuNO must stay within 0 to 255 to read back
        // unchanged.
        os.writeByte(onuNO);
        os.writeByte(bEnable);
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        os.writeByte(onuNO);
    }

    @Override
    public String toString() {
        return "CATVServiceData_5116[" + "\n "
                + "slotNO = " + slotNO
                + "\n " + "onuNO = " + onuNO
                + "\n " + "bEnable = " + bEnable
                + ']';
    }



    public boolean isEnable() {
        // Any nonzero byte counts as enabled, not only 1.
        return bEnable != 0;
    }

    public void setEnable(boolean bVal) {
        this.bEnable = bVal ? (byte) 1 : (byte) 0;
    }
}
