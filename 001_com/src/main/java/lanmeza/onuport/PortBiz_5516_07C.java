/*
 * Wraps the shared basic service parameters with a one-byte upstream rule ID and seven reserved
 * bytes, read and written in that order.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 3GC07C业务
 */
public class PortBiz_5516_07C extends BaseDataBean {
	public PortBizBasic_5516 biascData= new PortBizBasic_5516( ); /* 业务参数（公共数据） */
	public byte upStreamRuleID = 0;
	public byte[] Reserved = new byte[7];

	public PortBiz_5516_07C( ) {
	}

	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		biascData.read(parm, is);
		upStreamRuleID = is.readByte();
		// A fresh 7-byte array is allocated on each read, and readFully waits for all 7 bytes or
		// throws EOFException, so the next data starts on the right byte.
		Reserved = new byte[7];
		is.readFully(Reserved);
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		biascData.write(parm, os);
		os.writeByte(upStreamRuleID);
		// The array is written at its current length, so it must stay 7 bytes for read to line up
		// with it.
		os.write(Reserved);
	}

	@Override
	public String toString() {
		return "PortBiz_5516_07C["
				 +"\n biascData = " + biascData
				 +"\n upStreamRuleID = " + upStreamRuleID
				 +"\n Reserved = " + Arrays.toString(Reserved)
				+"]";
	}
}
