/*
 * Encodes one protocol entry: a 2-byte protocol type, a 2-byte mgId, a 4-byte group count, and
 * that many groups via Q850ReleaseCodeGroupInfo. The delete variants keep this 8-byte header and
 * pass the delete layout down to each group and each code. One group of 3 codes gives 8 + 108 =
 * 116 bytes in full form and 8 + 12 = 20 in delete form.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Q850ReleaseCodeProtocol extends BaseDataBean{
	
    /** 协议类型  */
    public short protocolType = 0;
    /** 媒体网关ID  */
    public short mgId = 0;
    /** GroupId个数 */
    public int    groupIdItem = 0;
    /** 组配置 */
    public Q850ReleaseCodeGroupInfo[] infos = null;
    
    @Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
        protocolType       = dis.readShort();
        mgId               = dis.readShort();
        groupIdItem        = dis.readInt();
        infos = readGroupInfos(parm, dis, groupIdItem, false);
	}
    
    public void readForDelete(PayloadParm parm, DataInputStream dis) throws IOException {
        protocolType       = dis.readShort();
        mgId               = dis.readShort();
        groupIdItem        = dis.readInt();
        infos = readGroupInfos(parm, dis, groupIdItem, true);
	}
    
    /**
     * Groups are decoded in stream order, each consuming its own bytes before the next starts. A
     * negative count raises IOException, and zero yields an empty array.
     */
    private Q850ReleaseCodeGroupInfo[] readGroupInfos(PayloadParm parm, DataInputStream dis, int count, boolean forDelete) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid item count: " + count);
        }
        List<Q850ReleaseCodeGroupInfo> list = new ArrayList<Q850ReleaseCodeGroupInfo>();
        for (int i=0; i < count; i++) {
        	Q850ReleaseCodeGroupInfo info = new Q850ReleaseCodeGroupInfo();
        	if (forDelete) {
        		info.readForDelete(parm, dis);
        	} else {
        		info.read(parm, dis);
        	}
        	list.add(info);
        }
        return list.toArray(new Q850ReleaseCodeGroupInfo[list.size()]);
    }
	
	@Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(protocolType);
		dos.writeShort(mgId);
		dos.writeInt(groupIdItem);
		// The loop follows infos.length while groupIdItem is written as stored, so the two must be
		// kept equal. Nothing follows the header when the count is zero or negative.
		if(0 < groupIdItem) {
			for (int i=0; i < infos.length; i++) {
				infos[i].write(parm, dos);
			}
		}
	}
	
	public void writeForDelete(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(protocolType);
		dos.writeShort(mgId);
		dos.writeInt(groupIdItem);
		if(0 < groupIdItem) {
			for (int i=0; i < infos.length; i++) {
				infos[i].writeForDelete(parm, dos);
			}
		}
	}


    @Override
    public String toString() {
        return "Q850ReleaseCodeProtocol[\n" +
				" protocolType = " + protocolType + "\n" +
				" mgId = " + mgId + "\n" +
				" groupIdItem = " + groupIdItem + "\n" +
				" infos = " + Arrays.toString(infos) + "]";
    }
}
