/*
 * Top level of a nested release-code configuration: 32 reserved bytes and a 4-byte protocol count,
 * then protocols holding groups of codes through Q850ReleaseCodeProtocol, Q850ReleaseCodeGroupInfo
 * and Q850ReleaseCodeInfo. There are three layouts. The full form is the complete structure. The
 * delete form drops each code's 32 reserved bytes. The query form is the 32 reserved bytes alone.
 * Each read variant must be paired with the write variant of the same name, since a code is 34
 * bytes in the full form but 2 in the delete form.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Q850ReleaseCodeConfig extends BaseDataBean{
	
    /**预留*/
    public byte []reserved = new byte[32];
    /**协议个数*/
    public int    objectItem = 0;
    /**协议项*/
    public Q850ReleaseCodeProtocol[] protocols = null;
    
    @Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {    	
        reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        protocols = readProtocols(parm, dis, objectItem, false);
	}

    /**
     * Only the reserved bytes are consumed, so objectItem and protocols keep their previous
     * values.
     */
    public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
        reserved = new byte[32];
        dis.read(reserved);
	}
	
    public void readForDelete(PayloadParm parm, DataInputStream dis) throws IOException {
    	reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        protocols = readProtocols(parm, dis, objectItem, true);
	}
    
    /**
     * The flag selects the delete layout for every nested level, because each protocol passes it
     * on to its groups and they pass it to their codes. A negative count fails before anything is
     * read.
     */
    private Q850ReleaseCodeProtocol[] readProtocols(PayloadParm parm, DataInputStream dis, int count, boolean forDelete) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid item count: " + count);
        }
        List<Q850ReleaseCodeProtocol> list = new ArrayList<Q850ReleaseCodeProtocol>();
        for (int i=0; i < count; i++) {
        	Q850ReleaseCodeProtocol protocol = new Q850ReleaseCodeProtocol();
        	if (forDelete) {
        		protocol.readForDelete(parm, dis);
        	} else {
        		protocol.read(parm, dis);
        	}
        	list.add(protocol);
        }
        return list.toArray(new Q850ReleaseCodeProtocol[list.size()]);
    }
    
    @Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		// objectItem must equal protocols.length for the stream to read back, and with a positive
		// count protocols must be non-null.
		if(0 < objectItem) {
			for (int i=0; i < protocols.length; i++) {
				protocols[i].write(parm, dos);
			}
		}
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved);		
	}
	
	public void writeForDelete(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		if(0 < objectItem) {
			for (int i=0; i < protocols.length; i++) {
				protocols[i].writeForDelete(parm, dos);
			}
		}	
	}
	
	 @Override
	    public String toString() {
	        return "Q850ReleaseCodeConfig[\n" +
					" reserved = " + Arrays.toString(reserved) + "\n" +
					" objectItem = " + objectItem + "\n" +
					" protocols = " + Arrays.toString(protocols) + "]";
	    }
	
}
