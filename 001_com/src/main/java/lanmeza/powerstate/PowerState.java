/*
 * Carries slotNo and onuIndex plus a counted list of PowerInfo records, encoded as two shorts, an
 * int count, and then that many six-byte records. The full read/write pair handles the whole
 * message, while the ForQuery pair moves only the four-byte slotNo/onuIndex prefix. For example, a
 * full message with three records is 8 + 3 × 6 = 26 bytes.
 */
package lanmeza.powerstate;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PowerState extends BaseDataBean {
	public short slotNo = 0;
	public short onuIndex = 0;
	public int numberOfPowerInfo = 0;
	public PowerInfo[] powerInfos = null;
	
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		slotNo = dis.readShort();
		onuIndex = dis.readShort();
		numberOfPowerInfo = dis.readInt();
		// The array is sized straight from the count just read. Zero gives an empty array and
		// skips the loop, and a negative count makes the allocation throw
		// NegativeArraySizeException.
		powerInfos = new PowerInfo[numberOfPowerInfo];
		for (int i = 0; i < numberOfPowerInfo; i++) {
			powerInfos[i] = new PowerInfo();
			powerInfos[i].read(payload, dis);
		}
	}

	public void readForQuery(PayloadParm payload, DataInputStream dis)throws IOException {
		slotNo = dis.readShort();
		onuIndex = dis.readShort();
	}

	public void write(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(onuIndex);
		dos.writeInt(numberOfPowerInfo);
		// With a count of zero, nothing follows the count even if powerInfos is set. Otherwise
		// powerInfos must be non-null and hold exactly numberOfPowerInfo records, because this
		// loop walks the array length while read trusts the count.
		if (0 < numberOfPowerInfo) {
			for (int i = 0; i < powerInfos.length; i++) {
				powerInfos[i].write(payload, dos);
			}
		}
	}

	public void writeForQuery(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(onuIndex);
	}

	@Override
	public String toString() {
		String str = "PowerState[" + "\n";
		str += " slotNo = " + slotNo + "\n";
		str += " onuIndex = " + onuIndex + "\n";
		str += " numberOfPowerInfo = " + numberOfPowerInfo + "\n";
		str += " powerInfos = " + Arrays.toString(powerInfos) + "]";
		
		return str;
	}
}
