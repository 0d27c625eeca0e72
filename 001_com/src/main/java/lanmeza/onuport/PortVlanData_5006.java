/*
 * Decodes VLAN data for a set of slots: 32 reserved bytes, a 4-byte count and that many
 * PortVlanSlotData_5006 records, each decoded by the slot record itself. Both read variants
 * rebuild the slot array from the count. They differ only in whether each slot uses read or
 * readForQuery, so encoding and decoding must use the matching pair.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortVlanData_5006 extends BaseDataBean {
	public byte[] reserved = new byte[32];
	public int objectItem;
	public PortVlanSlotData_5006[] slots;
	
	public PortVlanData_5006(){
		reserved = new byte[32];
		objectItem=0;
		slots=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.read(reserved);
		objectItem = is.readInt();
		
		slots = new PortVlanSlotData_5006[objectItem];
		for (int i = 0; i < objectItem; i++) {
			slots[i] = new PortVlanSlotData_5006();
			slots[i].read(parm, is);
		}
	}
		public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
			reserved= new byte[32];
			is.read(reserved);
			objectItem = is.readInt();
			
			// A fresh array is built on every read, so slots from an earlier message never
			// survive, and a negative count throws here.
			slots = new PortVlanSlotData_5006[objectItem];
			for (int i = 0; i < objectItem; i++) {
				slots[i] = new PortVlanSlotData_5006();
				slots[i].readForQuery(parm, is);
			}
		}

	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeInt(objectItem);
		if (0<objectItem) {
			for (int i = 0; i < slots.length; i++) {
				slots[i].write(parm, os);
			}
		}
	}
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeInt(objectItem);
		// The count goes out first, then the loop walks slots.length; if the two disagree, the
		// receiver reads a different number of slot records than were sent.
		if (0<objectItem) {
			for (int i = 0; i < slots.length; i++) {
				slots[i].writeForQuery(parm, os);
			}
		}
	}
	
	public String toString() {
		return "PortVlanData_5006[\n" +
				" reserved = "+Arrays.toString(reserved)+"\n"+
				" objectItem = "+objectItem+"\n"+
				" slots = "+Arrays.toString(slots)+"]";
				
	}

}
