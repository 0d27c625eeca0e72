/*
 * Serialises one VDSL port mode entry: two-byte slot and port numbers, 16 reserved bytes, a
 * two-byte mode and 16 more reserved bytes, 38 bytes in all. The query form stops after the first
 * reserved block at 20 bytes and leaves out the mode.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class VDSLPortModeItem extends BaseDataBean {
		public short slotNo=0;	/** slotNo */
		public short portNo=0;	/** portNo */
		public byte[] reserved2 = new byte[16];	/** 保留采用下双0对齐 */
		public short portMode=0;	/** portMode */
		public byte[] reserved3 = new byte[16];	/** 保留采用下双0对齐 */

	public VDSLPortModeItem() {
		super();
	}

	public void read(PayloadParm parm, DataInputStream  is) throws IOException {
        this.slotNo = is.readShort();
        this.portNo = is.readShort();
        this.reserved2 = new byte[16];
        is.read(this.reserved2);
        this.portMode = is.readShort();
        this.reserved3 = new byte[16];
        is.read(this.reserved3);
    }

	/**
	 * portMode and reserved3 are not touched here, so they keep their previous or default values.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream  is) throws IOException {
        this.slotNo = is.readShort();
        this.portNo = is.readShort();
        this.reserved2 = new byte[16];
        is.read(this.reserved2);
    }

	public void write(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeShort(this.slotNo);
        os.writeShort(this.portNo);
        // The reserved arrays are written at their current length; anything other than 16 bytes
        // moves the fields after them and changes the 38-byte total.
        os.write(reserved2);
        os.writeShort(this.portMode);
        os.write(reserved3);
    }

	/**
	 * Writes the 20-byte query form, which readForQuery reads back.
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream  os) throws IOException {
        os.writeShort(this.slotNo);
        os.writeShort(this.portNo);
        os.write(reserved2);
    }

    @Override
    public String toString() {
        return "VDSLPortModeItem["
            + "\n slotNo = " + this.slotNo
            + "\n portNo = " + this.portNo
            + "\n reserved2 = " + java.util.Arrays.toString(this.reserved2)
            + "\n portMode = " + this.portMode
            + "\n reserved3 = " + java.util.Arrays.toString(this.reserved3)
            + "]";
    }

}
