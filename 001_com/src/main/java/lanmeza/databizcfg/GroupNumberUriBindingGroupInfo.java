/*
 * Describes one group of URI bindings, holding a group id and up to 32 binding entries. It is
 * serialized as a 2-byte group id, a 4-byte entry count and then each GroupNumberUriBindingInfo.
 * The full pair read and write and the delete pair readForDelete and writeForDelete differ only in
 * which entry form they call. A stream must be read with the pair that wrote it.
 * GroupNumberUriBindingProtocol holds instances of this class and picks the pair.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class GroupNumberUriBindingGroupInfo extends BaseDataBean {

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
	public GroupNumberUriBindingInfo[] groupNumberUriBindingInfos = null;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		groupId = dis.readShort();
		// Validated before use, because this value sizes the array on the next line.
		gruopInfoItem = checkItemCount(dis.readInt());
		groupNumberUriBindingInfos = new GroupNumberUriBindingInfo[gruopInfoItem];
		for (int i = 0; i < gruopInfoItem; i++) {
			groupNumberUriBindingInfos[i] = new GroupNumberUriBindingInfo();
			groupNumberUriBindingInfos[i].read(payloadParm, dis);
		}
	}

	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		groupId = dis.readShort();
		gruopInfoItem = checkItemCount(dis.readInt());
		groupNumberUriBindingInfos = new GroupNumberUriBindingInfo[gruopInfoItem];
		for (int i = 0; i < gruopInfoItem; i++) {
			groupNumberUriBindingInfos[i] = new GroupNumberUriBindingInfo();
			groupNumberUriBindingInfos[i].readForDelete(payloadParm, dis);
		}
	}

	/**
	 * Accepts 0 to 32 inclusive. A value such as -1 or 40 raises IOException before allocation.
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
		// When the count is zero, groupNumberUriBindingInfos is not touched and may be null.
		// Otherwise every element of the array is written.
		if (0 < gruopInfoItem) {
			for (int i = 0; i < groupNumberUriBindingInfos.length; i++) {
				groupNumberUriBindingInfos[i].write(payloadParm, dos);
			}
		}
	}

	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.writeShort(groupId);
		dos.writeInt(gruopInfoItem);
		if (0 < gruopInfoItem) {
			for (int i = 0; i < groupNumberUriBindingInfos.length; i++) {
				groupNumberUriBindingInfos[i].writeForDelete(payloadParm, dos);
			}
		}
	}

	@Override
	public String toString() {
		return "GroupNumberUriBindingGroupInfo[\n groupId = " + groupId
				+ "\n gruopInfoItem = " + gruopInfoItem
				+ "\n groupNumberUriBindingInfos = "
				+ Arrays.toString(groupNumberUriBindingInfos) + "]";
	}
}
