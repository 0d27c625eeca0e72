/*
 * Serializes one group member as a 2-byte slot number, a 2-byte port number and 16 reserved bytes.
 * The full form then adds 2-byte order and weight values. With the default 16-byte reserved array,
 * a full record is 24 bytes and a delete record 20. GroupIdInfo must call the pair that matches
 * the stream.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GroupMemberInfo extends BaseDataBean {

	/**
	 * 槽位号，参见SlotNumber定义
	 */
	public short slotNo = 0;

	/**
	 * 端口号,VNI为从1开始到最大值、vPWE3为从0开始到最大值
	 */
	public short portNo = 0;

	/**
	 * 保留
	 */
	public byte[] reserved2 = new byte[16];

	/**
	 * 顺序号
	 */
	public short order = 0;

	/**
	 * 权重，只PVC有意义，NT上暂不支持
	 */
	public short weight = 0;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
		order = dis.readShort();
		weight = dis.readShort();
	}

	/**
	 * Leaves order and weight unchanged, because the delete form carries no such fields.
	 */
	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.writeShort(order);
		dos.writeShort(weight);
	}

	/**
	 * Stops after the reserved bytes to match readForDelete; order and weight are not sent.
	 */
	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
	}

	@Override
	public String toString() {
		return "GroupMemberInfo[\n slotNo = " + slotNo + "\n portNo = "
				+ portNo + "\n reserved2 = " + Arrays.toString(reserved2)
				+ "\n order = " + order + "\n weight = " + weight + "]";
	}
}
