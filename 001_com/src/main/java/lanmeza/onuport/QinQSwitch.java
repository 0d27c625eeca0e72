/*
 * Carries a single on/off flag as one byte, with boolean accessors over the raw byte.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class QinQSwitch extends BaseDataBean {
	
		public static int cmdCode = 229;
		
		public byte bSwitch = 0;	/** 是否透传 */

	public QinQSwitch() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.bSwitch = is.readByte();
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeByte(this.bSwitch);
    }

    @Override
    public String toString() {
        return "QinQSwitch["
            + "\n bSwitch = " + this.bSwitch
            + "]";
    }

	/**
	 * Any nonzero byte read from the stream counts as on, while setSwitch stores only 1 or 0, so a
	 * read value of 2 becomes 1 after setSwitch(true) and a write.
	 */
	public boolean isSwitch() {
		return this.bSwitch!=0;
	}
	public void setSwitch(boolean bVal) {
		this.bSwitch = (byte)(bVal?1:0);
	}
}
