/*
 * Top-level MAC-learning message: 32 reserved bytes, a 4-byte object count and that many per-port
 * PortMacAddrLearnMain_5006 blocks. The query form carries only the 32 reserved bytes, with no
 * count and no items.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrLearn_5006 extends BaseDataBean {
	public byte[] reserverd = new byte[32];
	public int objectItem;
	public PortMacAddrLearnMain_5006[] items;
	
	public PortMacAddrLearn_5006(){
		reserverd = new byte[32];
		objectItem=0;
		items=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserverd= new byte[32];
		is.read(reserverd);
		objectItem = is.readInt();
		
		items = new PortMacAddrLearnMain_5006[objectItem];
		for (int i = 0; i < objectItem; i++) {
			items[i] = new PortMacAddrLearnMain_5006();
			items[i].read(parm, is);
		}
	}
	/**
	 * Leaves objectItem and items untouched, so after a query read they still hold whatever was
	 * set before.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		reserverd= new byte[32];
		is.read(reserverd);
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserverd);
		os.writeInt(objectItem);
		if (0<objectItem) {
			for (int i = 0; i < items.length; i++) {
				items[i].write(parm, os);
			}
		}
	}
	/**
	 * Writes exactly 32 bytes, matching what readForQuery consumes.
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserverd);
	}
	
	public String toString() {
		return "PortMacAddrLearn_5006[\n" +
				" reserverd = "+Arrays.toString(reserverd)+"\n"+
				" objectItem = "+objectItem+"\n"+
				" items = "+Arrays.toString(items)+"]";
	}

}
