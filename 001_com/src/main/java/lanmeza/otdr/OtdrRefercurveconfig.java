/*
 * Encodes the reference-curve configuration: 32 reserved bytes, a 32-bit port count and that many
 * OtdrPortReferEvent entries. read fills the entries with their full event lists and readForQuery
 * with only port and reserved bytes, both through readPortItems; write and writeForQuery mirror
 * them. The static cmdCode is kept outside the serialized fields.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrRefercurveconfig extends BaseDataBean{

	public static int cmdCode = 0x091D;

	/**
	 * 预留
	 */
	public byte[] reserved = new byte[32];

	/**
	 * 端口总数
	 */
	public int portItem = 0;

	/**
	 * 端口信息
	 */
	public OtdrPortReferEvent[] portItems = null;

	/**
	 * Needs portItem already read; a negative count throws, zero gives an empty array. Entries
	 * use the full OtdrPortReferEvent layout, or its query form where query is set.
	 */
	private void readPortItems(PayloadParm payloadParm, DataInputStream in, boolean query)
			throws IOException {
		if (portItem < 0) {
			throw new IOException("Invalid port item count: " + portItem);
		}
		List<OtdrPortReferEvent> list = new ArrayList<OtdrPortReferEvent>();
		for (int i = 0; i < portItem; i++) {
			OtdrPortReferEvent portEvent = new OtdrPortReferEvent();
			if (query) {
				portEvent.readForQuery(payloadParm, in);
			} else {
				portEvent.read(payloadParm, in);
			}
			list.add(portEvent);
		}
		portItems = list.toArray(new OtdrPortReferEvent[list.size()]);
	}

	public void read(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		reserved = new byte[32];
		in.read(reserved);

		portItem = in.readInt();

		// false selects each entry's full read, so every OtdrPortReferEvent also consumes its
		// event count and events.
		readPortItems(payloadParm, in, false);

	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		reserved = new byte[32];
		in.read(reserved);

		portItem = in.readInt();

		// true selects readForQuery, so each new entry keeps events null and eventItem 0.
		readPortItems(payloadParm, in, true);

	}

	public void write(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.write(reserved);

		out.writeInt(portItem);

		if (0 < portItem) {
			for (int i = 0; i < portItems.length; i++) {
				portItems[i].write(payloadParm, out);
			}
		}

	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.write(reserved);

		out.writeInt(portItem);

		// With portItem 3 and a three-entry array, three query-form entries follow the count, each
		// holding only a RemotePort and 12 reserved bytes.
		if (0 < portItem) {
			for (int i = 0; i < portItems.length; i++) {
				portItems[i].writeForQuery(payloadParm, out);
			}
		}

	}

	@Override
	public String toString() {
		return "OtdrRefercurveconfig[" + 
			"\n reserved = " + Arrays.toString(reserved) +
			"\n portItem = " + portItem +
			"\n portItems = " + Arrays.toString(portItems) +
			"]";
	}

}
