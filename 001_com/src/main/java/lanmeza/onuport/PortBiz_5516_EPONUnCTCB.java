/*
 * Serializes the EPON UnCTC record without a bandwidth block: the shared basic parameters, then
 * service type, priority queue and stream rule group as single bytes, then five reserved bytes.
 * Unlike PortBiz_5516_EPONUnCTC, the record ends right after the reserved area.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * EPON_UNCTCB业务, 不带带宽
 *
 */
public class PortBiz_5516_EPONUnCTCB extends BaseDataBean {
	public PortBizBasic_5516 biascData= new PortBizBasic_5516( ); /* 业务参数（公共数据） */
	public byte portSvrType = 0; /*业务类型  */
	public byte priorityQueue = 0; /*EPON优先级队列 */
	public byte streamRuleID = 0; /*流规则组  */
	public byte[] reserved2 = new byte[5]; /*RESERVE（预留）保护域 */

	public PortBiz_5516_EPONUnCTCB( ) {
	}

	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		biascData.read(parm, is);
		portSvrType = is.readByte();
		priorityQueue = is.readByte();
		streamRuleID = is.readByte();
		// readFully fills all 5 reserved bytes or throws EOFException, so the record ends exactly
		// where the next bytes on the stream begin.
		reserved2 = new byte[5];
		is.readFully(reserved2); /* 原型为unsigned char[]*/
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		biascData.write(parm, os);
		os.writeByte(portSvrType);
		/*业务类型*/
		os.writeByte(priorityQueue);
		/*EPON优先级队列*/
		os.writeByte(streamRuleID);
		/*流规则组*/
		os.write(reserved2);
		/*RESERVE（预留）保护域 */
	}

	@Override
	public String toString() {
		return "PortBiz_5516_EPONUnCTCB["
				 +"\n biascData = " + biascData
				 +"\n portSvrType = " + portSvrType
				 +"\n priorityQueue = " + priorityQueue
				 +"\n streamRuleID = " + streamRuleID
				 +"\n reserved2 = " + Arrays.toString(reserved2)
				+"]";
	}
}
