/*
 * Encodes one group as a 2-byte group ID, a 4-byte code count, and that many Q850ReleaseCodeInfo
 * entries. The full and delete forms differ only in how each code is encoded. A group of 3 codes
 * takes 6 + 3×34 = 108 bytes in full form and 6 + 3×2 = 12 bytes in delete form.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Q850ReleaseCodeGroupInfo extends BaseDataBean {
	
    /** Release code对应的组ID  */
    public short groupId = 0;
    /**组信息项*/
    public int gruopInfoItem = 0;
    /**组信息*/
    public Q850ReleaseCodeInfo[] releaseCodeGroupInfo = null;
    
    @Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
        groupId = dis.readShort();
        gruopInfoItem = dis.readInt();
        releaseCodeGroupInfo = readInfos(parm, dis, gruopInfoItem, false);
	}

    public void readForDelete(PayloadParm parm, DataInputStream dis) throws IOException {
        groupId = dis.readShort();
        gruopInfoItem = dis.readInt();
        releaseCodeGroupInfo = readInfos(parm, dis, gruopInfoItem, true);
	}

    /**
     * Reads count entries in order. A negative count fails before any entry is consumed, and zero
     * gives an empty array.
     */
    private Q850ReleaseCodeInfo[] readInfos(PayloadParm parm, DataInputStream dis, int count, boolean forDelete) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid item count: " + count);
        }
        List<Q850ReleaseCodeInfo> list = new ArrayList<Q850ReleaseCodeInfo>();
        for (int i=0; i < count; i++) {
        	Q850ReleaseCodeInfo info = new Q850ReleaseCodeInfo();
        	if (forDelete) {
        		info.readForDelete(parm, dis);
        	} else {
        		info.read(parm, dis);
        	}
        	list.add(info);
        }
        return list.toArray(new Q850ReleaseCodeInfo[list.size()]);
    }
	
    @Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(groupId);
		dos.writeInt(gruopInfoItem);
		// gruopInfoItem is written as stored while the loop follows the array length, so the two
		// must agree. A positive count with a null array throws NullPointerException.
		if(0 < gruopInfoItem) {
			for (int i=0; i < releaseCodeGroupInfo.length; i++) {
				releaseCodeGroupInfo[i].write(parm, dos);
			}
		}
	}

	public void writeForDelete(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(groupId);
		dos.writeInt(gruopInfoItem);
		if(0 < gruopInfoItem) {
			for (int i=0; i < releaseCodeGroupInfo.length; i++) {
				releaseCodeGroupInfo[i].writeForDelete(parm, dos);
			}
		}
	}

    @Override
    public String toString() {
        return "Q850ReleaseCodeGroupInfo[\n" +
				" groupId = " + groupId + "\n" +
				" gruopInfoItem = " + gruopInfoItem + "\n" +
				" releaseCodeGroupInfo = " + Arrays.toString(releaseCodeGroupInfo) + "]";
    }

}
