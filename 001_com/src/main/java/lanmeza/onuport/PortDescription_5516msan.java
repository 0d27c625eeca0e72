/*
 * Decodes and encodes a port-description block: 32 reserved bytes, a 4-byte count, then that many
 * PortDescription_item records, each handled by the item itself. The full pair and the query pair
 * share this header and differ only in which item method they call. A block must therefore be
 * decoded with the same variant it was encoded with.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortDescription_5516msan extends BaseDataBean {
	public byte[] reserved = new byte[32];//保留
	public int ObjectItem;//最大接入设备数
	public PortDescription_item[] portDescription;//端口信息
	
	public PortDescription_5516msan(){
		reserved = new byte[32];
		ObjectItem=0;
		portDescription=null;
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.readFully(reserved);
		ObjectItem = is.readInt();
		
		// A negative count from the stream makes this allocation throw; a count of zero gives an
		// empty array, not null.
		portDescription = new PortDescription_item[ObjectItem];
		for (int i = 0; i < ObjectItem; i++) {
			portDescription[i] = new PortDescription_item();
			portDescription[i].read(parm, is);
		}
	}
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.readFully(reserved);
		ObjectItem = is.readInt();
		
		portDescription = new PortDescription_item[ObjectItem];
		for (int i = 0; i < ObjectItem; i++) {
			portDescription[i] = new PortDescription_item();
			portDescription[i].readForQuery(parm, is);
		}
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeInt(ObjectItem);
		// The loop runs over the array length, not ObjectItem, so portDescription must be non-null
		// and sized to the count whenever the count is positive.
		if (0<ObjectItem) {
			for (int i = 0; i < portDescription.length; i++) {
				portDescription[i].write(parm, os);
			}
		}
	}
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeInt(ObjectItem);
		if (0<ObjectItem) {
			for (int i = 0; i < portDescription.length; i++) {
				portDescription[i].writeForQuery(parm, os);
			}
		}
	}
	
	public String toString() {
		return "PortDescription_5516msan[\n" +
				" reserved = "+Arrays.toString(reserved)+"\n"+
				" ObjectItem = "+ObjectItem+"\n"+
				" portDescription = "+Arrays.toString(portDescription)+"]";
				
	}

}
