/*
 * Holds a single policing setting and converts it to and from a 13-byte big-endian record: a flag
 * byte, a signed rate and two unsigned 32-bit burst sizes kept in long. isPolicing treats any
 * nonzero flag byte as true, while setPolicing writes only 1 or 0.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PolicingConfigUnQinQ extends BaseDataBean {

	public byte bPolicing;
	public int iPolicingCIR; //承诺带宽
	public long iCBS; //承诺突发流量
	public long iEBS; //额外突发流量

	public PolicingConfigUnQinQ() {
		bPolicing = 0;
		iPolicingCIR = 0;
		iCBS = 0;
		iEBS = 0;
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		bPolicing = is.readByte();
		iPolicingCIR = is.readInt();
		// Same unsigned widening as iEBS below; for example 0x80000000 reads as 2147483648.
		iCBS = (is.readInt())&0xffffffffL;
		iEBS = (is.readInt())&0xffffffffL;
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeByte(bPolicing);
		os.writeInt(iPolicingCIR);
		os.writeInt((int)iCBS);
		os.writeInt((int)iEBS);
	}

	public String toString() {
		return 	"PolicingConfigUnQinQ[\n"
			+" bPolicing = "+bPolicing+"\n"
			+" iPolicingCIR = "+iPolicingCIR+"\n"
			+" iCBS = "+iCBS+"\n"
			+" iEBS = "+iEBS
			+"]";
	}

	public boolean isPolicing() {
		return bPolicing != 0 ? true : false;
	}
	public void setPolicing(boolean bVal) {
		bPolicing = bVal ? (byte)1 : (byte)0;
	}
}
