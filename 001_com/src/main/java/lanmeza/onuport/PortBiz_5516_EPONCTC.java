/*
 * Serializes an EPON CTC service record: the shared basic parameters, a one-byte upstream rule ID,
 * seven reserved bytes and then the five-level bandwidth block, read and written in that order.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * EPON业务
 *
 */
public class PortBiz_5516_EPONCTC extends BaseDataBean {
	public PortBizBasic_5516 biascData= new PortBizBasic_5516( ); /* 业务参数（公共数据） */
	public byte upStreamRuleID= 0; /* 上行流规则ID，流分类规则在GPON */
	public byte[] Reserved= new byte[7]; /* 保留 */
	public BandwidthFive bindWidth = new BandwidthFive( ); /* 带宽参数(四到八级） */

	public PortBiz_5516_EPONCTC( ) {
	}

	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		biascData.read(parm, is);
		upStreamRuleID = is.readByte();
		Reserved = new byte[7];
		// readFully consumes exactly 7 bytes or throws EOFException, which keeps the bandwidth
		// block that follows aligned.
		is.readFully(Reserved);
		bindWidth.read(parm, is);
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		biascData.write(parm, os);
		os.writeByte(upStreamRuleID);
		// Reserved goes out at its current length, so an array of another size would shift the
		// bandwidth bytes for any reader.
		os.write(Reserved);
		bindWidth.write(parm, os);
	}

	@Override
	public String toString() {
		return "PortBiz_5516_EPONCTC["
				 +"\n biascData = " + biascData
				 +"\n upStreamRuleID = " + upStreamRuleID
				 +"\n Reserved = " + Arrays.toString(Reserved)
				 +"\n bindWidth = " + bindWidth
				+"]";
	}
}
