/*
 * Describes one protocol entry. It is serialized as a 2-byte protocol type, a 2-byte MG id, a
 * 4-byte group count of at most 14, and then each GroupIdInfo. The full pair and the delete pair
 * differ only in which GroupIdInfo form they call. That group form then chooses the
 * GroupMemberInfo form, so the call made here fixes the byte layout of the whole nested record.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class MGProtocol extends BaseDataBean {

	/**
	 * 协议类型
	 */
	public short protocolType = 0;

	/**
	 * 协议MG ID
	 */
	public short mgId = 0;

	/**
	 * 组ID个数，有效个数取值0-14（0表示删除组）
	 */
	public int groupIdItem = 0;

	/**
	 * 配置组，最大14个
	 */
	public GroupIdInfo[] infos = null;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		protocolType = dis.readShort();
		mgId = dis.readShort();
		// The value is checked before it sizes the infos array.
		groupIdItem = checkItemCount(dis.readInt());
		infos = new GroupIdInfo[groupIdItem];
		for (int i = 0; i < groupIdItem; i++) {
			infos[i] = new GroupIdInfo();
			infos[i].read(payloadParm, dis);
		}
	}

	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		protocolType = dis.readShort();
		mgId = dis.readShort();
		groupIdItem = checkItemCount(dis.readInt());
		infos = new GroupIdInfo[groupIdItem];
		for (int i = 0; i < groupIdItem; i++) {
			infos[i] = new GroupIdInfo();
			infos[i].readForDelete(payloadParm, dis);
		}
	}

	/**
	 * Accepts 0 to 14 inclusive; for example 15 raises IOException.
	 */
	private static int checkItemCount(int count) throws IOException {
		if (count < 0 || count > 14) {
			throw new IOException("invalid groupIdItem: " + count);
		}
		return count;
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(protocolType);
		dos.writeShort(mgId);
		dos.writeInt(groupIdItem);
		// With a zero count only the three header fields are written and infos may be null.
		// Otherwise every element of infos is written.
		if (0 < groupIdItem) {
			for (int i = 0; i < infos.length; i++) {
				infos[i].write(payloadParm, dos);
			}
		}
	}

	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(protocolType);
		dos.writeShort(mgId);
		dos.writeInt(groupIdItem);
		if (0 < groupIdItem) {
			for (int i = 0; i < infos.length; i++) {
				infos[i].writeForDelete(payloadParm, dos);
			}
		}
	}

	@Override
	public String toString() {
		return "MGProtocol[\n protocolType = " + protocolType + "\n mgId = "
				+ mgId + "\n groupIdItem = " + groupIdItem + "\n infos = "
				+ Arrays.toString(infos) + "]";
	}
}
