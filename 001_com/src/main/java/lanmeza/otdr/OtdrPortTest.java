/*
 * Encodes the port test message: 32 reserved bytes, a 32-bit port count and that many
 * OtdrPortTestItem entries. read and write use each item's full layout; readForQuery and
 * writeForQuery use the items' short query form, which carries only the RemotePort and reserved
 * bytes. The static cmdCode stays outside the serialized data.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrPortTest extends BaseDataBean{

	public static int cmdCode = 0x091C;

	/**
	 * 预留
	 */
	public byte[] reserved = new byte[32];

	/**
	 * 参数配置端口项总数
	 */
	public int item = 0;

	/**
	 * 参数配置端口项信息
	 */
	public OtdrPortTestItem[] portItems = null;

	/**
	 * Used by read; item must already be read. A negative count throws, zero
	 * leaves an empty array.
	 */
	private void readPortItems(PayloadParm payloadParm, DataInputStream in)
			throws IOException {
		if (item < 0) {
			throw new IOException("Invalid item count: " + item);
		}
		List<OtdrPortTestItem> list = new ArrayList<OtdrPortTestItem>();
		for (int i = 0; i < item; i++) {
			OtdrPortTestItem portItem = new OtdrPortTestItem();
			portItem.read(payloadParm, in);
			list.add(portItem);
		}
		portItems = list.toArray(new OtdrPortTestItem[list.size()]);
	}

	public void read(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		reserved = new byte[32];
		in.read(reserved);

		item = in.readInt();

		// The count check and item loop live in readPortItems, which the query path below does not
		// share because it calls readForQuery on each item.
		readPortItems(payloadParm, in);

	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		reserved = new byte[32];
		in.read(reserved);

		item = in.readInt();

		// Example: item 2 makes two OtdrPortTestItem.readForQuery calls, each consuming a
		// RemotePort and 12 reserved bytes.
		if (item < 0) {
			throw new IOException("Invalid item count: " + item);
		}
		List<OtdrPortTestItem> list = new ArrayList<OtdrPortTestItem>();
		for (int i = 0; i < item; i++) {
			OtdrPortTestItem portItem = new OtdrPortTestItem();
			portItem.readForQuery(payloadParm, in);
			list.add(portItem);
		}
		portItems = list.toArray(new OtdrPortTestItem[list.size()]);

	}

	public void write(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.write(reserved);

		out.writeInt(item);

		// Only entries present in portItems are written; the count written above comes from item,
		// which read keeps equal to the array length.
		if (0 < item) {
			for (int i = 0; i < portItems.length; i++) {
				portItems[i].write(payloadParm, out);
			}
		}

	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.write(reserved);

		out.writeInt(item);

		if (0 < item) {
			for (int i = 0; i < portItems.length; i++) {
				portItems[i].writeForQuery(payloadParm, out);
			}
		}

	}

	@Override
	public String toString() {
		return "OtdrPortTest[" + 
			"\n reserved = " + Arrays.toString(reserved) +
			"\n item = " + item +
			"\n portItems = " + Arrays.toString(portItems) +
			"]";
	}

}
