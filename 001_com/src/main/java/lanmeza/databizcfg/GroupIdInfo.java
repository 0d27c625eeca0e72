/*
 * Describes one group, holding its id and up to 32 member entries. It is serialized as a 2-byte
 * group id, a 4-byte member count, then each GroupMemberInfo in turn. The full pair read and write
 * and the delete pair readForDelete and writeForDelete differ only in which GroupMemberInfo form
 * they call for each member. A stream written with one pair must therefore be read with the
 * matching pair. MGProtocol holds instances of this class in its infos array and picks the pair.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GroupIdInfo extends BaseDataBean {

	/**
	 * 组ID
	 */
	public short groupId = 0;

	/**
	 * 组中有效元素个数，有效个数取值0-32（0表示无组成员元素）；物理意义：PVC个数或NI个数
	 */
	public int gruopInfoItem = 0;

	/**
	 * 组成员信息，最大32个（PVC个数或NI个数）
	 */
	public GroupMemberInfo[] memberInfos = null;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		groupId = dis.readShort();
		// The count is checked before it sizes the array, so the loop below runs exactly that many
		// times.
		gruopInfoItem = checkItemCount(dis.readInt());
		memberInfos = new GroupMemberInfo[gruopInfoItem];
		for (int i = 0; i < gruopInfoItem; i++) {
			memberInfos[i] = new GroupMemberInfo();
			memberInfos[i].read(payloadParm, dis);
		}
	}

	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		groupId = dis.readShort();
		gruopInfoItem = checkItemCount(dis.readInt());
		memberInfos = new GroupMemberInfo[gruopInfoItem];
		for (int i = 0; i < gruopInfoItem; i++) {
			memberInfos[i] = new GroupMemberInfo();
			memberInfos[i].readForDelete(payloadParm, dis);
		}
	}

	/**
	 * Accepts 0 to 32 inclusive. A corrupt count such as -1 or 1000 raises IOException before any
	 * array is allocated.
	 */
	private static int checkItemCount(int count) throws IOException {
		if (count < 0 || count > 32) {
			throw new IOException("invalid gruopInfoItem: " + count);
		}
		return count;
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(groupId);
		dos.writeInt(gruopInfoItem);
		// With a count of zero only the id and count are written, and memberInfos is not touched,
		// so it may be null. Otherwise every element of the array is written.
		if (0 < gruopInfoItem) {
			for (int i = 0; i < memberInfos.length; i++) {
				memberInfos[i].write(payloadParm, dos);
			}
		}
	}

	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(groupId);
		dos.writeInt(gruopInfoItem);
		if (0 < gruopInfoItem) {
			for (int i = 0; i < memberInfos.length; i++) {
				memberInfos[i].writeForDelete(payloadParm, dos);
			}
		}
	}

	@Override
	public String toString() {
		return "GroupIdInfo[\n groupId = " + groupId + "\n gruopInfoItem = "
				+ gruopInfoItem + "\n memberInfos = "
				+ Arrays.toString(memberInfos) + "]";
	}
}
