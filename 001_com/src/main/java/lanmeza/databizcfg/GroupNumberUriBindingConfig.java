/*
 * Top-level body carrying a list of GroupNumberUriBindingProtocol entries, laid out as 32 reserved
 * bytes, a 4-byte entry count and the entries. The full form is read and write. The query form is
 * the reserved bytes alone. The delete form calls the delete variant of each entry, which goes on
 * through GroupNumberUriBindingGroupInfo down to GroupNumberUriBindingInfo. Because each form has
 * a different length, reader and writer must pick the same form.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupNumberUriBindingConfig extends BaseDataBean {

	/**
	 * 保留字段
	 */
	public byte[] reserved = new byte[32];

	/**
	 * 有效元素的个数，取值范围：[1,消息最大个数]
	 */
	public int objectItem = 0;

	/**
	 * MG配置信息
	 */
	public GroupNumberUriBindingProtocol[] protocols = null;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
		objectItem = dis.readInt();
		// The false flag makes readProtocols use the full read for every entry.
		protocols = readProtocols(payloadParm, dis, objectItem, false);
	}

	/**
	 * A query body is only the 32 reserved bytes; objectItem and protocols keep their earlier
	 * values.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
	}

	public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		reserved = new byte[32];
		dis.read(reserved);
		objectItem = dis.readInt();
		protocols = readProtocols(payloadParm, dis, objectItem, true);
	}

	/**
	 * Shared by read and readForDelete, with forDelete choosing the per-entry reader. A negative
	 * count raises IOException, and zero gives an empty array, not null.
	 */
	private static GroupNumberUriBindingProtocol[] readProtocols(
			PayloadParm payloadParm, DataInputStream dis, int count, boolean forDelete)
			throws IOException {
		if (count < 0) {
			throw new IOException("invalid objectItem: " + count);
		}
		// Entries are collected in a growing list, so the count never sets an allocation size. If
		// it claims more entries than the stream holds, a nested read throws when the data ends.
		List<GroupNumberUriBindingProtocol> list = new ArrayList<GroupNumberUriBindingProtocol>();
		for (int i = 0; i < count; i++) {
			GroupNumberUriBindingProtocol protocol = new GroupNumberUriBindingProtocol();
			if (forDelete) {
				protocol.readForDelete(payloadParm, dis);
			} else {
				protocol.read(payloadParm, dis);
			}
			list.add(protocol);
		}
		return list.toArray(new GroupNumberUriBindingProtocol[list.size()]);
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		// A zero count writes nothing after it, so protocols may be null then. Otherwise every
		// element of protocols is written.
		if (0 < objectItem) {
			for (int i = 0; i < protocols.length; i++) {
				protocols[i].write(payloadParm, dos);
			}
		}
	}

	/**
	 * Matches readForQuery by writing only the reserved bytes.
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.write(reserved);
	}

	public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.write(reserved);
		dos.writeInt(objectItem);
		if (0 < objectItem) {
			for (int i = 0; i < protocols.length; i++) {
				protocols[i].writeForDelete(payloadParm, dos);
			}
		}
	}

	@Override
	public String toString() {
		return "GroupNumberUriBindingConfig[\n reserved = "
				+ Arrays.toString(reserved) + "\n objectItem = " + objectItem
				+ "\n protocols = " + Arrays.toString(protocols) + "]";
	}
}
