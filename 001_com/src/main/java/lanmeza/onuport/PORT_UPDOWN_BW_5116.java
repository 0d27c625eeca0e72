/*
 * Maps one port's bandwidth record to and from a fixed 26-byte big-endian layout: two single
 * bytes, three unsigned 32-bit values and 12 reserved bytes, with read and write keeping the same
 * field order.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PORT_UPDOWN_BW_5116 extends BaseDataBean {

	public byte m_ucPortNo;
	public byte m_ucEnable;
	public long UpMinGBW;
	public long UpMaxABW;
	public long DownstreamBW;
	public byte[] reserved;

	public PORT_UPDOWN_BW_5116() {
		m_ucPortNo = 0;
		m_ucEnable = 0;
		UpMinGBW = 0;
		UpMaxABW = 0;
		DownstreamBW = 0;
		reserved = new byte[12];
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		m_ucPortNo = is.readByte();
		m_ucEnable = is.readByte();
		// Masking with 0xffffffffL keeps the 32-bit value unsigned, so bytes FF FF FF FF give
		// 4294967295 rather than -1; write casts back to int, which restores the same four bytes.
		UpMinGBW = (is.readInt())&0xffffffffL;
		UpMaxABW = (is.readInt())&0xffffffffL;
		DownstreamBW = (is.readInt())&0xffffffffL;
		reserved = new byte[12];
		is.read(reserved);
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeByte(m_ucPortNo);
		os.writeByte(m_ucEnable);
		os.writeInt((int)UpMinGBW);
		os.writeInt((int)UpMaxABW);
		os.writeInt((int)DownstreamBW);
		os.write(reserved);
	}

	public String toString() {
		return 	"PORT_UPDOWN_BW_5116[\n"
			+" m_ucPortNo = "+m_ucPortNo+"\n"
			+" m_ucEnable = "+m_ucEnable+"\n"
			+" UpMinGBW = "+UpMinGBW+"\n"
			+" UpMaxABW = "+UpMaxABW+"\n"
			+" DownstreamBW = "+DownstreamBW+"\n"
			+" reserved = "+Arrays.toString(reserved)
			+"]";
	}
}
