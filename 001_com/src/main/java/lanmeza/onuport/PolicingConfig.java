/*
 * Holds upstream and downstream policing settings and converts them to and from a 22-byte
 * big-endian record, with read and write using the same field order. The two flag bytes are
 * exposed as booleans by the accessor pairs, and the setters store only 1 or 0.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 流控配置
 */
public class PolicingConfig extends BaseDataBean {

	public byte bUSPolicing;
	public int iUSPolicingCIR;
	public long iUSCBS; //承诺突发流量
	public long iUSEBS; //额外突发流量
	public byte bDSPolicing;
	public int iDSPolicingCIR; //承诺带宽
	public int iDSPIR; //峰值带宽

	public PolicingConfig() {
		bUSPolicing = 0;
		iUSPolicingCIR = 0;
		iUSCBS = 0;
		iUSEBS = 0;
		bDSPolicing = 0;
		iDSPolicingCIR = 0;
		iDSPIR = 0;
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		bUSPolicing = is.readByte();
		iUSPolicingCIR = is.readInt();
		// The two burst sizes are read as unsigned 32-bit values held in long, while the rate
		// fields stay signed int; write casts the longs back to int, so only their low 32 bits
		// reach the stream.
		iUSCBS = (is.readInt())&0xffffffffL;
		iUSEBS = (is.readInt())&0xffffffffL;
		bDSPolicing = is.readByte();
		iDSPolicingCIR = is.readInt();
		iDSPIR = is.readInt();
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeByte(bUSPolicing);
		os.writeInt(iUSPolicingCIR);
		os.writeInt((int)iUSCBS);
		os.writeInt((int)iUSEBS);
		os.writeByte(bDSPolicing);
		os.writeInt(iDSPolicingCIR);
		os.writeInt(iDSPIR);
	}

	public String toString() {
		return 	"PolicingConfig[\n"
			+" bUSPolicing = "+bUSPolicing+"\n"
			+" iUSPolicingCIR = "+iUSPolicingCIR+"\n"
			+" iUSCBS = "+iUSCBS+"\n"
			+" iUSEBS = "+iUSEBS+"\n"
			+" bDSPolicing = "+bDSPolicing+"\n"
			+" iDSPolicingCIR = "+iDSPolicingCIR+"\n"
			+" iDSPIR = "+iDSPIR
			+"]";
	}

	public boolean isUSPolicing() {
		return bUSPolicing != 0 ? true : false;
	}
	public void setUSPolicing(boolean bVal) {
		bUSPolicing = bVal ? (byte)1 : (byte)0;
	}

	public boolean isDSPolicing() {
		return bDSPolicing != 0 ? true : false;
	}
	public void setDSPolicing(boolean bVal) {
		bDSPolicing = bVal ? (byte)1 : (byte)0;
	}
}
