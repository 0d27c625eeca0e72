/*
 * Holds one RMEP result record and moves it to and from a big-endian binary stream. read and write
 * handle the fields in one fixed order: a 4-byte id, a 2-byte status, the MAC address, a 2-byte
 * RDI flag and 128 reserved bytes. Change both methods together or the layout goes out of step.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class RMEPResult extends BaseDataBean{

	/**
	 * RMEP的ID
	 */

	public int rmepId = 0;

	/**
	 * RMEP的状态 0xFF:ok 其余为故障信息
	 */

	public short rmepStatus = 0;

	/**
	 * 收到的对端MAC地址
	 */

	public BMacAddress rmepMac = new BMacAddress();

	/**
	 * 收到的对端RDI标志
	 */

	public short RDI = 0;

	/**
	 * 保留
	 */

	public byte[] reserved2 = new byte[128];

	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		rmepId = dis.readInt();
		rmepStatus = dis.readShort();
		rmepMac.read(payloadParm, dis);
		RDI = dis.readShort();
		// A fresh 128-byte buffer keeps the read length at 128 even if a caller replaced reserved2
		// with an array of another size.
		reserved2 = new byte[128];
		dis.read(reserved2);

	}

	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeInt(rmepId);
		dos.writeShort(rmepStatus);
		rmepMac.write(payloadParm, dos);
		dos.writeShort(RDI);
		dos.write(reserved2);
	}

	@Override
	public String toString() {
		return "RMEPResult[\n rmepId = " + rmepId + "\n rmepStatus = "
			+ rmepStatus + "\n rmepMac = " + rmepMac + "\n RDI = " + RDI
			+ "\n reserved2 = " + Arrays.toString(reserved2) + "]";
	}
}
