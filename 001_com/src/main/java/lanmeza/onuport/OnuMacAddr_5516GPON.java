/*
 * Reads and writes a port's MAC address list as a big-endian record: three shorts, then Number
 * nested entries, each decoded and encoded by PortMacAddr_5516GPON with the same PayloadParm
 * passed through.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OnuMacAddr_5516GPON extends BaseDataBean {

	public short PortType;
	public short PortNo;
	public short Number;
	public PortMacAddr_5516GPON[] MacList;

	public OnuMacAddr_5516GPON() {
		PortType = 0;
		PortNo = 0;
		Number = 0;
		MacList = null;
	}

	public void read(PayloadParm m, DataInputStream is) throws IOException {

		PortType = is.readShort();
		PortNo = is.readShort();
		Number = is.readShort();
		// Number sizes the array, so a negative count read from the stream makes this allocation
		// throw NegativeArraySizeException, and a zero count gives an empty array rather than
		// null.
		MacList = new PortMacAddr_5516GPON[Number];
		for( int i = 0;i < Number ; i ++ ){
			MacList[i] = new PortMacAddr_5516GPON();
			MacList[i].read(m, is);
		}
	}

	public void write(PayloadParm m, DataOutputStream os) throws IOException {

		os.writeShort(PortType);
		os.writeShort(PortNo);
		os.writeShort(Number);
		if( 0 < Number ){
			for( int i = 0;i < MacList.length ; i ++ ){
				MacList[i].write(m, os);
			}
		}
	}

	public String toString() {
		return 	"OnuMacAddr_5516GPON[\n"
			+" PortType = "+PortType+"\n"
			+" PortNo = "+PortNo+"\n"
			+" Number = "+Number+"\n"
			+" MacList = "+Arrays.toString(MacList)
			+"]";
	}
}
