/*
 * Holds one PVC's index and enable flag as a fixed 35-byte entry: a 2-byte index, a 1-byte flag
 * and 32 reserved bytes, in the same order for read and write.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PVCEnalleBean extends BaseDataBean {
	

	/**PVC的ID*/
	public short pvcIndex = 0;
	
	/**PVC是否使能*/
	public byte bPVCEnable = 0;
	
	/** --- 保留--- */
	public byte [] reserved3 = new byte[32];
	
	
	@Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
    	this.pvcIndex        = dis.readShort();
    	this.bPVCEnable      = dis.readByte();
    	
    	reserved3 = new byte[32];
		dis.read(reserved3);
	}
	
	@Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
    	dos.writeShort(pvcIndex);
    	dos.writeByte(bPVCEnable);
    	dos.write(reserved3);
	}
	
	@Override
    public String toString() {
        return "PVCEnalleBean[\n" +
				" pvcIndex = " + pvcIndex + "\n" +
				" bPVCEnable = " + bPVCEnable + "\n" +
				" reserved3 = " + Arrays.toString(reserved3) + "]";
    }

	/**
	 * Any nonzero byte reads as enabled, while the setter only ever stores 1 or 0.
	 */
	public boolean isPVCEnable() {
		return bPVCEnable != 0;
	}

	public void setPVCEnable(boolean bVal) {
		this.bPVCEnable = bVal ? (byte)0x01 : (byte)0x00;
	}
}
