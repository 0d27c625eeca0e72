/*
 * Maps one fixed-order binary record of a link ID, an event ID, an event position, a loss value
 * and 64 reserved bytes to public fields and back; read and write visit the fields in the same
 * order, and the two BDouble fields encode themselves with the shared payloadParm.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OpticalLinkTopoRelationInfo extends BaseDataBean{
	/**
	 * 链路ID
	 */
	public long linkId = 0;

	/**
	 * 事件ID
	 */
	public long eventId = 0;

	/**
	 * 事件位置
	 */
	public BDouble eventPosition = new BDouble(10, 2, "0");

	/**
	 * 损耗
	 */
	public BDouble lossValue = new BDouble(10, 2, "0");

	/**
	 * 预留
	 */
	public byte[] reserved = new byte[64];

	public void read(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		// readInt is signed, so the mask keeps the 32 bits as an unsigned value: bytes FF FF FF FF
		// give 4294967295, not -1.
		linkId = in.readInt() & 0xffffffffL;

		eventId = in.readInt() & 0xffffffffL;

		eventPosition.read(payloadParm, in);

		lossValue.read(payloadParm, in);

		reserved = new byte[64];
		in.read(reserved);

	}

	public void write(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.writeInt((int) linkId);

		out.writeInt((int) eventId);

		eventPosition.write(payloadParm, out);

		lossValue.write(payloadParm, out);

		out.write(reserved);

	}

	@Override
	public String toString() {
		return "OpticalLinkTopoRelationInfo[" + 
			"\n linkId = " + linkId +
			"\n eventId = " + eventId +
			"\n eventPosition = " + eventPosition +
			"\n lossValue = " + lossValue +
			"\n reserved = " + Arrays.toString(reserved) +
			"]";
	}

}
