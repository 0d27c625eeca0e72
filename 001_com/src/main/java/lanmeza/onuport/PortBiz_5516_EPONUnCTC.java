/*
 * Serializes an EPON UnCTC service record: the shared basic parameters, three one-byte fields for
 * service type, priority queue and stream rule group, a five-byte reserved area and a three-level
 * bandwidth block. read and write walk these fields in the same order, so a record written here
 * reads back into the same fields.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * EPON_UNCTC业务
 *
 */
public class PortBiz_5516_EPONUnCTC extends BaseDataBean {
	public PortBizBasic_5516 biascData= new PortBizBasic_5516( ); /* 业务参数（公共数据） */
	public byte portSvrType= 0; /*业务类型 */
	public byte priorityQueue= 0; /*EPON优先级队列 */
	public byte streamRuleID= 0; /*流规则组  */
	public byte[] reserved2= new byte[5]; /*RESERVE（预留） 保护域 */
	public BandwidthThree Bandwidth = new BandwidthThree( ); /* EPON UnCTC带宽 */

	public PortBiz_5516_EPONUnCTC( ) {
	}

	public @Override void read(PayloadParm parm, DataInputStream is) throws IOException {
		biascData.read(parm, is);
		portSvrType = is.readByte();
		priorityQueue = is.readByte();
		streamRuleID = is.readByte();
		// The reserved area is reallocated at 5 bytes on each read and filled with readFully, so a
		// short stream throws EOFException instead of starting Bandwidth at the wrong offset.
		reserved2 = new byte[5];
		is.readFully(reserved2); /* 原型为unsigned char[]*/
		Bandwidth.read(parm, is);
	}

	public @Override void write(PayloadParm parm, DataOutputStream os) throws IOException {
		biascData.write(parm, os);
		os.writeByte(portSvrType);
		/*业务类型 */
		os.writeByte(priorityQueue);
		/*EPON优先级队列 */
		os.writeByte(streamRuleID);
		/*流规则组*/
		os.write(reserved2);
		/*RESERVE（预留）保护域*/
		Bandwidth.write(parm, os);
	}

	@Override
	public String toString() {
		return "PortBiz_5516_EPONUnCTC["
				 +"\n biascData = " + biascData
				 +"\n portSvrType = " + portSvrType
				 +"\n priorityQueue = " + priorityQueue
				 +"\n streamRuleID = " + streamRuleID
				 +"\n reserved2 = " + Arrays.toString(reserved2)
				 +"\n Bandwidth = " + Bandwidth
				+"]";
	}
}
