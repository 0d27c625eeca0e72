/*
 * Decodes one port's MAC-learning data: slot and port numbers, four reserved blocks, a PVC count
 * and that many PortMacAddrLearnItem_5006 entries, each of which reads its own sub-items. The
 * fixed header before the entries is 2+2+2+2+8+4+2 = 22 bytes. Write emits the same fields in the
 * same order, so a decoded object can be written back.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrLearnMain_5006 extends BaseDataBean {
	public short slotNo;//槽位号
	public short portNo;//端口号
	public byte[] reserved1;//保留1
	public byte[] reserved2;//保留2
	public byte[] reserved3;//保留3
	public byte[] reserved4;//保留4
	public short pvcNumber;//PVC number in the following list
	public PortMacAddrLearnItem_5006[] items;
	
	public PortMacAddrLearnMain_5006(){
		slotNo=0;//槽位号
		portNo=0;//端口号
		reserved1 = new byte[2];//保留1
		reserved2 = new byte[2];//保留2
		reserved3 = new byte[8];//保留3
		reserved4 = new byte[4];//保留4
		pvcNumber=0;//PVC number in the following list
		items=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		slotNo = is.readShort();
		portNo = is.readShort();
		// Each reserved array is recreated at its fixed size, so the lengths later written back
		// stay 2, 2, 8 and 4.
		reserved1= new byte[2];
		is.read(reserved1);
		reserved2= new byte[2];
		is.read(reserved2);
		reserved3= new byte[8];
		is.read(reserved3);
		reserved4= new byte[4];
		is.read(reserved4);
		pvcNumber = is.readShort();
		
		// pvcNumber is a signed short; a negative value makes this allocation throw, and zero
		// yields an empty array.
		items = new PortMacAddrLearnItem_5006[pvcNumber];
		for (int i = 0; i < pvcNumber; i++) {
			items[i] = new PortMacAddrLearnItem_5006();
			items[i].read(parm, is);
		}
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(slotNo);
		os.writeShort(portNo);
		os.write(reserved1);
		os.write(reserved2);
		os.write(reserved3);
		os.write(reserved4);
		os.writeShort(pvcNumber);
		// The write is guarded by the count but bounded by items.length, so items must be non-null
		// and hold pvcNumber entries whenever pvcNumber is positive.
		if (0<pvcNumber) {
			for (int i = 0; i < items.length; i++) {
				items[i].write(parm, os);
			}
		}
	}
	
	public String toString() {
		return "PortMacAddrLearnMain_5006[\n" +
				" slotNo = "+slotNo+"\n"+
				" portNo = "+portNo+"\n"+
				" reserved1 = "+Arrays.toString(reserved1)+"\n"+
				" reserved2 = "+Arrays.toString(reserved2)+"\n"+
				" reserved3 = "+Arrays.toString(reserved3)+"\n"+
				" reserved4 = "+Arrays.toString(reserved4)+"\n"+
				" pvcNumber = "+pvcNumber+"\n"+
				" items = "+Arrays.toString(items)+"]";
				
	}

}
