/*
 * Decodes one PVC's MAC-learning entry: a 6-byte header of PVC index, total MAC count and reported
 * count, followed by that many sub-items read in order. Only the reported count decides how many
 * sub-items are read, while totalMacNumber is carried through unchanged.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrLearnItem_5006 extends BaseDataBean {
	public short pvcIndex;//PVC序号
	public short totalMacNumber;//Total MAC number on this port
	public short reportingMacNumber;//Reporting Mac number in the following list
	public PortMacAddrSubItem_5006[] items;
	
	public PortMacAddrLearnItem_5006(){
		pvcIndex=0;
		totalMacNumber=0;
		reportingMacNumber=0;
		items=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		pvcIndex = is.readShort();
		totalMacNumber = is.readShort();
		reportingMacNumber = is.readShort();
		
		// Counts are signed shorts, so a wire value above 32767 reads as negative and this
		// allocation throws.
		items = new PortMacAddrSubItem_5006[reportingMacNumber];
		for (int i = 0; i < reportingMacNumber; i++) {
			items[i] = new PortMacAddrSubItem_5006();
			items[i].read(parm, is);
		}
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(pvcIndex);
		os.writeShort(totalMacNumber);
		os.writeShort(reportingMacNumber);
		// Writing walks items.length, so items must hold exactly reportingMacNumber entries
		// whenever that count is positive.
		if (0<reportingMacNumber) {
			for (int i = 0; i < items.length; i++) {
				items[i].write(parm, os);
			}
		}
	}
	
	public String toString() {
		return "PortMacAddrLearnItem_5006[\n" +
				" pvcIndex = "+pvcIndex+"\n"+
				" totalMacNumber = "+totalMacNumber+"\n"+
				" reportingMacNumber = "+reportingMacNumber+"\n"+
				" items = "+Arrays.toString(items)+"]";
				
	}

}
