/*
 * Reads and writes a big-endian record made of 32 reserved bytes, a 4-byte port count, and that
 * many PVCEnallePort entries. In the full form each port carries its own PVC list. In the query
 * form each port is only its 20-byte slot, port and reserved header. A record must be read with
 * the variant matching its writer, because the two forms differ in length for each port.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PVCEnableData extends BaseDataBean {
	
	/** --- 保留 --- */
	public byte[] reserved = new byte[32];
	/** 需要配置的对象个数 */
	public int      objectItem = 0;
	/** 端口配置  */
	public PVCEnallePort[] ports = null;
	
	@Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        ports = readPorts(parm, dis, objectItem, false);
	}
	
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        ports = readPorts(parm, dis, objectItem, true);
	}
	
	/**
	 * Decodes ports in stream order. A negative count is rejected before any port is read, and a
	 * zero count yields an empty array rather than null.
	 */
	private PVCEnallePort[] readPorts(PayloadParm parm, DataInputStream dis, int count, boolean forQuery) throws IOException {
		if (count < 0) {
			throw new IOException("Invalid item count: " + count);
		}
		List<PVCEnallePort> list = new ArrayList<PVCEnallePort>();
		for (int i=0; i < count; i++) {
			PVCEnallePort port = new PVCEnallePort();
			if (forQuery) {
				port.readForQuery(parm, dis);
			} else {
				port.read(parm, dis);
			}
			list.add(port);
		}
		return list.toArray(new PVCEnallePort[list.size()]);
	}
	
	@Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		// The count is written as stored while the loop follows ports.length, so objectItem must
		// equal ports.length for the record to read back. With a positive count, ports must be
		// non-null.
		if(0 < objectItem) {
			for (int i=0; i < ports.length; i++) {
				ports[i].write(parm, dos);
			}
		}
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		// The same count rule holds here. For example, 2 ports in query form make 32 + 4 + 2×20 =
		// 76 bytes.
		if(0 < objectItem) {
			for (int i=0; i < ports.length; i++) {
				ports[i].writeForQuery(parm, dos);
			}
		}
	}
    
	@Override
    public String toString() {
        return "PVCEnableData[\n" +
				" reserved = " + Arrays.toString(reserved) + "\n" +
				" objectItem = " + objectItem + "\n" +
				" ports = " + Arrays.toString(ports) + "]";
    }

}
