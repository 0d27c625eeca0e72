/*
 * Decodes and encodes a configuration message: 32 reserved bytes, a 32-bit item count, then that
 * many OtdrOnuInfoConfigInfo entries, each of which reads its own nested ONU list. The static
 * cmdCode is not among the fields that read and write touch.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrOnuInfoConfig extends BaseDataBean{

	public static int cmdCode = 0x1017;

	/**
	 * 预留
	 */
	public byte[] reserved = new byte[32];

	/**
	 * 配置项总数
	 */
	public int item = 0;

	/**
	 * 配置项信息
	 */
	public OtdrOnuInfoConfigInfo[] infos = null;

	public void read(PayloadParm payloadParm, DataInputStream in)
			throws IOException {

		reserved = new byte[32];
		in.read(reserved);

		item = in.readInt();

		// The count is checked before any entry is read; zero gives an empty array, not null.
		if (item < 0) {
			throw new IOException("Invalid item count: " + item);
		}
		List<OtdrOnuInfoConfigInfo> list = new ArrayList<OtdrOnuInfoConfigInfo>();
		for (int i = 0; i < item; i++) {
			OtdrOnuInfoConfigInfo info = new OtdrOnuInfoConfigInfo();
			info.read(payloadParm, in);
			list.add(info);
		}
		infos = list.toArray(new OtdrOnuInfoConfigInfo[list.size()]);

	}

	public void write(PayloadParm payloadParm, DataOutputStream out)
			throws IOException {

		out.write(reserved);

		out.writeInt(item);

		// The item value is written as the count but only decides whether infos is walked; the
		// loop itself runs over infos.length.
		if (0 < item) {
			for (int i = 0; i < infos.length; i++) {
				infos[i].write(payloadParm, out);
			}
		}

	}

	@Override
	public String toString() {
		return "OtdrOnuInfoConfig[" + 
			"\n reserved = " + Arrays.toString(reserved) +
			"\n item = " + item +
			"\n infos = " + Arrays.toString(infos) +
			"]";
	}

}
