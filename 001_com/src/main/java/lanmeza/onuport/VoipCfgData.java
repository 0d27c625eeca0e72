package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/*
 * TM500_AUTO_CODE_SIGNATURE_BEGIN
 */

/**
 * VoIP 配置
 */
public class VoipCfgData extends BaseDataBean {
	
	// 槽位编号
	public short slotNO = 0;
	// PON口编号
	/** range [1..65535] */
	public short ponNo = 0;
	// ONU 编号
	/** range [1..255] */
	public short onuNO = 0;
	
	public byte[] reserved1 = new byte[14];
	// cvlanid
	/** range [-1..4094] */
	public short cvlanid = 0;
	// svlanid
	/** range [-1..4094] */
	public short svlanid = 0;
	
	public byte[] reserved2 = new byte[64];
	
	/*
	 * 查询数据前调用，此处设置有效的查询条件slotNO、ponNo、onuNO
	 * 
	 * Called before querying data, here set the effective query conditions slotNO, ponNo, onuNO
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		// The key block is 20 bytes: slot, PON and ONU as 2-byte shorts plus 14 reserved. Here
		// slotNO is a short, not a byte as in the service data classes.
		os.writeShort(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.write(reserved1);
	}

	/*
	 * 负载编码,配置数据时需要调用此方法
	 * 
	 * Payload encoding, this method needs to be called when configuring data
	 */
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.write(reserved1);
		// The full record is 88 bytes: the 20-byte key, the two VLAN IDs, then 64 reserved.
		os.writeShort(cvlanid);
		// A VLAN ID of -1 goes out as 0xFFFF and readShort returns -1 unchanged.
		os.writeShort(svlanid);
		os.write(reserved2);
	}
	
	/*
	 * 查询响应负载的解码
	 * 
	 * Query response payload decoding
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException{
		slotNO = is.readShort();
		ponNo = is.readShort();
		onuNO = is.readShort();
		reserved1 = new byte[14];
		is.read(reserved1);
	}
	
	/*
	 * 负载解码,查询数据时需要调用此方法
	 * 
	 * Payload decoding, this method needs to be called when querying data
	 */
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		slotNO = is.readShort();
		ponNo = is.readShort();
		onuNO = is.readShort();
		// read allocates 14 and 64 bytes, so both reserved arrays must keep those lengths for
		// write to match.
		reserved1 = new byte[14];
		is.read(reserved1);
		cvlanid = is.readShort();
		svlanid = is.readShort();
		reserved2 = new byte[64];
		is.read(reserved2);
	}

	@Override
	public String toString() {
		return "VoipCfgData[" + "\n slotNO = " + slotNO + "\n ponNo = " + ponNo + "\n onuNO = " + onuNO
		+ "\n reserved1 = " + Arrays.toString(reserved1) + "\n cvlanid = " + cvlanid + "\n svlanid = " + svlanid
		+ "\n reserved2 = " + Arrays.toString(reserved2) + "]";
	}
}
/*
 * TM500_AUTO_CODE_SIGNATURE_END
 */
