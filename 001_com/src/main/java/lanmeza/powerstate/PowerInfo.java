/*
 * Holds one power record and moves it to and from a binary stream as six bytes: a two-byte onuNo
 * followed by four single bytes, in the same order for read and write. PowerState reads and writes
 * a run of these records back to back.
 */
package lanmeza.powerstate;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PowerInfo extends BaseDataBean {
	public short onuNo = 0;
	public byte backupBattery = 0;
	public byte supplyMode = 0;
	public byte backupBatteryState = 0;
	public byte backupBatteryCapacity = 0;
	
	/**
	 * Field order here must mirror write. DataInputStream reads big-endian, and if the stream ends
	 * early, the first short or byte it cannot fill throws EOFException.
	 */
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		onuNo = dis.readShort();
		backupBattery = dis.readByte();
		supplyMode = dis.readByte();
		backupBatteryState = dis.readByte();
		backupBatteryCapacity = dis.readByte();
	}

	public void write(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(onuNo);
		dos.writeByte(backupBattery);
		dos.writeByte(supplyMode);
		dos.writeByte(backupBatteryState);
		dos.writeByte(backupBatteryCapacity);
	}

	@Override
	public String toString() {
		String str = "PowerInfo[" + "\n";
		str += " onuNo = " + onuNo + "\n";
		str += " backupBattery = " + backupBattery + "\n";
		str += " supplyMode = " + supplyMode + "\n";
		str += " backupBatteryState = " + backupBatteryState + "\n";
		str += " backupBatteryCapacity = " + backupBatteryCapacity + "]";
		
		return str;
	}
}
